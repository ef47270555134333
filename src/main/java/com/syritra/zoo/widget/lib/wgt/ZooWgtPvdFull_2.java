/*
 * Sets the inherited defaultCategory to 1010 before handing each update to ZooWidgetProvider, so
 * the base update runs with that category.
 */
package com.syritra.zoo.widget.lib.wgt;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import app.widget.zoo.ZooWidgetProvider;

public class ZooWgtPvdFull_2 extends ZooWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        defaultCategory = 1010;
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
