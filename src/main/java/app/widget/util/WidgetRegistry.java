/*
 * Lookup tables and per-type switches for the widget catalogue. Three switches map a widget type
 * id to its config class, to its edit screen name and to a new config instance. They cover the
 * same ids and send each id to the same config type, so createWidget(id) yields an instance of
 * getWidgetClass(id). Adding a widget type means adding its case to all three. The static arrays
 * are display and lookup data held as plain strings.
 */
package app.widget.util;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import app.widget.model.WeekDateTimeConfig;
import app.widget.model.TitleDateConfig;
import app.widget.model.ClockDialConfig;
import app.widget.model.DigitalClockConfig;
import app.widget.model.AppListConfig;
import app.widget.model.FullLayoutConfig;
import app.widget.model.SelectableListConfig;
import app.widget.model.InfoWidgetConfig;
import app.widget.model.NoteWidgetConfig;
import app.widget.model.ImageWidgetConfig;
import app.widget.model.HomeConfig;
import app.widget.model.WeatherWidgetConfig;
import app.widget.model.WidgetConfig;

public class WidgetRegistry {
    /**
     * 25 entries: index 0 is an empty string, and indexes 1 to 24 are #RRGGBB strings.
     */
    public static final String[] COLOR_HEX = {
            "",
            "#FFFFFF", //白
            "#000000", //黑
            "#690612", //酒红
            "#9B0712", //枣红
            "#CE0814", //正红
            "#F8631D", //橙色
            "#FF9021", //橘色
            "#FFC046", //橘黄
            "#FED02E", //黄色
            "#8E9AAD", //浅灰
            "#E8EFF1", //浅白
            "#F8AEBA", //浅粉
            "#FFC7D2", //浅红
            "#9D8189", //豆沙
            "#F52D86",
            "#B3229D", //玫粉
            "#711CB4", //紫色
            "#481BA5", //深紫
            "#403EC6", //深蓝
            "#4666EB",
            "#4E9DF6", //淡蓝
            "#5AD3F8", //亮蓝
            "#2EFEC9",
            "#CDF0A7" //淡绿
    };

    /**
     * 31 display strings, each naming a region together with a code name.
     */
    public static final String[] CITY_HEALTH_CODES = {
            "广东-粤康码",
            "北京-北京健康宝",
            "天津-津心办健康码",
            "上海-随申码",
            "重庆-渝康码",
            "河北-河北健康码",
            "河南-国务院健康码",
            "江西-赣通码",
            "山西-国务院健康码",
            "安徽-国务院健康码",
            "浙江-国务院健康码",
            "山东-国务院健康码",
            "湖北-国务院健康码",
            "湖南-国务院健康码",
            "江苏-国务院健康码",
            "福建-八闽健康码",
            "吉林-吉祥码",
            "黑龙江-国务院健康码",
            "广西-国务院健康码",
            "辽宁-辽事通",
            "四川-天府健康通",
            "贵州-贵州健康码",
            "海南-海南健康码",
            "云南=云南健康码",
            "陕西-国务院健康码",
            "甘肃-甘肃复工卡",
            "青海-青海健康码",
            "西藏-防疫信息码",
            "宁夏-国务院健康码",
            "新疆-国务院健康码",
            "全国通用版-国务院健康码"
    };

    /**
     * Eight entries; the first, 定位, is the only one that is not a city name.
     */
    public static final String[] CITY_NAMES = {
            "定位",
            "北京",
            "上海",
            "广州",
            "深圳",
            "杭州",
            "成都",
            "南京"
    };

