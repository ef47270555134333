/*
 * Sets the inherited defaultCategory to 1008 before handing each update to ZooWidgetProvider, so
 * the base update runs with that category.
 */
package com.syritra.zoo.widget.lib.wgt;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import app.widget.zoo.ZooWidgetProvider;

public class ZooWgtPvd4x4_2 extends ZooWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        defaultCategory = 1008;
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
