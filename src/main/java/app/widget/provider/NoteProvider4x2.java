/*
 * Draws a 4x2 note widget from the stored NoteWidgetConfig through WidgetUtilsKt.updateNoteWidget
 * with ZOO_NOTE_4X2. It binds the edit button and the background to NOTE_CLICK broadcasts aimed at
 * getProviderClass. onReceive reports a NOTE_CLICK as an IntentExtras event to the
 * ZooWidgetController callback.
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

import app.util.lazy.IntentExtras;
import app.widget.model.NoteWidgetConfig;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import app.widget.zoo.ZooWidgetHandler;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_3;
import zoo.widget.util.WidgetUtilsKt;

import java.util.Random;

public class NoteProvider4x2 extends ZooWidgetHandler {
    /**
     * The values 1004, 1005 and 1006 of info.appWidgetId pick the three 4x2 receiver classes, and
     * anything else uses the first.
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
        // A broadcast without a widget id reports awid as -1.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        String action = intent.getAction();
        if (action.equals("zoo.note.wgt.action.NOTE_CLICK")) {
            // Failures while getting the callback or inside onEvent are printed, not rethrown.
            try {
                ZooWidgetController.Callback cb = ZooWidgetController.getInstance().callback;
                IntentExtras ext = new IntentExtras();
                ext.uuid = this.info.getUuid();
                ext.awid = appWidgetId;
                ext.zwid = this.info.getOwnerId();
                ext.lid = ZOO_NOTE_4X2;
                ext.from = 2;
                ext.fromName = "Note_Wgt4x2_Click";
                cb.onEvent(ext);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public NoteProvider4x2(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager wm, int[] appWidgetIds, int clickType) {
        super.onUpdateByClick(context, wm, appWidgetIds, clickType);
        for (int appWidgetId : appWidgetIds) {
            final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_note_layout_4x2);

            // The config comes from the shared WidgetInfo, so every id in appWidgetIds is drawn
            // from the same note data. A null config leaves the layout defaults.
            NoteWidgetConfig info = this.info.loadExtra(NoteWidgetConfig.class);
            if(info != null) {
                WidgetUtilsKt.updateNoteWidget(rv, context, info, ZOO_NOTE_4X2);
            }
            Random random = new Random();
            int requestCode;

            // The codes are r and r + 1 with r in 0..9999; for example, 4210 goes to the edit
            // button and 4211 to the background. This keeps the two bindings of one update
            // distinct.
            requestCode = random.nextInt(10000);
            bindNoteButton(context, rv, R.id.note_wgt_edit_button_bg_4x2, 0, appWidgetId, requestCode);

            requestCode += 1;
            bindNoteButton(context, rv, R.id.note_wgt_bg_4x2, 1, appWidgetId, requestCode);
            wm.updateAppWidget(appWidgetId, rv);
        }
    }

    /**
     * clickPos is written to both clickType and click_pos, and it is the only extra that differs
     * between the two buttons. The broadcast targets the class from getProviderClass.
     */
    public final void bindNoteButton(Context context, RemoteViews rv, int bgViewResId, int clickPos, int appWidgetId, int requestCode) {
        Intent updateIntent1 = new Intent();
        updateIntent1.putExtra("clickType", clickPos);
        updateIntent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        updateIntent1.putExtra("click_pos", clickPos);
        updateIntent1.putExtra("other_info", "skip edit ui clickType=" + clickPos);
        updateIntent1.setClass(context, this.getProviderClass());
        updateIntent1.setAction("zoo.note.wgt.action.NOTE_CLICK");
        PendingIntent pendingIntent = createPendingIntent(context, updateIntent1, requestCode);
        rv.setOnClickPendingIntent(bgViewResId, pendingIntent);
    }
}