    /**
     * 31 identifiers, the same count that CITY_HEALTH_CODES and MINI_PROGRAM_PATHS hold; several
     * entries repeat the same value.
     */
    public static final String[] MINI_PROGRAM_IDS = {
            "gh_1ac06b5a8f4e",
            "gh_e3b81975fe3c",
            "gh_d4363ba3c2f6",
            "gh_d4acc9de8978",
            "gh_8950e79a44c2",
            "gh_21c954017d6d",
            "gh_0e163ff2ba74",
            "gh_d1a16b30b750",

            "gh_0e163ff2ba74",
            "gh_0e163ff2ba74",
            "gh_0e163ff2ba74",
            "gh_0e163ff2ba74",
            "gh_0e163ff2ba74",
            "gh_0e163ff2ba74",
            "gh_0e163ff2ba74",
            "gh_72145ecf601b",
            "gh_1aa8738d7ef9",
            "gh_0e163ff2ba74",
            "gh_0e163ff2ba74",
            "gh_3bdf8fd1bfe1",
            "gh_f0f2d3970dbc",
            "gh_7f7334f3cb81",
            "gh_dfa6c4207f03",
            "gh_ee192108cf24",
            "gh_0e163ff2ba74",
            "gh_1297d16e0954",
            "gh_2159fa7da7a8",
            "gh_a8cf218bedda",
            "gh_0e163ff2ba74",
            "gh_0e163ff2ba74",
            "gh_0e163ff2ba74"
    };

    /**
     * 31 paths, some carrying a query string. The blank lines inside the literal add no entries,
     * and neither does the trailing comma.
     */
    public static final String[] MINI_PROGRAM_PATHS = {
            "operation_plus/pages/yiqing/daka/user/index/index.html",
            "pages/stat/index",
            "pages/index/index",
            "pages/suishenma/jiankangma/index",
            "pages/index/index",
            "pages/index/index",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "pages/index",


            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "pages/index/index",
            "package1/pages/qrcode/index",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "pages/index/main",

            "pages/index/index",
            "pages/index/index",
            "pages/index/index?id=code",
            "pages/index/index",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "pages/healthHome/healthHome.html",
            "pages/index?anchorClick=true",
            "pages/home/home",


            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
            "fangkongfuwu/pages/healthCode/step_3/index?codestatus=01&eid=YQ_WJW_FYJKXXM%252CGSS_YQ",
    };

    /**
     * Returns a raw Class. Several size variants of one family share a config class; for example,
     * all three picture sizes give ImageWidgetConfig. An id with no case returns null, so callers
     * must check the result before instantiating it.
     */
    public static Class getWidgetClass(int type) {
        switch (type) {
            // Case labels must be compile-time constants, and javac rejects duplicates, so every
            // named constant here differs from the others and from 120 and 121.
            case ZOO_DIAL_CLOCK_2X2:
                return ClockDialConfig.class;
            case ZOO_DIGITAL_CLOCK_2X2:
            case ZOO_DIGITAL_CLOCK_4X2:
                return DigitalClockConfig.class;
            case ZOO_SHORTCUT_A_4X2:
            case ZOO_SHORTCUT_B_4X2:
                // Both shortcut layouts share HomeConfig, although getWidgetName gives them
                // separate edit screens.
                return HomeConfig.class;
            case ZOO_WEATHER_2X2:
            case ZOO_WEATHER_4X2:
                return WeatherWidgetConfig.class;
            case ZOO_NOTE_2X2:
            case ZOO_NOTE_4X2:
                return NoteWidgetConfig.class;
            case ZOO_CALENDAR_A_2X2:
            case ZOO_CALENDAR_B_2X2:
            case ZOO_CALENDAR_4X2:
                return WeekDateTimeConfig.class;
            case ZOO_FAVINFO_2X2:
                return AppListConfig.class;
            case ZOO_HOTNEWS_2X2:
                return SelectableListConfig.class;
            case ZOO_PIC_2X2:
            case ZOO_PIC_4X2:
            case ZOO_PIC_4X4:
                return ImageWidgetConfig.class;
            case ZOO_FULL_SCREEN_A_4X6:
            case ZOO_FULL_SCREEN_B_4X6:
            case ZOO_FULL_SCREEN_C_4X6:
                return FullLayoutConfig.class;
            // 120 and 121 appear as literals and are handled exactly like the named ids.
            case 120:
                return TitleDateConfig.class;
            case 121:
                return InfoWidgetConfig.class;
        }

        return null;
    }

