/*
 * Inserts a new widget row, then reads it back by uuid to copy the id the store assigned into
 * info.storeData. createWidget passes info.storeData as data, so both refer to one object.
 */
package app.widget.zoo;

import zoo.widget.store.WidgetStore;
import zoo.widget.store.ZooWgtData;

public class SaveTask implements Runnable {
    public final ZooWgtData data;
    public final WidgetInfo info;

    public SaveTask(ZooWidgetController controller, ZooWgtData data, WidgetInfo info) {
        this.data = data;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            WidgetStore.getInstance().getDao().insert(data);
            ZooWgtData saved = WidgetStore.getInstance().getDao().findByUuid(info.getUuid());
            if (saved != null) {
                info.storeData.id = saved.id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
