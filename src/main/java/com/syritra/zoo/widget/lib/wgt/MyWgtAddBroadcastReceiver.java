/*
 * Handles a broadcast that carries a system widget id. It reads the uuid, widget id, layout id and
 * category extras, looks the widget up in ZooWidgetController, binds it to that id and refreshes
 * it. It then reports an edit event through TrackManager. Each stage has its own catch, so the
 * report is still tried after a failed lookup, and any failure is only printed.
 */
package com.syritra.zoo.widget.lib.wgt;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.track.TrackManager;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import app.widget.data.WidgetRegistry;
import app.widget.data.WidgetUtils;
import app.widget.model.WidgetConfig;

public class MyWgtAddBroadcastReceiver extends BroadcastReceiver {
    /**
     * Builds the tracking fields from the config. The description and the size label both come
     * from layoutId, and the label has the form wgtName + "/" + the passed number (for example
     * name/7). The type is the numeric wgtType turned into text. Any failure is printed and the
     * event is dropped.
     */
    public void reportElementEdit(Context context,String eventId,WidgetConfig widgetConfig,String widgetChosen,int appWidgetId){
        try {
            String header = WidgetUtils.getWidgetDesc(context,widgetConfig.layoutId);
            String label = widgetConfig.wgtName+"/"+appWidgetId;
            String size = WidgetUtils.getSizeLabel(WidgetUtils.getSizeLevel(widgetConfig.layoutId));
            String type = widgetConfig.wgtType+"";
            TrackManager.getInstance().trackPageDetail(eventId,"Element_edit_module", header, label, size, type, widgetChosen);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int categoryId = 0;
        int appWidgetId = 0;
        long layoutId = 0;
        WidgetInfo wi = null;
        try{
            final String uuid = intent.getStringExtra("uuid");
            // Also stores the id in the shared static WidgetUtils.counter. A missing extra gives
            // INVALID_APPWIDGET_ID.
            appWidgetId = WidgetUtils.counter = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            layoutId = intent.getLongExtra("layoutId", 0);
            categoryId = intent.getIntExtra("zooWidgetId", 0);
            wi = ZooWidgetController.getInstance().findWidgetByUuid(uuid);
            ZooWidgetController.getInstance().updateCategory(wi, appWidgetId);
            ZooWidgetController.getInstance().updateWidget(context, wi);
        }
        catch (Throwable e){
            e.printStackTrace();
        }
        long lid = (int)layoutId;
        try {
            // Runs even when the first block failed. If no widget was found, wi is still null,
            // this call throws, and the catch drops the report.
            reportElementEdit(context,"Apply_system_authority",wi.loadExtra(WidgetRegistry.getConfigClass(lid)),"1",categoryId);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }
}
