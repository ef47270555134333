/*
 * Maps a numeric widget type to three things the rest of the widget code needs: its config class,
 * a new config instance, and the name of its edit screen. Each is chosen by an if-else chain over
 * the shared type constants plus the bare literals 120 and 121. The three lookups are independent
 * static methods with no shared state, and in each chain the first matching branch wins. Three
 * constant tables follow: a color list and two parallel string arrays of equal length.
 */
package app.widget.data;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import app.widget.model.AppListConfig;
import app.widget.model.ClockDialConfig;
import app.widget.model.DigitalClockConfig;
import app.widget.model.FullLayoutConfig;
import app.widget.model.HomeConfig;
import app.widget.model.ImageWidgetConfig;
import app.widget.model.InfoWidgetConfig;
import app.widget.model.NoteWidgetConfig;
import app.widget.model.SelectableListConfig;
import app.widget.model.TitleDateConfig;
import app.widget.model.WeatherWidgetConfig;
import app.widget.model.WeekDateTimeConfig;
import app.widget.model.WidgetConfig;
import app.widget.zoo.WidgetInfo;

public class WidgetRegistry {
    /**
     * Returns the WidgetConfig subclass for the type, the same class createConfig builds. Unknown
     * types get WidgetConfig itself. The cast is unchecked, so the caller's T is not verified at
     * run time and a mismatch fails only where the result is used.
     */
    public static <T extends WidgetInfo.WidgetExtra> Class<T> getConfigClass(long widgetType) {
        // Starts at the base class, so any type without a branch falls through to it. The raw
        // Class lets each branch assign without further generic checks.
        Class configClass = (Class<T>) WidgetConfig.class;
        if (widgetType == ZOO_DIAL_CLOCK_2X2) {
            configClass = (Class<T>) ClockDialConfig.class;
        } else if(widgetType == ZOO_WEATHER_2X2 || widgetType == ZOO_WEATHER_4X2){
            configClass = (Class<T>) WeatherWidgetConfig.class;
        }else if((widgetType == ZOO_PIC_2X2 || widgetType == ZOO_PIC_4X2 || widgetType == ZOO_PIC_4X4)){
            configClass = (Class<T>) ImageWidgetConfig.class;
        }else if(widgetType == ZOO_DIGITAL_CLOCK_2X2 || widgetType == ZOO_DIGITAL_CLOCK_4X2){
            configClass = (Class<T>) DigitalClockConfig.class;
        }else if((widgetType == ZOO_CALENDAR_A_2X2 || widgetType == ZOO_CALENDAR_B_2X2 || widgetType == ZOO_CALENDAR_4X2)){
            configClass = (Class<T>) WeekDateTimeConfig.class;
        }else if(widgetType == ZOO_FAVINFO_2X2 ){
            configClass = (Class<T>) AppListConfig.class;
        }else if(widgetType == ZOO_HOTNEWS_2X2){
            configClass = (Class<T>) SelectableListConfig.class;
        }else if(widgetType == 120){
            configClass = (Class<T>)TitleDateConfig.class;
        }else if(widgetType == 121){
            configClass = (Class<T>)InfoWidgetConfig.class;
        }else if(widgetType == ZOO_SHORTCUT_A_4X2 || widgetType == ZOO_SHORTCUT_B_4X2){
            configClass = (Class<T>) HomeConfig.class;
        }else if(widgetType >= ZOO_FULL_SCREEN_A_4X6 && widgetType <= ZOO_FULL_SCREEN_C_4X6){
            configClass = (Class<T>) FullLayoutConfig.class;
        }else if(widgetType >= ZOO_NOTE_2X2 && widgetType <= ZOO_NOTE_4X2){
            configClass = (Class<T>) NoteWidgetConfig.class;
        }
        return configClass;
    }

    /**
     * Returns a bare activity class name with no package prefix for the type's edit screen. A type
     * with no branch, such as any value outside these constants, returns the initial value
     * unchanged.
     */
    public static String getEditActivityName(long widgetType) {
        String activityName = "";
        if (widgetType == ZOO_DIAL_CLOCK_2X2) {
            activityName = "ZooWgtDialClockEditActivity";
        }else if(widgetType == ZOO_DIGITAL_CLOCK_2X2 || widgetType == ZOO_DIGITAL_CLOCK_4X2){
            activityName = "ZooWgtDigitalClockEditActivity";
        }else if(widgetType == ZOO_SHORTCUT_A_4X2){
            activityName = "ZooWgtShortCutAPPEditActivity";
        }else if(widgetType == ZOO_SHORTCUT_B_4X2){
            activityName = "ZooWgtShortCutBEditActivity";
        }else if(widgetType == ZOO_WEATHER_2X2 || widgetType == ZOO_WEATHER_4X2){
            activityName = "ZooWgtWeatherEditActivity";
        }else if(widgetType == ZOO_NOTE_2X2 || widgetType == ZOO_NOTE_4X2){
            activityName = "ZooWgtNoteEditActivity";
        }else if((widgetType == ZOO_CALENDAR_A_2X2 || widgetType == ZOO_CALENDAR_B_2X2 || widgetType == ZOO_CALENDAR_4X2)){
            activityName = "ZooWgtCalendarEditActivity";
        }else if((widgetType == ZOO_PIC_2X2 || widgetType == ZOO_PIC_4X2 || widgetType == ZOO_PIC_4X4)){
            activityName = "ZooWgtPicEditActivity";
        }else if(widgetType == ZOO_FAVINFO_2X2){
            activityName = "ZooWgtFavInfoEditActivity";
        }else if(widgetType == ZOO_HOTNEWS_2X2){
            activityName = "ZooWgtHotNewsEditActivity";
        }else if(widgetType == 120){
            activityName = "ZooWgtCountTimeEditActivity";
        }else if(widgetType == 121){
            activityName = "ZooWgtLoveEditActivity";
        }else if(widgetType == ZOO_FULL_SCREEN_A_4X6){
            activityName = "ZooWgtFullAEditActivity";
        }else if(widgetType == ZOO_FULL_SCREEN_B_4X6){
            activityName = "ZooWgtFullBEditActivity";
        }else if(widgetType == ZOO_FULL_SCREEN_C_4X6){
            activityName = "ZooWgtFullCEditActivity";
        }
        return activityName;
    }

