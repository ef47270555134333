/*
 * Renders a 2x2 dial clock widget whose layout is picked by the config's hand id and whose
 * background, dial and spot images come from a ClockDialConfig. onUpdateByClick builds the views
 * for every widget id and binds the background to a DIALCLOCK_CLICK broadcast aimed at the
 * provider from getProviderClass. onReceive matches that action and opens the page through
 * AppUtil.openWgtH5Page. The static WidgetUtilsKt.bitmapHelper is replaced on each pass before any
 * image is loaded.
 */
package app.widget.provider;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.widget.model.ClockDialConfig;
import app.widget.parse.WidgetResources;
import app.widget.util.AppUtil;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;
import zoo.widget.util.WidgetUtilsKt;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_3;

public class DialClockWidget extends ZooWidgetHandler {

    public DialClockWidget(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Ids 1000, 1001 and 1003 map to separate providers; any other id uses ZooWgtPvd2x2.
        if (info.appWidgetId == 1000) {
            return ZooWgtPvd2x2.class;
        } else if (info.appWidgetId == 1001) {
            return ZooWgtPvd2x2_2.class;
        } else if (info.appWidgetId == 1003) {
            return ZooWgtPvd2x2_3.class;
        }
        return ZooWgtPvd2x2.class;
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager gm, int[] appWidgetIds, int clickPos) {
        super.onUpdateByClick(context, gm, appWidgetIds, clickPos);
        for (int awid : appWidgetIds) {
            // Loaded per id but from the same info, so every widget in one pass gets the same
            // config.
            ClockDialConfig config = info.loadExtra(ClockDialConfig.class);
            RemoteViews remoteViews;
            if (config != null) {
                // handID 1 to 6 each pick their own layout; e.g. handID 4 uses layout_4, while 0,
                // 7 or any other value uses the base layout, as a null config does below.
                if (config.handID == 1) {
                    remoteViews = new RemoteViews(
                            context.getPackageName(), R.layout.zoo_wgt_dialclock_layout);
                } else if (config.handID == 2) {
                    remoteViews = new RemoteViews(
                            context.getPackageName(), R.layout.zoo_wgt_dialclock_layout_2);
                } else if (config.handID == 3) {
                    remoteViews = new RemoteViews(
                            context.getPackageName(), R.layout.zoo_wgt_dialclock_layout_3);
                } else if (config.handID == 4) {
                    remoteViews = new RemoteViews(
                            context.getPackageName(), R.layout.zoo_wgt_dialclock_layout_4);
                } else if (config.handID == 5) {
                    remoteViews = new RemoteViews(
                            context.getPackageName(), R.layout.zoo_wgt_dialclock_layout_5);
                } else if (config.handID == 6) {
                    remoteViews = new RemoteViews(
                            context.getPackageName(), R.layout.zoo_wgt_dialclock_layout_6);
                } else {
                    remoteViews = new RemoteViews(
                            context.getPackageName(), R.layout.zoo_wgt_dialclock_layout);
                }

                // The helper must be replaced before the four loadBitmap calls so all images
                // resolve against this config's resPath.
                WidgetUtilsKt.bitmapHelper = new WidgetResources(config.resPath, ZOO_DIAL_CLOCK_2X2);
                remoteViews.setImageViewBitmap(R.id.wgt_dial_bg, WidgetUtilsKt.bitmapHelper.loadBitmap(config.bgImgPath));
                remoteViews.setImageViewBitmap(R.id.zoo_custom_dial, WidgetUtilsKt.bitmapHelper.loadBitmap(config.dialIconPath));
                remoteViews.setImageViewBitmap(R.id.wgt_dial_big_spot, WidgetUtilsKt.bitmapHelper.loadBitmap(config.bigDotPath));
                remoteViews.setImageViewBitmap(R.id.wgt_dial_small_spot, WidgetUtilsKt.bitmapHelper.loadBitmap(config.smallDotPath));
            } else {
                // Without a config no images are set; the layout defaults show and the click is
                // still bound.
                remoteViews = new RemoteViews(
                        context.getPackageName(), R.layout.zoo_wgt_dialclock_layout);
            }
            Intent intent = new Intent();
            intent.setClass(context, getProviderClass());
            // This action string must equal the one onReceive checks, otherwise the tap does
            // nothing in this handler.
            intent.setAction("zoo.dialclock.wgt.action.DIALCLOCK_CLICK");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, awid);
            intent.putExtra("click_pos", -1);
            intent.putExtra("other_info", "skip h5 type = 500");
            // The app widget id is the request code, so each widget keeps its own PendingIntent.
            PendingIntent pendingIntent = createPendingIntent(context, intent, awid);
            remoteViews.setOnClickPendingIntent(R.id.wgt_dial_bg, pendingIntent);
            gm.updateAppWidget(awid, remoteViews);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        int zooWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (intent.getAction().equals("zoo.dialclock.wgt.action.DIALCLOCK_CLICK")) {
            // Exceptions from opening the page are printed and swallowed so the broadcast handler
            // returns normally.
            try {
                AppUtil.openWgtH5Page(context, 500, ZOO_DIAL_CLOCK_2X2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
