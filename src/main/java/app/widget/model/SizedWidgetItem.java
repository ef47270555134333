package app.widget.model;

import app.widget.data.item.ItemDetail;
import app.widget.util.WidgetUtils;

public class SizedWidgetItem implements c.d.a.a.a.g.a_2 {
    public int size = 0;
    public ItemDetail item;
    @Override
    public int a() {
        return size;
    }

    public SizedWidgetItem(ItemDetail item) {
        // getSizeLevel always gives 1 to 4, so a() never returns the initial 0.
        size = WidgetUtils.getSizeLevel(item.id);
        this.item = item;
    }
}
