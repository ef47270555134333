/*
 * Renders a two-person widget from an InfoWidgetConfig. onUpdateByClick fills a RemoteViews with a
 * background, a title, a day counter, two portraits and two city names. It then requests weather
 * for both cities through LoveWeatherCallback, which writes into that same RemoteViews. The whole
 * background is bound to a LOVE_CLICK broadcast, and onReceive turns that broadcast into an
 * IntentExtras event for the ZooWidgetController callback. Images load through the static
 * WidgetUtilsKt.bitmapHelper, which each update replaces.
 */
package app.widget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.api.ZooApi;
import app.util.lazy.IntentExtras;
import app.widget.model.InfoWidgetConfig;
import app.widget.parse.WidgetResources;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import app.widget.zoo.ZooWidgetHandler;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_3;
import zoo.widget.util.WidgetUtilsKt;

import java.util.Random;

public class LoveProvider4x2 extends ZooWidgetHandler {

    /**
     * The values 1004, 1005 and 1006 of info.appWidgetId select the three 4x2 receiver classes,
     * and anything else gets the first.
     */
    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        if(this.info.appWidgetId == 1004){
            return ZooWgtPvd4x2.class;
        }else if(this.info.appWidgetId == 1005){
            return ZooWgtPvd4x2_2.class;
        }else if(this.info.appWidgetId == 1006){
            return ZooWgtPvd4x2_3.class;
        }
        return ZooWgtPvd4x2.class;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Defaults to 0 when the click intent carries no widget id.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        String action = intent.getAction();
        if (action.equals("zoo.love.wgt.action.LOVE_CLICK")) {
            // Any exception while building or delivering the event is printed and dropped, so a
            // click does not propagate an error out of onReceive.
            try {
                ZooWidgetController.Callback cb = ZooWidgetController.getInstance().callback;
                IntentExtras ext = new IntentExtras();
                ext.uuid = this.info.getUuid();
                ext.awid = appWidgetId;
                ext.zwid = this.info.getOwnerId();
                ext.lid = 121L;
                ext.from = 2;
                ext.fromName = "Love_Wgt_Click";
                cb.onEvent(ext);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public LoveProvider4x2(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager wm, int[] appWidgetIds, int clickType) {
        super.onUpdateByClick(context, wm, appWidgetIds, clickType);
        for (int appWidgetId : appWidgetIds) {
            final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_love_layout_4x2);
            InfoWidgetConfig info = this.info.loadExtra(InfoWidgetConfig.class);
            if(info != null) {
                // The helper is a shared static, so it is replaced on every pass, and the bitmap
                // loads below resolve paths against this config's resPath.
                WidgetUtilsKt.bitmapHelper = new WidgetResources(info.resPath,121);
                //main card
                rv.setImageViewBitmap(R.id.wgt_love_bg_4x2, WidgetUtilsKt.bitmapHelper.loadBitmap(info.bgImgPath));
                rv.setImageViewBitmap(R.id.wgt_love_title_bg_4x2, WidgetUtilsKt.bitmapHelper.loadBitmap(info.titleInfo.titleBg));

                final int titleTextViewId = R.id.wgt_love_title_4x2;
                rv.setTextViewText(titleTextViewId, info.titleInfo.title);
                // Stored sizes are divided by 3 to get dip; for example, a titleSize of 48 gives
                // 16dip. The day and unit sizes below use the same scale.
                rv.setTextViewTextSize(titleTextViewId, TypedValue.COMPLEX_UNIT_DIP, info.titleInfo.titleSize / 3.0f);
                rv.setTextColor(titleTextViewId, info.titleInfo.titleColor);

                final int daysTextViewId = R.id.wgt_love_days_4x2;
                rv.setTextViewText(daysTextViewId, WidgetUtilsKt.daysSince(info.titleInfo.startDate));
                rv.setTextViewTextSize(daysTextViewId, TypedValue.COMPLEX_UNIT_DIP, info.titleInfo.daySize / 3.0f);
                rv.setTextColor(daysTextViewId, info.titleInfo.dayColor);

                rv.setTextViewTextSize(R.id.wgt_love_day_unit_4x2, TypedValue.COMPLEX_UNIT_DIP, info.titleInfo.unitSize / 3.0f);
                rv.setTextColor(R.id.wgt_love_day_unit_4x2, info.titleInfo.unitColor);

                //man, female portrait
                rv.setImageViewBitmap(R.id.wgt_love_man_portrait_4x2, WidgetUtilsKt.bitmapHelper.loadBitmap(info.portraitInfo.manIcon));
                rv.setImageViewBitmap(R.id.wgt_love_male_icon_4x2, WidgetUtilsKt.bitmapHelper.loadBitmap(info.portraitInfo.maleIcon));
                rv.setImageViewBitmap(R.id.wgt_love_woman_portrait_4x2, WidgetUtilsKt.bitmapHelper.loadBitmap(info.portraitInfo.womanIcon));
                rv.setImageViewBitmap(R.id.wgt_love_female_icon_4x2, WidgetUtilsKt.bitmapHelper.loadBitmap(info.portraitInfo.femaleIcon));
                //city, weather info
                String barStr = context.getResources().getString(R.string.zoo_city);
                String barStr2 = context.getResources().getString(R.string.zoo_district);
                String barStr3 = context.getResources().getString(R.string.zoo_county);
                // City and district are joined and the three resource suffixes are stripped.
                // replaceFirst treats the first suffix as a regex and removes only one match,
                // while replace removes every literal occurrence of the other two.
                String city1 = info.locationInfo.city1 + info.locationInfo.district1;
                city1 = city1.replaceFirst(barStr, "").replace(barStr2, "").replace(barStr3,"");
                rv.setTextViewText(R.id.wgt_love_city1_4x2, city1);

                String city2 = info.locationInfo.city2 + info.locationInfo.district2;
                city2 = city2.replaceFirst(barStr, "").replace(barStr2, "").replace(barStr3,"");
                rv.setTextViewText(R.id.wgt_love_city2_4x2, city2);
                String location = info.locationInfo.city1;
                // Weather is looked up by city only, not district. Slots 0 and 1 tell the callback
                // which icon and temperature views to fill. Both callbacks share this rv, so each
                // push keeps the values the other has already written.
                ZooApi.getInstance().getWeather("all",location, new LoveWeatherCallback(rv,wm,appWidgetId,0));
                String location2 = info.locationInfo.city2;
                ZooApi.getInstance().getWeather("all",location2, new LoveWeatherCallback(rv,wm,appWidgetId,1));
            }
            final Intent updateIntent = new Intent();
            updateIntent.setClass(context, this.getProviderClass());
            updateIntent.setAction("zoo.love.wgt.action.LOVE_CLICK");
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            updateIntent.putExtra("click_pos", -1);
            updateIntent.putExtra("other_info", "skip eidt ui");
            // The request code is drawn at random from 0 to 9999 on every update.
            int requestCode = new Random().nextInt(10000);
            PendingIntent pendingIntent = createPendingIntent(context, updateIntent, requestCode);
            rv.setOnClickPendingIntent(R.id.wgt_love_bg_4x2, pendingIntent);
            // This push happens whether or not a config was loaded, so the click binding exists
            // even on a blank widget. The weather callbacks push the same rv again when they
            // succeed.
            wm.updateAppWidget(appWidgetId, rv);
        }
    }
}
