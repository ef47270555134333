/*
 * Drives a 4x6 widget that nests two picture sub-layouts and four app shortcut cells.
 * onUpdateByClick builds the views for each widget id and binds each shortcut, through
 * bindFullClick, to a FULL_CLICK broadcast that carries its pos. onReceive rebuilds theData with
 * four package and activity pairs on every broadcast, then launches the entry at the clicked pos
 * through AppUtil.startActivity.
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

public class FullProviderB extends ZooWidgetHandler {
    /**
     * The index in this list equals the pos bound to each shortcut. The list is refilled in each
     * onReceive.
     */
    public final List<IntentInfo> theData = new ArrayList<>();

    public FullProviderB(@NonNull WidgetInfo info) {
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

        // Clearing keeps the list at four entries, matching pos 0 to 3.
        theData.clear();
        for (int index = 0; index < 4; index++) {
            IntentInfo intentInfo = new IntentInfo();
            switch (index) {
                case 0: {
                    intentInfo.packageName = "com.xingin.xhs";
                    intentInfo.className = "com.xingin.login.activity.WelcomeActivity";
                }
                break;
                case 1: {
                    intentInfo.packageName = "com.xunmeng.pinduoduo";
                    intentInfo.className = "com.xunmeng.pinduoduo.ui.activity.HomeActivity";
                }
                break;
                case 2: {
                    intentInfo.packageName = "com.tencent.mobileqq";
                    intentInfo.className = "com.tencent.mobileqq.activity.SplashActivity";
                }
                break;
                // Index 3 shares the default branch, so the fourth shortcut gets this target.
                case 3:
                default: {
                    intentInfo.packageName = "com.netease.cloudmusic";
                    intentInfo.className = "com.netease.cloudmusic.activity.LoadingActivity";
                }
            }

            theData.add(intentInfo);
        }

        // A failed action check, lookup or launch is printed and ignored. A missing pos extra
        // reads as 0.
        try {
            if (intent.getAction().equals("zoo.full.wgt.action.FULL_CLICK")) {
                int pos = intent.getIntExtra("pos", 0);

                // This always holds after the refill. A pos beyond 3 throws from get, and the
                // catch absorbs it.
                if (theData.size() > 0) {
                    IntentInfo clickInfo = theData.get(pos);
                    AppUtil.startActivity(context, clickInfo);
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
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_full_b_layout_4x6);
            RemoteViews subPicView = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_pic_layout_2x2);
            RemoteViews subPicView2 = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_pic_layout_4x4);
            // Both picture sub-layouts are nested into their containers before the single
            // updateAppWidget call.
            views.addView(R.id.full_b_2x2_container, subPicView);
            views.addView(R.id.full_b_4x4_container, subPicView2);

            Random random = new Random();
            // The random base gives the four cells request codes from baseReq to baseReq + 3. This
            // keeps their PendingIntents distinct even though the intents differ only in the pos
            // extra.
            int baseReq = random.nextInt(10000);
            //绑定点击事件
            bindFullClick(context, views, R.id.full_b_app1, 0, baseReq);
            bindFullClick(context, views, R.id.full_b_app2, 1, baseReq + 1);
            bindFullClick(context, views, R.id.full_b_app3, 2, baseReq + 2);
            bindFullClick(context, views, R.id.full_b_app4, 3, baseReq + 3);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * The explicit broadcast carries pos for the lookup in onReceive. req is used only as the
     * PendingIntent request code.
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
