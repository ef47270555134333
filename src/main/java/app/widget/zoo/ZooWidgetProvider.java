/*
 * Receives the platform's app widget callbacks and hands each to the controller. Lifecycle
 * callbacks map app widget ids to cached widgets and report through their handlers, and updates
 * are deferred through briefUpdate. Broadcasts built by createPendingIntent are routed to a
 * handler by their uuid extra. Handlers come from findHandler or obtainHandler, which create
 * handlers only while a delegate is set.
 */
package app.widget.zoo;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/**
 * zoo主要分层
 * （一、微件Provider）这个用于对接android系统，系统过来的回调就是在这里处理了，但是需要分发到了和业务相关的逻辑类中
 * （二、业务分发逻辑类）它的主要作用是，根据回调的相关appWidgetIds 取出来存储的微件信息
 * 以及根据微件信息（服务器配置的元数据）去初始化的业务数据 Data，根据业务数据去初始化true Handler，然后每个回调调到
 * 我们的真实逻辑类
 * （三业务逻辑类）这个就是根据业务需求去写业务逻辑的类，每个微件样式都有对应，可以根据元数据的id去定位具体的类。
 * |--------------------3
 * |----2------|--------2
 * |----------1|
 * ZooWidgetProvider是用于接收android微件回调的，但是最终逻辑是在ZooWidgetHandler去处理的
 * 和ZooWidgetHandler相关的逻辑都放在内部工具类ZooWidgetController中，
 * ZooWidgetController通过抽象方法ZooWidgetHandler createHandler(WidgetInfo info)，来构建相关的handler
 */
public class ZooWidgetProvider extends AppWidgetProvider {
  /**
   * Passed to briefUpdate on every onUpdate; 0 unless assigned.
   */
  public int defaultCategory;

  @Override
  public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetIds, Bundle newOptions) {
    super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetIds, newOptions);
    Log.d("ZooWgtPvdBase", "onAppWidgetOptionsChanged " + appWidgetIds + " ");
    ZooWidgetController controller = ZooWidgetController.getInstance();
    try {
      WidgetInfo appWidget = controller.findWidgetByAppWidgetId(appWidgetIds);
      ZooWidgetHandler target = controller.findHandler(appWidget, false);
      if (target != null) {
        target.report("2", "");
        Log.d("ZooWidgetProvider", "onAppWidgetOptionsChanged");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
    Log.d("ZooWgtPvdBase", "onDeleted " + Arrays.toString(appWidgetIds));
    ZooWidgetController controller = ZooWidgetController.getInstance();
    try {
      // Reporting must come before the loop below: updateCategory sets the stored id to 0 at once,
      // so a later lookup by the deleted id would no longer find the widget.
      for (int appWidgetId : appWidgetIds) {
        WidgetInfo appWidget = controller.findWidgetByAppWidgetId(appWidgetId);
        ZooWidgetHandler target = controller.findHandler(appWidget, false);
        if (target != null) {
          target.report("4", "");
          Log.d("ZooWidgetProvider", "onDeleted");
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Each deleted id's widget gets its stored app widget id set to 0 and saved on the worker
    // thread; updateCategory ignores a null lookup.
    if (appWidgetIds != null
        && appWidgetIds.length > 0) {
      for (int appWidgetId :
          appWidgetIds) {
        try {
          controller.updateCategory(controller.findWidgetByAppWidgetId(appWidgetId), 0);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // super.onReceive dispatches the standard widget actions to this class's callbacks; the uuid
    // routing below runs in addition, for any intent carrying the extra.
    super.onReceive(context, intent);

    String action = intent.getAction();
    Log.d("ZooWgtPvdBase", "onReceive " + action);
    String uuid = intent.getStringExtra("_zoo_core_uuid_");
    if (!TextUtils.isEmpty(uuid)) {
      Log.d("ZooWgtPvdBase", "onReceive a " + action + " uuid = " + uuid);
      ZooWidgetController controller = ZooWidgetController.getInstance();
      try {
        ZooWidgetHandler target = null;
        // Fast path: reads an existing handler under the same lock obtainHandler uses.
        synchronized (controller.handlers) {
          target = controller.handlers.get(uuid);
        }

        // If the widget is not cached yet, findWidgetByUuid gives null, obtainHandler returns null
        // and no handler gets the intent.
        if (target == null
            && controller.delegate != null) {
          WidgetInfo info = controller.findWidgetByUuid(uuid);
          target = controller.obtainHandler(info);
        }

        if (target != null) {
          target.onReceive(context, intent);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }

  @Override
  public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
    super.onRestored(context, oldWidgetIds, newWidgetIds);
    Log.d("ZooWgtPvdBase", "onRestored old = " + Arrays.toString(oldWidgetIds)
        + " new = " + Arrays.toString(newWidgetIds));

    ZooWidgetController controller = ZooWidgetController.getInstance();
    try {
      for (int appWidgetId : oldWidgetIds) {
        WidgetInfo appWidget = controller.findWidgetByAppWidgetId(appWidgetId);
        ZooWidgetHandler target = controller.findHandler(appWidget, false);
        if (target != null) {
          target.report("3", "");
          Log.d("ZooWidgetProvider", "onRestored");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    Log.d("ZooWgtPvdBase", "onUpdate " + Arrays.toString(appWidgetIds));

    ZooWidgetController controller = ZooWidgetController.getInstance();
    // Nothing is updated here: briefUpdate posts the work to the main thread, held until stored
    // widgets have loaded, with defaultCategory recorded for ids seen the first time.
    controller.briefUpdate(context, appWidgetManager, appWidgetIds, defaultCategory);
  }

  @Override
  public void onDisabled(Context context) {
    super.onDisabled(context);
    Log.d("ZooWgtPvdBase", "onDisabled");
  }

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
    Log.d("ZooWgtPvdBase", "onEnabled ");
  }

}
