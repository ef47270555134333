/*
 * Wraps one page item for a multi-type adapter, using getSizeLevel of its layoutId (1 to 4) as the
 * view type; data must not be null.
 */
package app.widget.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.widget.bean.PageInfoData.PageItemData;
import app.widget.data.WidgetUtils;

public class WidgetViewItem implements MultiItemEntity {
    public int viewType = 0;
    public PageItemData item;
    public WidgetViewItem(PageItemData data){
        viewType = WidgetUtils.getSizeLevel(data.layoutId);
        item = data;
    }


    @Override
    public int getItemType() {
        return viewType;
    }
}
