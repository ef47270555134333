/*
 * Wraps one PageSubItemData for the preview list and gives it a view type computed from its
 * layoutId through ZooWgtConfig.getZooWidgetType.
 */
package com.syritra.zoo.widget.lib.bean;

import androidx.annotation.IntDef;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syritra.zoo.widget.lib.config.ZooWgtConfig;
import com.syritra.zoo.widget.lib.data.PageInfoData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 组件预览 item 的实体bean
 */
public class WtPreItemBean implements MultiItemEntity {

    @IntDef({TYPE_AD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PreItemType {
    }

    public static final int TYPE_AD = 0;

    private PageInfoData.PageSubItemData data;

    /**
     * The TYPE_AD default is always overwritten by the constructor, which can only set 1 to 4
     * (2x2, 4x2, 4x4 or full size); for example, layoutId 116 gives ZOO_WGT_TYPE_4X4, which is 3.
     */
    public int itemType = TYPE_AD;

    /**
     * data must not be null, because its layoutId is read first.
     */
    public WtPreItemBean(PageInfoData.PageSubItemData data) {
        this.itemType = ZooWgtConfig.getZooWidgetType(data.layoutId);
        this.data = data;
    }

    public PageInfoData.PageSubItemData getData() {
        return data;
    }

    /**
     * 返回 数据组件的类型: type
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }
}