    /**
     * Returns the simple name of the edit screen for a widget id. Unlike getWidgetClass, shortcut
     * A and B and the three full-screen variants each get their own screen, while the sizes of the
     * other families share one.
     */
    public static String getWidgetName(long id) {
        // ids outside the int range match no widget
        if (id != (int) id) {
            return "";
        }
        // After the range check the cast is exact, so, for example, a long equal to ZOO_NOTE_4X2
        // lands on the note case.
        switch ((int) id) {
            case ZOO_DIAL_CLOCK_2X2:
                return "ZooWgtDialClockEditActivity";
            case ZOO_DIGITAL_CLOCK_2X2:
            case ZOO_DIGITAL_CLOCK_4X2:
                return "ZooWgtDigitalClockEditActivity";
            case ZOO_SHORTCUT_A_4X2:
                return "ZooWgtShortCutAPPEditActivity";
            case ZOO_SHORTCUT_B_4X2:
                return "ZooWgtShortCutBEditActivity";
            case ZOO_WEATHER_2X2:
            case ZOO_WEATHER_4X2:
                return "ZooWgtWeatherEditActivity";
            case ZOO_NOTE_2X2:
            case ZOO_NOTE_4X2:
                return "ZooWgtNoteEditActivity";
            case ZOO_CALENDAR_A_2X2:
            case ZOO_CALENDAR_B_2X2:
            case ZOO_CALENDAR_4X2:
                return "ZooWgtCalendarEditActivity";
            case ZOO_FAVINFO_2X2:
                return "ZooWgtFavInfoEditActivity";
            case ZOO_HOTNEWS_2X2:
                return "ZooWgtHotNewsEditActivity";
            case ZOO_PIC_2X2:
            case ZOO_PIC_4X2:
            case ZOO_PIC_4X4:
                return "ZooWgtPicEditActivity";
            case ZOO_FULL_SCREEN_A_4X6:
                return "ZooWgtFullAEditActivity";
            case ZOO_FULL_SCREEN_B_4X6:
                return "ZooWgtFullBEditActivity";
            case ZOO_FULL_SCREEN_C_4X6:
                return "ZooWgtFullCEditActivity";
            case 120:
                return "ZooWgtCountTimeEditActivity";
            case 121:
                return "ZooWgtLoveEditActivity";
        }

        // The result is empty rather than null, so callers can use it directly as a string but
        // must treat empty as no screen.
        return "";
    }

    /**
     * Builds a fresh config on each call. Ids without a case give null: the same ids for which
     * getWidgetClass gives null.
     */
    public static WidgetConfig createWidget(int id) {
        switch (id) {
            case ZOO_DIAL_CLOCK_2X2:
                return new ClockDialConfig();
            case ZOO_DIGITAL_CLOCK_2X2:
            case ZOO_DIGITAL_CLOCK_4X2:
                return new DigitalClockConfig();
            case ZOO_SHORTCUT_A_4X2:
            case ZOO_SHORTCUT_B_4X2:
                return new HomeConfig();
            case ZOO_WEATHER_2X2:
            case ZOO_WEATHER_4X2:
                return new WeatherWidgetConfig();
            case ZOO_NOTE_2X2:
            case ZOO_NOTE_4X2:
                return new NoteWidgetConfig();
            case ZOO_CALENDAR_A_2X2:
            case ZOO_CALENDAR_B_2X2:
            case ZOO_CALENDAR_4X2:
                return new WeekDateTimeConfig();
            case ZOO_FAVINFO_2X2:
                return new AppListConfig();
            case ZOO_HOTNEWS_2X2:
                return new SelectableListConfig();
            case ZOO_PIC_2X2:
            case ZOO_PIC_4X2:
            case ZOO_PIC_4X4:
                return new ImageWidgetConfig();
            case ZOO_FULL_SCREEN_A_4X6:
            case ZOO_FULL_SCREEN_B_4X6:
            case ZOO_FULL_SCREEN_C_4X6:
                return new FullLayoutConfig();
            case 120:
                return new TitleDateConfig();
            case 121:
                return new InfoWidgetConfig();
        }

        // A null here means the id is unknown; nothing is logged or thrown.
        return null;
    }
}
