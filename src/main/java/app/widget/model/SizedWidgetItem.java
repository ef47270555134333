/*
 * Wraps a page item for a multi-type list adapter and gives it a view type equal to the size level
 * derived from its layout id.
 */
package app.widget.model;

import app.widget.bean.PageInfoData.PageItemData;
import app.widget.util.WidgetUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SizedWidgetItem implements MultiItemEntity {
    public int size = 0;
    public PageItemData item;
    @Override
    public int getItemType() {
        return size;
    }

    public SizedWidgetItem(PageItemData item) {
        // getSizeLevel always gives 1 to 4, so getItemType() never returns the initial 0.
        size = WidgetUtils.getSizeLevel(item.layoutId);
        this.item = item;
    }
}
