/*
 * Base class for per-widget logic; the delegate creates one instance per widget uuid, and the
 * controller forwards update and receive callbacks to it. getBroadcast builds a PendingIntent
 * aimed at the subclass's AppWidgetProvider class and carries the widget's uuid, so the controller
 * can route the broadcast back.
 */
package com.syritra.zoo.widget.core.wgt;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class ZooWidgetProvider {

  public static final String EXT_KEY_UUID = "_zoo_core_uuid_";

  protected final ZooWidgetInfo mWidgetData;

  public ZooWidgetProvider(ZooWidgetInfo zooWidgetInfo) {
    mWidgetData = zooWidgetInfo;
  }

  public void onReceive(Context context, Intent intent) {}

  public void onUpdate(
      Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {}

  protected PendingIntent getBroadcast(Context context, Intent intent) {
    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
    // From Android 12 a PendingIntent must declare its mutability, so FLAG_MUTABLE is added there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      flags |= PendingIntent.FLAG_MUTABLE;
    }
    intent.setClass(context, getProviderClazz());
    intent.putExtra(EXT_KEY_UUID, mWidgetData.getZooWidgetUuid());
    // The request code comes from the uuid, so repeated calls for one widget reuse it and
    // FLAG_UPDATE_CURRENT refreshes the extras. A null uuid becomes the string "null" before
    // hashing.
    int requestCode = String.valueOf(mWidgetData.getZooWidgetUuid()).hashCode();
    return PendingIntent.getBroadcast(context, requestCode, intent, flags);
  }

  /**
   * 定义具体小组件的清单类
   *
   * @return 清单 AppWidgetProvider 类
   */
  protected abstract Class<? extends AppWidgetProvider> getProviderClazz();
}
