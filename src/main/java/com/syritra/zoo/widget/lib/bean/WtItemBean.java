/*
 * List row for a multi-type RecyclerView adapter. Each bean carries an item type, TYPE_AD or
 * TYPE_ITEM. Item rows also carry a category title, a category id and the list of sub items shown
 * under that category. The adapter reads getItemType to choose the row layout.
 */
package com.syritra.zoo.widget.lib.bean;

import androidx.annotation.IntDef;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syritra.zoo.widget.lib.data.PageInfoData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class WtItemBean implements MultiItemEntity {

    @IntDef({TYPE_AD, TYPE_ITEM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    public static final int TYPE_AD = 0;
    public static final int TYPE_ITEM = 1;

    private int itemType;

    private String categoryTitle;
    private int categoryId;
    private ArrayList<PageInfoData.PageSubItemData> subData;

    /**
     * Builds a row with only a type; title, id and sub data stay null, 0 and null.
     */
    public WtItemBean(@ItemType int itemType) {
        this.itemType = itemType;
    }

    /**
     * @param itemType 组件类型
     */
    public WtItemBean(@ItemType int itemType, String categoryTitle, int categoryId, ArrayList<PageInfoData.PageSubItemData> subData) {
        this.itemType = itemType;
        this.categoryTitle = categoryTitle;
        this.categoryId = categoryId;
        this.subData = subData;
    }

    /**
     * Copies the category id, title and item list from a PageSubInfoData; a null source leaves all
     * three at their defaults. The list reference returned by getItemList is stored without a
     * copy.
     */
    public WtItemBean(@ItemType int itemType, PageInfoData.PageSubInfoData pageInfoData) {
        this.itemType = itemType;
        if (pageInfoData != null) {
            categoryId = pageInfoData.getCategoryId();
            categoryTitle = pageInfoData.getTitle();
            subData = pageInfoData.getItemList();
        }
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * 返回 数据组件的类型: type
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public ArrayList<PageInfoData.PageSubItemData> getSubData() {
        return subData;
    }
}
