/*
 * Removes one widget by uuid. It looks the widget up in the controller's cache and, only when it
 * is found, drops it from the cache, deletes its stored row and tells the listener one widget was
 * removed. An unknown uuid does nothing and the listener is not called. Any exception is printed
 * and stops the remaining steps.
 */
package app.widget.zoo;

import zoo.widget.store.WidgetStore;

public class DeleteTask implements Runnable {

    public final ZooWidgetController controller;
    public final String widgetId;
    public final ZooWidgetController.RemoveListener listener;

    public DeleteTask(ZooWidgetController controller, String widgetId, ZooWidgetController.RemoveListener listener) {
        this.controller = controller;
        this.widgetId = widgetId;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            WidgetInfo zooWidget = controller.findWidgetByUuid(widgetId);
            if (zooWidget != null) {
                controller.removeCache(widgetId);
                WidgetStore.getInstance().getDao().delete(zooWidget.storeData);
                if (listener != null) {
                    listener.onRemove(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
