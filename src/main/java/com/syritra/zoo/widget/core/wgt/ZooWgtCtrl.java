/*
 * Keeps an in-memory registry of zoo widgets keyed by uuid, filled once from ZooStore on a
 * background HandlerThread, and hands each widget one lazily created ZooWidgetProvider obtained
 * from the delegate. preInit must run first: it sets the delegate and starts the load, and when
 * the load ends onDataReady on the main thread runs the tasks that runWhenReady queued, so
 * handleOnUpdate looks up widgets only after the cache is filled. Store writes from create, update
 * and bind are posted to the IO thread. The cache maps are guarded by synchronizing on the maps,
 * because both threads read and write them.
 */
package com.syritra.zoo.widget.core.wgt;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.syritra.zoo.widget.core.common.Singleton;
import com.syritra.zoo.widget.core.common.ZooIntentParam;
import com.syritra.zoo.widget.core.store.ZooStore;
import com.syritra.zoo.widget.core.store.ZooWgtData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class ZooWgtCtrl {
  private static final String TAG = "ZooWgtCtrl";
  /**
   * getInstance returns the instance this holder builds through create(), so the controller and
   * its background thread come from this one place.
   */
  private static final Singleton<ZooWgtCtrl> INSTANCE =
      new Singleton<ZooWgtCtrl>() {
        @Override
        protected ZooWgtCtrl create() {
          return new ZooWgtCtrl();
        }
      };

  private IDelegate mDelegate = null;
  /** 以uuid为键的小组件缓存 */
  private final LinkedHashMap<String, ZooWidgetInfo> mZooWidgetCache = new LinkedHashMap<>();
  private final HashMap<Long, ZooWidgetData> mZooWidgetDataCache = new HashMap<>();
  /**
   * Holds at most one provider per widget uuid and is guarded by synchronizing on the map itself,
   * since lookups come from both the main and IO paths.
   */
  private final HashMap<String, ZooWidgetProvider> mZooWidgetProviderCache = new HashMap<>();

  /**
   * Set and read only on the main thread, through onDataReady and runWhenReady, so it needs no
   * lock.
   */
  private boolean mIsDataReady = false;
  /**
   * Holds tasks that arrived before the first load finished; it is touched only on the main
   * thread.
   */
  private final ArrayList<Runnable> mPendingTask = new ArrayList<>();
  /**
   * Navigation facade for callers: each call goes to the delegate, or is dropped with a log line
   * while no delegate is set.
   */
  private final INavigate mPageNavigate =
      new INavigate() {
        @Override
        public void navigateToEditPage(ZooIntentParam zooIntentParam) {
          if (checkDelegate()) {
            mDelegate.navigateToEditPage(zooIntentParam);
          }
        }

        @Override
        public void navigateToMinePage(ZooIntentParam zooIntentParam) {
          if (checkDelegate()) {
            mDelegate.navigateToMinePage(zooIntentParam);
          }
        }
      };

  private final SafeHandler mStoreHandler;

  public static ZooWgtCtrl getInstance() {
    return INSTANCE.get();
  }

  private ZooWgtCtrl() {
    mStoreHandler = new SafeHandler();
  }

  /**
   * Stores the delegate, then on the IO thread wraps every stored row in a ZooWidgetInfo and
   * caches it under its uuid; readiness is signalled only after the whole loop has finished.
   */
  public void preInit(IDelegate delegate) {
    mDelegate = delegate;
    mStoreHandler.postOnIO(
        new Runnable() {
          @Override
          public void run() {
            Log.d(TAG, "load zoo widget data begin ");
            List<ZooWgtData> datas = ZooStore.getInstance().getZooWgtDao().loadAllWgtData();
            if (datas != null) {
              for (ZooWgtData data : datas) {
                Log.d(TAG, "load zoo widget data " + data);
                lockAddWidgetCache(new ZooWidgetInfo(data));
              }
            }

            // Hops to the main thread so that the ready flag and the pending list change on the
            // same thread that runWhenReady uses.
            mStoreHandler.postOnMain(
                new Runnable() {
                  @Override
                  public void run() {
                    onDataReady();
                  }
                });
          }
        });
  }

  /**
   * 检查Delegate有效性 若为 {@code null} 返回false
   *
   * @return 返回是否有效, 若为 {@code null} 返回false
   */
  private boolean checkDelegate() {
    if (mDelegate == null) {
      Log.i(TAG, "checkDelegate delegate is null");
    }
    return mDelegate != null;
  }

  /**
   * Runs the queued tasks in the order they were added. Each task is already wrapped in
   * SafeRunnable, so one that throws does not stop the rest.
   */
  private void onDataReady() {
    mIsDataReady = true;
    for (Runnable runnable : mPendingTask) {
      runnable.run();
    }
  }

  public void init() {
  }

  /**
   * Always defers through the main handler, even when called on the main thread. The task runs at
   * once if the data is ready and is queued otherwise; any exception it throws is caught and
   * printed.
   */
  public void runWhenReady(final Runnable r) {
    mStoreHandler.mMainHandler.post(
        new Runnable() {
          @Override
          public void run() {
            Runnable runnable = new SafeRunnable(r);
            if (mIsDataReady) {
              runnable.run();
            } else {
              mPendingTask.add(runnable);
            }
          }
        });
  }

  public void updateZooWidgetData(List<ZooWgtData> datas) {
  }

  public INavigate getNavigate() {
    return mPageNavigate;
  }

  /**
   * The fresh random uuid becomes the key for both the widget cache and the provider cache. The
   * widget enters the cache at once, while its database insert runs later on the IO thread, so
   * callers can find it before it is stored.
   */
  public ZooWidgetInfo createNewWidget(long layoutId, long zooWidgetId) {
    final ZooWidgetInfo zooWidgetInfo = new ZooWidgetInfo(layoutId, zooWidgetId);
    zooWidgetInfo.storeData.setZooWidgetUuid(UUID.randomUUID().toString());
    zooWidgetInfo.storeData.setLayoutId(layoutId);
    zooWidgetInfo.storeData.setZooWidgetId(zooWidgetId);
    createWidgetStore(zooWidgetInfo);
    lockAddWidgetCache(zooWidgetInfo);
    return zooWidgetInfo;
  }

  private void createWidgetStore(final ZooWidgetInfo zooWidgetInfo) {
    final ZooWgtData store = zooWidgetInfo.storeData;
    mStoreHandler.postOnIO(
        new Runnable() {
          @Override
          public void run() {
            // After the insert, the row is read back by uuid so the stored id can be copied into
            // the in-memory record that later updates write through.
            ZooStore.getInstance().getZooWgtDao().create(store);
            ZooWgtData returnData =
                ZooStore.getInstance()
                    .getZooWgtDao()
                    .loadWgtDataByUuid(zooWidgetInfo.getZooWidgetUuid());
            if (returnData != null) {
              zooWidgetInfo.storeData.setId(returnData.getId());
            }
          }
        });
  }

  /**
   * Null is ignored. A second put with the same uuid replaces the value but keeps the entry's
   * original position in the LinkedHashMap, which is the order getWidgetList returns.
   */
  private void lockAddWidgetCache(ZooWidgetInfo zooWidgetInfo) {
    if (zooWidgetInfo != null) {
      synchronized (mZooWidgetCache) {
        mZooWidgetCache.put(zooWidgetInfo.getZooWidgetUuid(), zooWidgetInfo);
      }
    }
  }

  /**
   * Serializes the business data and persists it on the IO thread. Nothing is written when no
   * ExtData is attached or when toJson returns null, as the base ExtData always does.
   */
  public void updateZooWidgetData(final ZooWidgetInfo zooWidgetInfo) {
    if (zooWidgetInfo == null) {
      return;
    }
    mStoreHandler.postOnIO(
        new Runnable() {
          @Override
          public void run() {
            JSONObject jsonObject = null;
            if (zooWidgetInfo.zooWidgetData != null) {
              jsonObject = zooWidgetInfo.zooWidgetData.toJson();
            }
            if (jsonObject != null) {
              zooWidgetInfo.storeData.setZooWidgetData(jsonObject.toString());
              ZooStore.getInstance().getZooWgtDao().update(zooWidgetInfo.storeData);
            }
          }
        });
  }

  /**
   * A host widget id of 0 means the widget is unbound, so nothing is drawn. Otherwise the provider
   * is created if it is missing, and onUpdate receives just this one id.
   */
  public void notifyZooWidgetUpdate(Context context, ZooWidgetInfo zooWidgetInfo) {
    if (zooWidgetInfo == null || zooWidgetInfo.getAndWidgetId() == 0) {
      return;
    }
    ZooWidgetProvider zooWidgetProvider = queryZooWidgetProvider(zooWidgetInfo, false);
    if (zooWidgetProvider == null) {
      return;
    }
    zooWidgetProvider.onUpdate(
        context,
        AppWidgetManager.getInstance(context),
        new int[] {zooWidgetInfo.getAndWidgetId()});
  }

  /**
   * The host id changes in memory at once and is persisted on the IO thread; passing 0 marks the
   * widget as unbound.
   */
  public void bindZooWidget(ZooWidgetInfo zooWidgetInfo, int andWidgetId) {
    if (zooWidgetInfo == null) {
      return;
    }

    zooWidgetInfo.storeData.setAndWidgetId(andWidgetId);
    mStoreHandler.postOnIO(
        new Runnable() {
          @Override
          public void run() {
            Log.i(TAG, "bindZooWidget " + zooWidgetInfo.storeData);
            ZooStore.getInstance().getZooWgtDao().update(zooWidgetInfo.storeData);
          }
        });
  }

  /**
   * If no cached widget has this host id, the lookup yields null and bindZooWidget returns without
   * doing anything.
   */
  public void unbindZooWidget(int andWidgetId) {
    ZooWidgetInfo zooWidgetInfo = queryZooWidgetInfoByAndroidWidgetId(andWidgetId);
    bindZooWidget(zooWidgetInfo, 0);
  }

  /**
   * Returns a snapshot copy, so callers can iterate it without holding the lock or seeing later
   * changes.
   */
  public ArrayList<ZooWidgetInfo> getWidgetList() {
    synchronized (mZooWidgetCache) {
      return new ArrayList<>(mZooWidgetCache.values());
    }
  }

  /**
   * Forwards the broadcast to the provider for this uuid, creating that provider if needed; the
   * broadcast is dropped if no provider can be had.
   */
  void handleOnReceiveIntent(Context context, Intent intent, String zooWidgetUuid) {
    ZooWidgetProvider zooWidgetProvider = queryZooWidgetProvider(zooWidgetUuid, false);
    if (zooWidgetProvider != null) {
      zooWidgetProvider.onReceive(context, intent);
    }
  }

  /**
   * Deferred until the data is loaded, because host ids can only be matched to widgets after the
   * cache is filled. Each id is dispatched on its own: for ids {5, 9} where only 9 is bound, only
   * widget 9's provider gets onUpdate with {9}.
   */
  void handleOnUpdate(
      final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
    if (appWidgetIds == null) {
      return;
    }
    runWhenReady(
        new Runnable() {
          @Override
          public void run() {
            for (int appWidgetId : appWidgetIds) {
              ZooWidgetInfo zooWidgetInfo =
                  ZooWgtCtrl.this.queryZooWidgetInfoByAndroidWidgetId(appWidgetId);
              ZooWidgetProvider zooWidgetProvider = queryZooWidgetProvider(zooWidgetInfo, false);
              if (zooWidgetProvider != null) {
                zooWidgetProvider.onUpdate(
                    context, appWidgetManager, new int[] {appWidgetId});
              }
            }
          }
        });
  }

  /**
   * Scans the cache and returns the first entry whose uuid matches, or null when none does.
   */
  public ZooWidgetInfo queryZooWidgetInfoByUuid(String uuid) {
    synchronized (mZooWidgetCache) {
      for (ZooWidgetInfo widgetData : mZooWidgetCache.values()) {
        if (widgetData != null && TextUtils.equals(uuid, widgetData.getZooWidgetUuid())) {
          return widgetData;
        }
      }
    }
    return null;
  }

  /**
   * Scans in insertion order and returns the first match. A query for 0 therefore returns the
   * earliest unbound widget.
   */
  private ZooWidgetInfo queryZooWidgetInfoByAndroidWidgetId(int andWidgetId) {
    ZooWidgetInfo widgetInfo = null;
    synchronized (mZooWidgetCache) {
      for (ZooWidgetInfo widgetData : mZooWidgetCache.values()) {
        Log.i(TAG, "queryZooWidgetInfoByAndroidWidgetId " + widgetData);
        Log.i(
            TAG, "queryZooWidgetInfoByAndroidWidgetId " + widgetData.storeData);
        if (widgetData != null && widgetData.getAndWidgetId() == andWidgetId) {
          widgetInfo= widgetData;
          break;
        }
      }
    }
    Log.i(
        TAG,
        "queryZooWidgetInfoByAndroidWidgetId "
            + andWidgetId
            + " "
            + (null != widgetInfo)
            + " "
            + mZooWidgetCache.size());
    return widgetInfo;
  }

  /**
   * The check and the creation share one lock, so concurrent callers receive the same provider for
   * a uuid. A null from the delegate is not cached, so the next query asks again.
   */
  private ZooWidgetProvider lockCreateZooWidgetProvider(ZooWidgetInfo zooWidgetInfo) {
    ZooWidgetProvider zooWidgetProvider = null;
    if (mDelegate != null && zooWidgetInfo != null) {
      synchronized (mZooWidgetProviderCache) {
        zooWidgetProvider = mZooWidgetProviderCache.get(zooWidgetInfo.getZooWidgetUuid());
        if (zooWidgetProvider == null) {
          zooWidgetProvider = mDelegate.createZooWidgetProvider(zooWidgetInfo);
          if (zooWidgetProvider != null) {
            mZooWidgetProviderCache.put(zooWidgetInfo.getZooWidgetUuid(), zooWidgetProvider);
          }
        }
      }
    }
    return zooWidgetProvider;
  }

  /**
   * With isPeek set, only the cache is read. Otherwise a cache miss resolves the uuid to its
   * widget and creates the provider; every call in this class passes false.
   */
  private ZooWidgetProvider queryZooWidgetProvider(String zooWidgetUuid, boolean isPeek) {
    ZooWidgetProvider zooWidgetProvider = null;
    synchronized (mZooWidgetProviderCache) {
      zooWidgetProvider = mZooWidgetProviderCache.get(zooWidgetUuid);
    }
    if (zooWidgetProvider == null && !isPeek && mDelegate != null) {
      zooWidgetProvider =
          lockCreateZooWidgetProvider(
              ZooWgtCtrl.this.queryZooWidgetInfoByUuid(zooWidgetUuid));
    }
    return zooWidgetProvider;
  }

  /**
   * A null widget or a null uuid yields null without touching the cache.
   */
  private ZooWidgetProvider queryZooWidgetProvider(ZooWidgetInfo zooWidgetInfo, boolean isPeek) {
    ZooWidgetProvider zooWidgetProvider = null;
    String zooWidgetUuid = zooWidgetInfo != null ? zooWidgetInfo.getZooWidgetUuid() : null;
    if (zooWidgetUuid != null) {
      synchronized (mZooWidgetProviderCache) {
        zooWidgetProvider = mZooWidgetProviderCache.get(zooWidgetUuid);
      }
      if (zooWidgetProvider == null && !isPeek && mDelegate != null) {
        zooWidgetProvider = lockCreateZooWidgetProvider(zooWidgetInfo);
      }
    }
    return zooWidgetProvider;
  }

  public interface INavigate {
    /** 导航到修改页面 */
    void navigateToEditPage(ZooIntentParam zooIntentParam);

    /** 导航到我的小组件列表页 */
    void navigateToMinePage(ZooIntentParam zooIntentParam);
  }

  /**
   * The host app supplies both the navigation targets and the factory for per-widget providers.
   */
  public interface IDelegate extends INavigate {
    ZooWidgetProvider createZooWidgetProvider(ZooWidgetInfo zooWidgetInfo);
  }

  /**
   * Catches every Throwable and prints it, so a failing task cannot kill the handler thread or
   * stop the tasks after it.
   */
  private static class SafeRunnable implements Runnable {
    private final Runnable target;

    SafeRunnable(Runnable target) {
      this.target = target;
    }

    @Override
    public void run() {
      try {
        target.run();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  private static class SafeHandler {
    private final Handler mMainHandler;
    private final HandlerThread mStoreThread;
    private final Handler mStoreHandler;

    SafeHandler() {
      mMainHandler = new Handler(Looper.getMainLooper());
      // The thread is started before getLooper is called, because getLooper returns null for a
      // thread that is not alive.
      mStoreThread = new HandlerThread(TAG);
      mStoreThread.start();
      mStoreHandler = new Handler(mStoreThread.getLooper());
    }

    /**
     * Returns the result of Handler.post, which is false when the looper is exiting and the task
     * will not run.
     */
    public final boolean postOnIO(Runnable r) {
      return mStoreHandler.post(new SafeRunnable(r));
    }

    public final boolean postOnMain(Runnable r) {
      return mMainHandler.post(new SafeRunnable(r));
    }
  }
}
