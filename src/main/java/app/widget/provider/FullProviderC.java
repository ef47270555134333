/*
 * Drives a 4x6 widget with four sub-layouts and four shortcut cells. Some shortcuts target an
 * explicit package and activity, while others carry only an action, optionally with a MIME type.
 * onUpdateByClick binds each cell, through bindFullClick, to a FULL_CLICK broadcast with its pos.
 * onReceive rebuilds theData on every broadcast and hands the clicked entry to
 * AppUtil.startActivity.
 */
package app.widget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.widget.model.IntentInfo;
import app.widget.util.AppUtil;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvdFull;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvdFull_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FullProviderC extends ZooWidgetHandler {
    /**
     * Entries are stored in pos order and rebuilt in each onReceive.
     */
    public final List<IntentInfo> theData = new ArrayList<>();

    public FullProviderC(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Widget id 1009 maps to ZooWgtPvdFull and 1010 to ZooWgtPvdFull_2. Other ids fall back to
        // ZooWgtPvdFull.
        if (info.appWidgetId == 1009) {
            return ZooWgtPvdFull.class;
        } else if (info.appWidgetId == 1010) {
            return ZooWgtPvdFull_2.class;
        }
        return ZooWgtPvdFull.class;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        theData.clear();
        for (int index = 0; index < 4; index++) {
            IntentInfo intentInfo = new IntentInfo();
            switch (index) {
                case 0: {
                    intentInfo.packageName = "com.tencent.mm";
                    intentInfo.className = "com.tencent.mm.ui.LauncherUI";
                }
                break;
                case 1: {
                    // This entry has no package or class, only an action and a MIME type. Which
                    // activity opens depends on how AppUtil.startActivity resolves those fields.
                    intentInfo.action = "android.intent.action.VIEW";
                    intentInfo.type = "vnd.android-dir/mms-sms";
                }
                break;
                case 2: {
                    // This entry holds only an action, with no data URI or package.
                    intentInfo.action = "android.intent.action.DIAL";
                }
                break;
                // The loop only reaches this branch for index 3, the fourth shortcut.
                default: {
                    intentInfo.packageName = "com.tencent.qqmusic";
                    intentInfo.className = "com.tencent.qqmusic.activity.AppStarterActivity";
                }
            }

            theData.add(intentInfo);
        }

        // Any exception from the action check, the lookup or the launch is printed and ignored.
        try {
            if (intent.getAction().equals("zoo.full.wgt.action.FULL_CLICK")) {
                int pos = intent.getIntExtra("pos", 0);

                // This always holds right after the refill. A pos outside 0 to 3 throws from get,
                // and the catch absorbs it.
                if (theData.size() > 0) {
                    IntentInfo clientInfo = theData.get(pos);
                    AppUtil.startActivity(context, clientInfo);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int reqCode) {
        super.onUpdateByClick(context, appWidgetManager, appWidgetIds, reqCode);
        for (int appWidgetId : appWidgetIds) {
            // Get the layout for the App Widget and attach an on-click listener to the button
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_full_c_layout_4x6);
            RemoteViews subPicView = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_pic_layout_2x2);
            RemoteViews subNoteView = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_note_layout_2x2);
            RemoteViews subTextClockView = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_digitalclock_layout_2x2);
            RemoteViews subPicView4x2 = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_pic_layout_4x2);
            // The four sub-layouts fill their containers before the main tree is pushed in one
            // updateAppWidget call.
            views.addView(R.id.full_c_2x2_container, subPicView);
            views.addView(R.id.full_c_2x2_container2, subNoteView);
            views.addView(R.id.full_c_2x2_container3, subTextClockView);
            views.addView(R.id.full_c_4x2_container, subPicView4x2);

            Random random = new Random();
            // baseReq falls in 0 to 9999, so the four request codes run from baseReq to baseReq +
            // 3. Each cell's PendingIntent therefore stays distinct and keeps its own pos.
            int baseReq = random.nextInt(10000);
            //绑定点击事件
            bindFullClick(context, views, R.id.full_c_app1, 0, baseReq);
            bindFullClick(context, views, R.id.full_c_app2, 1, baseReq + 1);
            bindFullClick(context, views, R.id.full_c_app3, 2, baseReq + 2);
            bindFullClick(context, views, R.id.full_c_app4, 3, baseReq + 3);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * pos picks the theData entry in onReceive, and req serves only as the PendingIntent request
     * code.
     */
    public final void bindFullClick(Context context, RemoteViews views, int rootViewId, int pos, int req) {
        Intent intent = new Intent();
        intent.putExtra("pos", pos);
        intent.setClass(context, getProviderClass());
        intent.setAction("zoo.full.wgt.action.FULL_CLICK");
        PendingIntent pendingIntent = createPendingIntent(context, intent, req);
        views.setOnClickPendingIntent(rootViewId, pendingIntent);
    }
}
