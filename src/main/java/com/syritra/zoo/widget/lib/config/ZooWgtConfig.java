/*
 * Central table of widget constants: size types, widget ids 100 to 119, category ids and size
 * labels, plus lookups between them. getZooWidgetType turns an id into a size type.
 * getSpecsByWidgetType and getZooWidgetTypeDesc turn a size type into a label. getWidgetDesc reads
 * a name from mDestList by its offset from the first id. The id constants, mDestList and the range
 * check in getWidgetDesc must be kept in step when a widget is added.
 */
package com.syritra.zoo.widget.lib.config;

import androidx.annotation.IntDef;

import com.syritra.zoo.widget.lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 相关的配置项
 */
public class ZooWgtConfig {

    @IntDef({ZOO_WGT_TYPE_ALL, ZOO_WGT_TYPE_2X2, ZOO_WGT_TYPE_4X2, ZOO_WGT_TYPE_4X4, ZOO_WGT_TYPE_FULL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZooWgtType {
    }

    public static final int ZOO_WGT_TYPE_ALL = 0; //全部
    public static final int ZOO_WGT_TYPE_2X2 = 1; // 2x2小号
    public static final int ZOO_WGT_TYPE_4X2 = 2; // 4x2中号
    public static final int ZOO_WGT_TYPE_4X4 = 3; // 4x4大号
    public static final int ZOO_WGT_TYPE_FULL = 4; // 4x6全尺寸

    // 组件描述，下标为 id - ZOO_DIAL_CLOCK_2X2
    public static final String[] mDestList = {
            "表盘时钟", // 100
            "数字时钟2x2", // 101
            "数字时钟4x2", // 102
            "快捷方式A", // 103
            "快捷方式B", // 104
            "天气2x2", // 105
            "天气4x2", // 106
            "便签2x2", // 107
            "便签4x2", // 108
            "日历A", // 109
            "日历B", // 110
            "日历4x2", // 111
            "优惠信息", // 112
            "热点新闻", // 113
            "照片2x2", // 114
            "照片4x2", // 115
            "照片4x4", // 116
            "全屏A", // 117
            "全屏B", // 118
            "全屏C", // 119
    };

    /**
     * Ids run without gaps from 100 to 119 and match the 20 entries of mDestList in order;
     * getWidgetDesc depends on this, so a new id must come after 119 and have a matching
     * description appended.
     */
    public static final int ZOO_DIAL_CLOCK_2X2 = 100;
    public static final int ZOO_DIGITAL_CLOCK_2X2 = 101;
    public static final int ZOO_DIGITAL_CLOCK_4X2 = 102;
    public static final int ZOO_SHORTCUT_A_4X2 = 103;
    public static final int ZOO_SHORTCUT_B_4X2 = 104;
    public static final int ZOO_WEATHER_2X2 = 105;
    public static final int ZOO_WEATHER_4X2 = 106;
    public static final int ZOO_NOTE_2X2 = 107;
    public static final int ZOO_NOTE_4X2 = 108;
    public static final int ZOO_CALENDAR_A_2X2 = 109;
    public static final int ZOO_CALENDAR_B_2X2 = 110;
    public static final int ZOO_CALENDAR_4X2 = 111;
    public static final int ZOO_FAVINFO_2X2 = 112;
    public static final int ZOO_HOTNEWS_2X2 = 113;
    public static final int ZOO_PIC_2X2 = 114;
    public static final int ZOO_PIC_4X2 = 115;
    public static final int ZOO_PIC_4X4 = 116;
    public static final int ZOO_FULL_SCREEN_A_4X6 = 117;
    public static final int ZOO_FULL_SCREEN_B_4X6 = 118;
    public static final int ZOO_FULL_SCREEN_C_4X6 = 119;

    // UI 页面中分类tab切换 对应的组件尺寸类型
    public static final int[] UITogglesByWidgetType = {
            ZOO_WGT_TYPE_ALL,
            ZOO_WGT_TYPE_2X2,
            ZOO_WGT_TYPE_4X2,
            ZOO_WGT_TYPE_4X4,
            ZOO_WGT_TYPE_FULL,
    };

    // 组件分类id
    public static final int ZOO_CATEGORY_FULL = 1;
    public static final int ZOO_CATEGORY_TIME = 2;
    public static final int ZOO_CATEGORY_SHORTCUT = 3;
    public static final int ZOO_CATEGORY_PIC = 4;
    public static final int ZOO_CATEGORY_OTHERS = 5;
    // 组件分类id 结束

    // 组件尺寸规格类型描述
    public static final String ZOO_TYPE_DESC_SMALL = "小号 2x2尺寸";
    public static final String ZOO_TYPE_DESC_MIDDLE = "中号 4x2尺寸";
    public static final String ZOO_TYPE_DESC_BIG = "大号 4x4尺寸";
    public static final String ZOO_TYPE_DESC_HUGE = "大号 4x6尺寸";
    // 组件尺寸规格类型描述 结束

    public static String getWidgetDesc(long id) {
        // The range check keeps the index inside mDestList: id 107 gives index 7, the eighth
        // entry. Ids outside 100 to 119 get a fixed message instead of an exception.
        if (id >= ZooWgtConfig.ZOO_DIAL_CLOCK_2X2 && id <= ZooWgtConfig.ZOO_FULL_SCREEN_C_4X6) {
            return mDestList[(int) (id - ZooWgtConfig.ZOO_DIAL_CLOCK_2X2)];
        }
        return "请检查参数id";
    }

    public static int getIconResId(int category) {
        // Starts from the other-category icon, so ZOO_CATEGORY_OTHERS and any unknown category
        // both return it.
        int resId = R.mipmap.zoo_other_wt_title_icon;
        switch (category) {
            case ZOO_CATEGORY_FULL:
                resId = R.mipmap.zoo_full_wt_title_icon;
                break;
            case ZOO_CATEGORY_TIME:
                resId = R.mipmap.zoo_time_wt_title_icon;
                break;
            case ZOO_CATEGORY_SHORTCUT:
                resId = R.mipmap.zoo_shortcut_wt_title_icon;
                break;
            case ZOO_CATEGORY_PIC:
                resId = R.mipmap.zoo_pic_wt_title_icon;
                break;
            case ZOO_CATEGORY_OTHERS:
            default:
                break;
        }

        return resId;
    }

    public static String getSpecsByWidgetType(@ZooWgtType int widgetType) {
        // The small label is the starting value, so ZOO_WGT_TYPE_2X2 and any value outside 0 to 4
        // both return it.
        String specs = "小号";
        switch (widgetType) {
            case ZOO_WGT_TYPE_ALL:
                specs = "全部组件";
                break;
            case ZOO_WGT_TYPE_2X2:
                break;
            case ZOO_WGT_TYPE_4X2:
                specs = "中号";
                break;
            case ZOO_WGT_TYPE_4X4:
                specs = "大号";
                break;
            case ZOO_WGT_TYPE_FULL:
                specs = "特大";
                break;
            default:
                break;
        }
        return specs;
    }

    @ZooWgtType
    public static int getZooWidgetType(long id) {
        // Every id not listed below, whether a 2x2 widget such as 100 or an unknown number, falls
        // back to ZOO_WGT_TYPE_2X2; ZOO_WGT_TYPE_ALL is never returned.
        int wgtType = ZooWgtConfig.ZOO_WGT_TYPE_2X2;
        // The long id is narrowed to int for the switch; ids in the 100 to 119 range are unchanged
        // by this.
        int type = (int) id;
        switch (type) {
            // Example: 115 (ZOO_PIC_4X2) lands in this group and returns 2.
            case ZOO_DIGITAL_CLOCK_4X2:
            case ZOO_WEATHER_4X2:
            case ZOO_NOTE_4X2:
            case ZOO_CALENDAR_4X2:
            case ZOO_SHORTCUT_A_4X2:
            case ZOO_SHORTCUT_B_4X2:
            case ZOO_PIC_4X2:
                wgtType = ZooWgtConfig.ZOO_WGT_TYPE_4X2;
                break;

            case ZOO_PIC_4X4:
                wgtType = ZooWgtConfig.ZOO_WGT_TYPE_4X4;
                break;

            case ZOO_FULL_SCREEN_A_4X6:
            case ZOO_FULL_SCREEN_B_4X6:
            case ZOO_FULL_SCREEN_C_4X6:
                wgtType = ZooWgtConfig.ZOO_WGT_TYPE_FULL;
                break;
        }
        return wgtType;

    }

    public static String getZooWidgetTypeDesc(@ZooWgtType int zooWgtType) {
        // Stays null for ZOO_WGT_TYPE_ALL and for any unknown type, so callers must handle a null
        // description.
        String desc = null;
        switch (zooWgtType) {
            case ZOO_WGT_TYPE_2X2:
                desc = ZooWgtConfig.ZOO_TYPE_DESC_SMALL;
                break;
            case ZOO_WGT_TYPE_4X2:
                desc = ZooWgtConfig.ZOO_TYPE_DESC_MIDDLE;
                break;
            case ZOO_WGT_TYPE_4X4:
                desc = ZooWgtConfig.ZOO_TYPE_DESC_BIG;
                break;
            case ZOO_WGT_TYPE_FULL:
                desc = ZooWgtConfig.ZOO_TYPE_DESC_HUGE;
                break;
        }
        return desc;

    }

}
