/*
 * List entry for a multi-type adapter: viewType picks the row layout through getItemType. Each
 * constructor fills a different subset of fields, from page data, from an appointment, or from
 * explicit values.
 */
package app.widget.model;

import java.util.ArrayList;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.ad.nativead.NativeAdView;
import app.widget.bean.AppointmentData;
import app.widget.bean.PageInfoData.PageItemData;
import app.widget.bean.PageInfoData.PageSubInfoData;

public class WidgetItem implements MultiItemEntity{
    public int viewType;
    public String title;
    public int size;
    public String desc;
    public AppointmentData appointment;
    public ArrayList<PageItemData> children;
    public NativeAdView nativeAdView;
    /**
     * A null subInfoData leaves every field but viewType at its default. size takes the
     * categoryId, and children holds the same list object, not a copy.
     */
    public WidgetItem(int type,PageSubInfoData subInfoData){
        viewType = type;
        if(null != subInfoData){
            size = subInfoData.categoryId;
            title = subInfoData.title;
            children  = subInfoData.itemList;
            desc = subInfoData.specsSum;
        }
    }

    public WidgetItem(int type,AppointmentData data){
        viewType = type;
        appointment = data;
    }

    public WidgetItem(int type, String title, int size, ArrayList<PageItemData> data) {
        viewType = type;
        this.title = title;
        this.size = size;
        children = data;
    }

    @Override
    public int getItemType() {
        return viewType;
    }
}
