/*
 * Builds the 2x2 picture widget and passes taps on it to the controller callback. onUpdateByClick
 * rebuilds each listed widget from the stored ImageWidgetConfig. It then attaches a PendingIntent
 * with action PIC_CLICK1, aimed at the class chosen by getProviderClass. That broadcast comes back
 * to onReceive, which packs identifiers into IntentExtras and hands them to ZooWidgetController's
 * callback. Every method reads the same WidgetInfo held by the base class.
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

import zoo.widget.util.WidgetUtilsKt;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import app.widget.zoo.ZooWidgetHandler;
import app.util.lazy.IntentExtras;
import app.widget.model.ImageWidgetConfig;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_3;

public class PicWidget2x2Provider extends ZooWidgetHandler {

    public PicWidget2x2Provider(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // The host provider depends on info.appWidgetId: 1001 gives ZooWgtPvd2x2_2 and 1003 gives
        // ZooWgtPvd2x2_3. Every other id, including 1000, gives ZooWgtPvd2x2.
        switch (info.appWidgetId) {
            case 1000:
                return ZooWgtPvd2x2.class;
            case 1001:
                return ZooWgtPvd2x2_2.class;
            case 1003:
                return ZooWgtPvd2x2_3.class;
            default:
                return ZooWgtPvd2x2.class;
        }
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int clickPos) {
        super.onUpdateByClick(context, appWidgetManager, appWidgetIds, clickPos);
        for (int appWidgetId : appWidgetIds) {
            // A new RemoteViews is built for each id, so nothing set for an earlier id carries
            // over. With a null config the layout keeps its own defaults.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_pic_layout_2x2);
            ImageWidgetConfig config = info.loadExtra(ImageWidgetConfig.class);
            if (config != null) {
                WidgetUtilsKt.updatePicWidget(views, config, ZOO_PIC_2X2);
            }
            Intent intent = new Intent();
            intent.setClass(context, getProviderClass());
            intent.setAction("zoo.pic.wgt.action.PIC_CLICK1");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // click_pos is always -1 here; the clickPos argument goes only to the base class.
            intent.putExtra("click_pos", -1);
            intent.putExtra("other_info", "skip edit ui");
            PendingIntent pendingIntent = createPendingIntent(context, intent, appWidgetId);
            views.setOnClickPendingIntent(R.id.wgt_pic_img_2x2, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // If the extra is missing, -1 goes into extras.awid unchanged.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Every action first passes through super.onReceive; only PIC_CLICK1 adds the callback
        // dispatch below.
        if (intent.getAction().equals("zoo.pic.wgt.action.PIC_CLICK1")) {
            // Any exception, such as a NullPointerException when no callback is set, is caught and
            // printed, so a failed dispatch never leaves onReceive.
            try {
                ZooWidgetController.Callback cb = ZooWidgetController.getInstance().callback;
                IntentExtras extras = new IntentExtras();
                extras.uuid = info.getUuid();
                extras.awid = appWidgetId;
                extras.zwid = info.getOwnerId();
                extras.lid = ZOO_PIC_2X2;
                // from, fromName and lid together mark this as a 2x2 picture tap. The other
                // picture providers send the same from value with their own name and lid.
                extras.from = 2;
                extras.fromName = "PIC_Wgt2x2_Click";
                cb.onEvent(extras);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