    /**
     * Builds a new, default-constructed config for the type. Because of the final else the result
     * is never null: any type without a branch gets a plain WidgetConfig. Branches are tested top
     * to bottom, so if a value met two conditions the earlier branch would decide. For example,
     * ZOO_SHORTCUT_B_4X2 fails the first two tests and yields a HomeConfig at the third.
     */
    public static WidgetConfig createConfig(long widgetType) {
        WidgetConfig ret = null;
        if (widgetType == ZOO_DIAL_CLOCK_2X2) {
            ret = new ClockDialConfig();
        }else if(widgetType == ZOO_DIGITAL_CLOCK_2X2 || widgetType == ZOO_DIGITAL_CLOCK_4X2){
            ret = new DigitalClockConfig();
        }else if(widgetType == ZOO_SHORTCUT_A_4X2 || widgetType == ZOO_SHORTCUT_B_4X2){
            ret = new HomeConfig();
        }else if(widgetType == ZOO_WEATHER_2X2 || widgetType == ZOO_WEATHER_4X2){
            ret = new WeatherWidgetConfig();
        }else if(widgetType == ZOO_NOTE_2X2 || widgetType == ZOO_NOTE_4X2){
            ret = new NoteWidgetConfig();
        }else if((widgetType == ZOO_CALENDAR_A_2X2 || widgetType == ZOO_CALENDAR_B_2X2 || widgetType == ZOO_CALENDAR_4X2)){
            ret = new WeekDateTimeConfig();
        }else if((widgetType == ZOO_PIC_2X2 || widgetType == ZOO_PIC_4X2 || widgetType == ZOO_PIC_4X4)){
            ret = new ImageWidgetConfig();
        }else if((widgetType == ZOO_FAVINFO_2X2)){
            ret = new AppListConfig();
        }else if((widgetType == ZOO_HOTNEWS_2X2)){
            ret = new SelectableListConfig();
        }else if((widgetType == 120)){
            ret = new TitleDateConfig();
        }else if((widgetType == 121)){
            ret = new InfoWidgetConfig();
        }else if(widgetType >= ZOO_FULL_SCREEN_A_4X6 && widgetType <= ZOO_FULL_SCREEN_C_4X6){
            ret = new FullLayoutConfig();
        }else {
            ret = new WidgetConfig();
        }
        return ret;
    }

    /**
     * Color table in #RRGGBB form. Index 0 holds an empty entry rather than a color, so the 24
     * colors sit at indexes 1 to 24; for example, index 1 is #FFFFFF (white) and index 2 is
     * #000000 (black).
     */
    public static final String[] colorHexes = new String[]{
            "",
            "#FFFFFF",
            "#000000",
            "#690612",
            "#9B0712",
            "#CE0814",
            "#F8631D",
            "#FF9021",
            "#FFC046",
            "#FED02E",
            "#8E9AAD",
            "#E8EFF1",
            "#F8AEBA",
            "#FFC7D2",
            "#9D8189",
            "#F52D86",
            "#B3229D",
            "#711CB4",
            "#481BA5",
            "#403EC6",
            "#4666EB",
            "#4E9DF6",
            "#5AD3F8",
            "#2EFEC9",
            "#CDF0A7",
    };

    /**
     * Parallel to pagePaths: both arrays hold 31 entries, so index i in one pairs with index i in
     * the other. Several indexes repeat one ID; for example, indexes 6, 8 to 14, 17, 18, 24 and 28
     * to 30 all share the same value.
     */
    public static final String[] miniProgramIds = new String[]{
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
            "gh_0e163ff2ba74",
    };
    /**
     * Read by the same index as miniProgramIds. Each index where that array repeats its shared ID
     * holds the same path with a query string here, so those pairs are identical. Entries are
     * relative paths, some with a query after '?', and none starts with a slash.
     */
    public static final String[] pagePaths = new String[]{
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
}
