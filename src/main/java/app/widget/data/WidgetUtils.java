/*
 * Derives display facts about a widget type: a size level from 1 to 4, the pixel size for that
 * level from dimension resources, a size label, and description strings loaded through AppUtil.
 * getSizeLevel is the hub. getWidgetSizePixels and WidgetViewItem both call it, and
 * getWidgetTypeDesc accepts the same 1-to-4 range it returns.
 */
package app.widget.data;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.content.Context;

import app.widget.util.AppUtil;

import com.syritra.zoo.widget.lib.R;

public class WidgetUtils {
    public static int counter;
    /**
     * Codes 0 to 4 accepted by getSizeLabel, one per label.
     */
    public static final int[] sizeCodes = {0,1,2,3,4};
    /**
     * The four values getSizeLevel can return.
     */
    public static final int[] sizeLevels = {1,2,3,4};

    /**
     * Every type not listed below, including unknown ones, gets level 1, so the result is always 1
     * to 4. The long is narrowed to int before comparing, so values outside the int range wrap.
     * For example, ZOO_PIC_4X4 gives 3 and type 121 gives 2.
     */
    public static int getSizeLevel(long widgetType){
        int widgetSize = (int)widgetType;
        int levelIndex = 1;
        if(widgetSize == ZOO_DIGITAL_CLOCK_4X2 || widgetSize == ZOO_SHORTCUT_A_4X2
                || widgetSize == ZOO_SHORTCUT_B_4X2 || widgetSize == ZOO_WEATHER_4X2 || widgetSize == ZOO_NOTE_4X2
                || widgetSize == ZOO_CALENDAR_4X2 || widgetSize == ZOO_PIC_4X2 || widgetSize == 121) {
            //2
            levelIndex = 2;
        }else if( widgetSize == ZOO_PIC_4X4) {
            //3
            levelIndex = 3;
        }else if(widgetSize == ZOO_FULL_SCREEN_A_4X6 || widgetSize == ZOO_FULL_SCREEN_B_4X6 || widgetSize == ZOO_FULL_SCREEN_C_4X6){
            //4
            levelIndex = 4;
        }
        return levelIndex;
    }

    /**
     * Codes 0, 2, 3 and 4 pick the label at the same index. Code 1 and every other value, such as
     * -1 or 5, fall to the default and get index 1's label.
     */
    public static String getSizeLabel(int sizeCode){
        String [] sizeNames = new String[]{
                "全部组件","小号","中号","大号","特大"
        };
        switch (sizeCode){
            case 0:
                return sizeNames[0];
            case 2:
                return sizeNames[2];
            case 3:
                return sizeNames[3];
            case 4:
                return sizeNames[4];
            default:
                return sizeNames[1];
        }
    }

    /**
     * Returns {width, height} in pixels, each a float from getDimension truncated by the cast.
     * Since getSizeLevel only returns 1 to 4, one branch always runs and the zero starting values
     * never reach the result. For level 2 the pair is zoo_wgt_size_4 by zoo_wgt_size_2.
     */
    public static int[] getWidgetSizePixels(Context context, int widgetType){
        int[] ret = new int[2];
        int w = 0;
        int h = 0;
        int levelIndex = getSizeLevel(widgetType);

        if(levelIndex == 1){
            //2x2
            w = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_2);
            h = w;
        }else if(levelIndex == 2){
            //4x2
            w = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_4);
            h = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_2);
        }else if(levelIndex == 3){
            //4x4_2
            w = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_4);
            h = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_4_2);
        }else if(levelIndex == 4){
            w = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_4);
            h = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_6);
        }
        ret[0] = w;
        ret[1] = h;
        return ret;
    }

    public static String getWidgetDesc(Context context,int widgetType){
        String desc = "";
        // Starting resource, kept for any type that no branch below matches.
        int resId = R.string.zoo_wgt_other_desc;
        if(widgetType == ZOO_DIAL_CLOCK_2X2
                ||widgetType == ZOO_DIGITAL_CLOCK_2X2
                ||widgetType == ZOO_DIGITAL_CLOCK_4X2 ){
            resId = R.string.zoo_wgt_time_desc;
        }else if(widgetType == ZOO_SHORTCUT_A_4X2 || widgetType == ZOO_SHORTCUT_B_4X2 ){
            resId = R.string.zoo_wgt_shortcut_desc;
        }else if(widgetType == ZOO_WEATHER_2X2 || widgetType == ZOO_WEATHER_4X2 ){
            resId = R.string.zoo_wgt_weather_desc;
        }else if(widgetType == ZOO_NOTE_2X2 || widgetType == ZOO_NOTE_4X2 ){
            resId = R.string.zoo_wgt_note_desc;
        }else if(widgetType == ZOO_CALENDAR_A_2X2 || widgetType == ZOO_CALENDAR_B_2X2  || widgetType == ZOO_CALENDAR_4X2){
            resId = R.string.zoo_wgt_calendar_desc;
        }else if(widgetType == ZOO_PIC_2X2 || widgetType == ZOO_PIC_4X2  || widgetType == ZOO_PIC_4X4){
            resId = R.string.zoo_wgt_pic_desc;
        }else if(widgetType == ZOO_FAVINFO_2X2 ){
            resId = R.string.zoo_wgt_favinfo_desc;
        }else if(widgetType == ZOO_HOTNEWS_2X2 ){
            resId = R.string.zoo_wgt_hotnews_desc;
        }else if(widgetType == 120 ){
            resId = R.string.zoo_wgt_countdown_desc;
        }else if(widgetType == 121 ){
            resId = R.string.zoo_wgt_love_desc;
        }else if(widgetType >= ZOO_FULL_SCREEN_A_4X6 && widgetType <= ZOO_FULL_SCREEN_C_4X6 ){
            resId = R.string.zoo_wgt_full_desc;
        }
        desc = AppUtil.getStringSafe(context,resId);
        return desc;
    }

    /**
     * Despite the parameter name, the switch takes a size level from 1 to 4, the range
     * getSizeLevel returns. Any other value skips the lookup and returns null.
     */
    public static String getWidgetTypeDesc(Context context,int widgetType){
        String desc = null;
        int resId = 0;
        switch (widgetType){
            case 1:
                resId=R.string.zoo_widget_type_desc_small;
                break;
            case 2:
                resId=R.string.zoo_widget_type_desc_middle;
                break;
            case 3:
                resId=R.string.zoo_widget_type_desc_big;
                break;
            case 4:
                resId=R.string.zoo_widget_type_desc_huge;
                break;
        }
        if(resId != 0){
            desc = AppUtil.getStringSafe(context,resId);
        }
        return desc;
    }
}
