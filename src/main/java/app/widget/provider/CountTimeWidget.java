/*
 * Renders a 2x2 count-time widget from a TitleDateConfig and turns taps on it into an event for
 * the controller's callback. onUpdateByClick draws each widget id and binds its background to a
 * broadcast aimed at the provider class from getProviderClass, carrying the COUNT_TIME_CLICK
 * action and the widget id. onReceive later matches that action and forwards an IntentExtras
 * record built from the handler's WidgetInfo and the tapped id. The static
 * WidgetUtilsKt.bitmapHelper is shared state and is replaced before any bitmap in a pass is
 * loaded.
 */
package app.widget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.util.lazy.IntentExtras;
import app.widget.model.TitleDateConfig;
import app.widget.parse.WidgetResources;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import app.widget.zoo.ZooWidgetHandler;
import zoo.widget.util.WidgetUtilsKt;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_3;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class CountTimeWidget extends ZooWidgetHandler {

    public CountTimeWidget(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Three ids map to their own provider classes; any other id, for example 1002, falls back
        // to ZooWgtPvd2x2, so the click intent always has a target class.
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
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // -1 marks a broadcast without a widget id; for a tap the value comes from the extra put
        // on the click intent in onUpdateByClick.
        int zooWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (intent.getAction().equals("zoo.counttime.wgt.action.COUNT_TIME_CLICK")) {
            // Any exception, including one raised by the callback itself, is printed and
            // swallowed, so a failed event never breaks the broadcast handling.
            try {
                ZooWidgetController.Callback callback = ZooWidgetController.getInstance().callback;
                IntentExtras extras = new IntentExtras();
                // uuid and owner id come from this handler's WidgetInfo, while awid comes from the
                // tapped widget's intent.
                extras.uuid = info.getUuid();
                extras.awid = zooWidgetId;
                extras.zwid = info.getOwnerId();
                extras.lid = 120L;
                extras.from = 2;
                extras.fromName = "CountTime_Wgt_Click";
                callback.onEvent(extras);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager gm, int[] appWidgetIds, int clickPos) {
        super.onUpdateByClick(context, gm, appWidgetIds, clickPos);
        for (int awid : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_count_time_layout);
            // info is the same for every id in the array, so each widget in one pass gets the same
            // config; with no config the layout defaults stay and only the click is bound.
            TitleDateConfig config = info.loadExtra(TitleDateConfig.class);
            if (config != null) {
                // The shared helper must be replaced before loadBitmap so the background is read
                // from this config's resPath rather than from whichever widget last set it.
                WidgetUtilsKt.bitmapHelper = new WidgetResources(config.resPath, 100);

                remoteViews.setImageViewBitmap(R.id.wgt_count_time_bg, WidgetUtilsKt.bitmapHelper.loadBitmap(config.bgImgPath));

                remoteViews.setTextViewText(R.id.wgt_count_time_title, config.title);
                // Config sizes are divided by three before use as dip, so a titleSize of 48 shows
                // as 16dp; date, day and unit text follow the same rule.
                remoteViews.setTextViewTextSize(R.id.wgt_count_time_title, TypedValue.COMPLEX_UNIT_DIP, config.titleSize / 3f);
                remoteViews.setTextColor(R.id.wgt_count_time_title, config.titleColor);
                // An empty or null date shows the current date in yyyy/MM/dd form instead of the
                // stored one.
                if (TextUtils.isEmpty(config.date)) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    remoteViews.setTextViewText(R.id.wgt_count_time_date, simpleDateFormat.format(calendar.getTime()));
                } else {
                    remoteViews.setTextViewText(R.id.wgt_count_time_date, config.date);
                }

                remoteViews.setTextViewTextSize(R.id.wgt_count_time_date, TypedValue.COMPLEX_UNIT_DIP, config.dateSize / 3f);
                remoteViews.setTextColor(R.id.wgt_count_time_date, config.dateColor);

                remoteViews.setTextViewText(R.id.wgt_count_time_days, WidgetUtilsKt.daysSince(config.date));
                remoteViews.setTextViewTextSize(R.id.wgt_count_time_days, TypedValue.COMPLEX_UNIT_DIP, config.daySize / 3f);
                remoteViews.setTextColor(R.id.wgt_count_time_days, config.dayColor);

                remoteViews.setTextViewTextSize(R.id.wgt_count_time_unit, TypedValue.COMPLEX_UNIT_DIP, config.unitSize / 3f);
                remoteViews.setTextColor(R.id.wgt_count_time_unit, config.unitColor);
            }

            Intent intent = new Intent();
            intent.setClass(context, getProviderClass());
            intent.setAction("zoo.counttime.wgt.action.COUNT_TIME_CLICK");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, awid);
            intent.putExtra("click_pos", -1);
            intent.putExtra("other_info", "skip edit ui");
            // The request code is drawn anew from 0 to 9999 for each widget on each pass.
            PendingIntent pendingIntent = createPendingIntent(context, intent, new Random().nextInt(10_000));
            remoteViews.setOnClickPendingIntent(R.id.wgt_count_time_bg, pendingIntent);
            // Each id gets its own RemoteViews built from scratch, so no view state from an
            // earlier widget in the loop carries over.
            gm.updateAppWidget(awid, remoteViews);
        }
    }
}
