/*
 * Runs a platform update for a batch of app widget ids. Each id records categoryId the first time
 * it is seen, then its cached widget and handler are found, creating the handler through the
 * delegate if needed. onUpdateByClick is then called with that single id and click position 0; ids
 * with no widget or handler are skipped.
 */
package app.widget.zoo;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public class UpdateTask implements Runnable {
    public final ZooWidgetController controller;
    public final int[] appWidgetIds;
    public final int categoryId;
    public final Context context;
    public final AppWidgetManager manager;

    public UpdateTask(ZooWidgetController controller, int[] appWidgetIds, int categoryId, Context context, AppWidgetManager manager) {
        this.controller = controller;
        this.appWidgetIds = appWidgetIds;
        this.categoryId = categoryId;
        this.context = context;
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            int appWidgetId;
            for (int value : appWidgetIds) {
                appWidgetId = value;
                // Example: ids {5,7} with category 2 give {5:2,7:2}; a later batch for 5 with
                // category 3 keeps 2.
                if (!controller.appWidgetCategories.containsKey(appWidgetId)) {
                    controller.appWidgetCategories.put(appWidgetId, categoryId);
                }

                WidgetInfo targetWidget = controller.findWidgetByAppWidgetId(appWidgetId);
                ZooWidgetHandler targetHandler = controller.findHandler(targetWidget, false);
                if (targetHandler != null) {
                    targetHandler.onUpdateByClick(context, manager, new int[]{appWidgetId}, 0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
