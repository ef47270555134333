/*
 * Keeps the cache of stored widgets keyed by uuid, one handler per uuid, and a map from app widget
 * id to category, shared by the provider callbacks and the task classes. Database writes go to one
 * worker thread and so run in posting order. Widget updates go to the main thread and wait in
 * pendingTasks until LoadTask sets ready. The widgets and handlers maps are guarded by locking on
 * themselves.
 */
package app.widget.zoo;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONObject;

import app.util.lazy.IntentExtras;
import app.util.lazy.Lazy;
import zoo.widget.store.WidgetStore;
import zoo.widget.store.ZooWgtData;

public class ZooWidgetController {
  public static final Lazy<ZooWidgetController> instance = new Lazy<ZooWidgetController>() {
    @Override
    public ZooWidgetController create() {
      return new ZooWidgetController();
    }
  };

  public static ZooWidgetController getInstance() {
    return instance.get();
  }

  /**
   * Catches every Throwable and only prints it, so a failing task does not escape into the
   * Handler's looper and later posts still run.
   */
  public static class SafeRunnable implements Runnable {
    public final Runnable task;

    public SafeRunnable(Runnable task) {
      this.task = task;
    }

    @Override
    public void run() {
      try {
        task.run();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public static class Dispatcher {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final HandlerThread workerThread = new HandlerThread("ZooWgtCtrl");

    public final Handler workerHandler;

    public Dispatcher() {
      // start() must precede getLooper(), which returns null for a thread not yet started.
      workerThread.start();
      workerHandler = new Handler(workerThread.getLooper());
    }

  }

  /**
   * DeleteTask passes 1, the number of widgets it removed.
   */
  public interface RemoveListener {
    void onRemove(int num);
  }

  public interface Callback {
    void onEvent(IntentExtras e);
  }

  /**
   * Set by the application: launch opens the editor an event names, createHandler builds the
   * handler of a widget's layout id. An event reaching onEvent goes to launch.
   */
  public interface Delegate extends Callback {
    void launch(IntentExtras extras);

    ZooWidgetHandler createHandler(WidgetInfo info);

    @Override
    default void onEvent(IntentExtras e) {
      launch(e);
    }
  }

  /** The names some callers use for Dispatcher (and its worker handler) and SafeRunnable. */
  public static class Worker extends Dispatcher {
    public final Handler handler = workerHandler;
  }

  public static class TaskRunnable extends SafeRunnable {
    public TaskRunnable(Runnable task) {
      super(task);
    }
  }

  public static class WorkerTask extends TaskRunnable {
    public WorkerTask(Runnable task) {
      super(task);
    }
  }

  public ZooWidgetController() {

  }

  public Delegate delegate = null;

  /**
   * Forwards to the delegate only when one is set; otherwise checkDelegate logs and the event is
   * dropped.
   */
  public final Callback callback = new Callback() {
    @Override
    public void onEvent(IntentExtras e) {
      if (checkDelegate()) {
        delegate.onEvent(e);
      }
    }
  };

  public final Worker worker = new Worker();

  /**
   * Same object as worker, so dispatcher.workerHandler and worker.handler post to one thread.
   */
  public final Dispatcher dispatcher = worker;

  public final LinkedHashMap<String, WidgetInfo> widgets = new LinkedHashMap<>();

  /**
   * Same map as widgets, so both names share one lock; keys are storeData uuids in insertion
   * order.
   */
  public final LinkedHashMap<String, WidgetInfo> widgetMap = widgets;

  /**
   * One handler per widget uuid, filled by obtainHandler.
   */
  public final HashMap<String, ZooWidgetHandler> handlers = new HashMap<>();

  /**
   * App widget id to category id. UpdateTask sets an entry only the first time an id is seen;
   * findHandler and obtainHandler read it.
   */
  public final HashMap<Integer, Integer> appWidgetCategories = new HashMap<>();

  /**
   * Becomes true on the main thread once LoadTask has cached every stored row; until then
   * DeferredRun queues into pendingTasks.
   */
  public boolean ready = false;

  public final ArrayList<Runnable> pendingTasks = new ArrayList<>();

  /**
   * Scans values instead of looking up the key. TextUtils.equals treats two nulls as equal, so a
   * null query matches a widget with no uuid.
   */
  public WidgetInfo findWidgetByUuid(String queryUuid) {
    synchronized (widgets) {
      for (WidgetInfo widget : widgets.values()) {
        if (widget != null && TextUtils.equals(queryUuid, widget.getUuid())) {
          return widget;
        }
      }
    }
    return null;
  }

  /**
   * Returns the first cached widget, in insertion order, whose stored andWidgetId equals the
   * argument. A missing id reads as 0, so a query of 0 matches the first widget with none.
   */
  public WidgetInfo findWidgetByAppWidgetId(int appWidgetId) {
    WidgetInfo findOne = null;
    synchronized (widgets) {
      for (WidgetInfo widget : widgets.values()) {
        Log.i("ZooWgtCtrl", "queryZooWidgetInfoByAndroidWidgetId " + widget);
        Log.i("ZooWgtCtrl", "queryZooWidgetInfoByAndroidWidgetId " + widget.storeData);
        if (widget.getAppWidgetId() == appWidgetId) {
          findOne = widget;
          break;
        }
      }
    }
    Log.i("ZooWgtCtrl", "queryZooWidgetInfoByAndroidWidgetId " + appWidgetId + " " + (findOne != null) + " " + widgets.size());
    return findOne;
  }

  /**
   * A widget whose uuid is already cached replaces the old entry and keeps its position; null is
   * ignored.
   */
  public final void cacheWidget(WidgetInfo widget) {
    if (widget != null) {
      try {
        synchronized (widgets) {
          widgets.put(widget.getUuid(), widget);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Null or empty uuids are ignored; the handlers map is not touched here.
   */
  public void removeCache(String uuid) {
    try {
      if (!TextUtils.isEmpty(uuid)) {
        synchronized (widgets) {
          widgets.remove(uuid);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With onlyCreate false, a missing handler is built through obtainHandler when a delegate is
   * set; with true, only an existing handler is returned. A null widget or uuid gives null.
   */
  public final ZooWidgetHandler findHandler(WidgetInfo info, boolean onlyCreate) {
    String findUuid = info == null ? null : info.getUuid();
    ZooWidgetHandler existHandler = null;
    if (findUuid != null) {
      synchronized (handlers) {

        // Example: stored app widget id 5 with map {5:2} sets info.appWidgetId to 2; an id missing
        // from a non-empty map sets 0.
        if (appWidgetCategories.size() > 0) {
          Integer categoryId = appWidgetCategories.get(info.getAppWidgetId());
          info.appWidgetId = categoryId == null ? 0 : categoryId;
        }

        existHandler = handlers.get(findUuid);
      }

      // Creation happens outside the lock, but obtainHandler relocks and rechecks, so racing
      // callers still end with one handler per uuid.
      if (existHandler == null
          && !onlyCreate
          && delegate != null) {
        existHandler = obtainHandler(info);
      }
    }
    return existHandler;
  }

  /**
   * Serialises extra when the worker runs, not at call time. A null extra or a null toJson leaves
   * storeData and the database untouched.
   */
  public void saveExtraData(WidgetInfo info) {
    if (info != null) {
      dispatcher.workerHandler.post(new SafeRunnable(new Runnable() {
        @Override
        public void run() {
          try {
            JSONObject extraJson = info.extra != null ? info.extra.toJson() : null;
            if (extraJson != null) {
              info.storeData.zooWidgetData = extraJson.toString();
              WidgetStore.getInstance().getDao().update(info.storeData);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }));
    }
  }

  /**
   * Writes categoryId into storeData.andWidgetId at once, which is what getAppWidgetId and
   * findWidgetByAppWidgetId read, then persists on the worker. onDeleted passes 0, after which the
   * widget reads as app widget id 0.
   */
  public void updateCategory(WidgetInfo widget, int categoryId) {
    if (widget != null) {
      try {
        widget.storeData.andWidgetId = categoryId;
        dispatcher.workerHandler.post(new SafeRunnable(new Runnable() {
          @Override
          public void run() {
            try {
              Log.i("ZooWgtCtrl", "bindZooWidget " + widget.storeData);
              WidgetStore.getInstance().getDao().update(widget.storeData);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Gives the widget a random uuid, caches it at once and posts SaveTask. The returned widget is
   * usable immediately; storeData.id is filled in later on the worker after the insert.
   */
  public WidgetInfo createWidget(long uiId, long widgetId) {
    WidgetInfo result = new WidgetInfo(uiId, widgetId);
    result.storeData.zooWidgetUuid = UUID.randomUUID().toString();
    result.storeData.layoutId = uiId;
    result.storeData.zooWidgetId = widgetId;
    ZooWgtData targetData = result.storeData;
    dispatcher.workerHandler.post(new SaveTask(this, targetData, result));
    cacheWidget(result);
    return result;
  }

  /**
   * Skips widgets whose app widget id reads 0. The click position 1 here, against 0 from
   * UpdateTask, is what report passes on as its extra.
   */
  public void updateWidget(Context context, WidgetInfo widget) {
    try {
      if (widget != null
          && widget.getAppWidgetId() != 0) {
        findHandler(widget, false)
            .onUpdateByClick(context, AppWidgetManager.getInstance(context), new int[]{widget.getAppWidgetId()}, 1);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Schedules the update on the main thread, deferred until the stored widgets are loaded.
  public void briefUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds, int categoryId) {
    if (appWidgetIds != null) {
      UpdateTask updateTask = new UpdateTask(this, appWidgetIds, categoryId, context, manager);
      dispatcher.mainHandler.post(new DeferredRun(this, updateTask));
    }
  }

  private boolean checkDelegate() {
    if (delegate == null) {
      Log.i("ZooWgtCtrl", "checkDelegate delegate is null");

    }
    return delegate != null;
  }


  /**
   * Returns null while no delegate is set; a failure in createHandler is logged and gives null.
   */
  public final ZooWidgetHandler obtainHandler(WidgetInfo widget) {
    ZooWidgetHandler target = null;
    try {

      if (delegate == null || widget == null) {
        return target;
      }

      // Lookup and creation share the handlers lock, so concurrent callers get one handler per
      // uuid; createHandler runs while the lock is held.
      synchronized (handlers) {

        if (appWidgetCategories.size() > 0) {
          Integer categoryId = appWidgetCategories.get(widget.getAppWidgetId());
          widget.appWidgetId = categoryId == null ? 0 : categoryId;
        }

        target = handlers.get(widget.getUuid());
        if (target == null) {
          target = delegate.createHandler(widget);
          // A null from createHandler is stored too; get still yields null, so a later call tries
          // createHandler again.
          handlers.put(widget.getUuid(), target);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return target;
  }

}
