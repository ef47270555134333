/*
 * Drives a 4x6 widget that embeds three sub-layouts and eight app shortcut cells. onUpdateByClick
 * builds the view tree for each widget id and nests the sub-views in their containers. Through
 * bindFullClick it gives each shortcut a PendingIntent that broadcasts the FULL_CLICK action with
 * a pos extra to the class from getProviderClass. On each broadcast, onReceive refills theData
 * with eight package and activity pairs. It then looks up the clicked pos and hands that entry to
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

public class FullProviderA extends ZooWidgetHandler {
    /**
     * The order of this list is the pos order bound in onUpdateByClick. It is rebuilt on every
     * onReceive.
     */
    public final List<IntentInfo> theData = new ArrayList<>();

    public FullProviderA(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Widget id 1009 maps to ZooWgtPvdFull and 1010 to ZooWgtPvdFull_2. Every other id falls
        // back to ZooWgtPvdFull.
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

        // Clearing before the refill keeps exactly eight entries, so pos 0 to 7 index the cells
        // directly.
        theData.clear();
        for (int index = 0; index < 8; index++) {
            IntentInfo intentInfo = new IntentInfo();
            // Each of the eight indexes has its own case, so every entry gets a package and a
            // class.
            switch (index) {
                case 0: {
                    intentInfo.packageName = "com.kugou.android";
                    intentInfo.className = "com.kugou.android.app.splash.SplashActivity";

                }
                break;
                case 1: {
                    intentInfo.packageName = "com.eg.android.AlipayGphone";
                    intentInfo.className = "com.eg.android.AlipayGphone.AlipayLogin";

                }
                break;
                case 2: {
                    intentInfo.packageName = "ctrip.android.view";
                    intentInfo.className = "ctrip.business.splash.CtripSplashActivity";

                }
                break;
                case 3: {
                    intentInfo.packageName = "com.alibaba.android.rimet";
                    intentInfo.className = "com.alibaba.android.rimet.biz.LaunchHomeActivity";
                }
                break;
                case 4: {
                    intentInfo.packageName = "com.zhihu.android";
                    intentInfo.className = "com.zhihu.android.app.ui.activity.LauncherActivity";
                }
                break;
                case 5: {
                    intentInfo.packageName = "com.baidu.searchbox";
                    intentInfo.className = "com.baidu.searchbox.SplashActivity";
                }
                break;
                case 6: {
                    intentInfo.packageName = "me.ele";
                    intentInfo.className = "me.ele.Launcher";
                }
                break;
                case 7: {
                    intentInfo.packageName = "com.tencent.wework";
                    intentInfo.className = "com.tencent.wework.launch.LaunchSplashActivity";
                }
                break;
            }

            theData.add(intentInfo);
        }

        // Any exception from reading the action, looking up the entry or launching the activity is
        // printed and ignored.
        try {
            if (intent.getAction().equals("zoo.full.wgt.action.FULL_CLICK")) {
                // A missing pos extra reads as 0, the first shortcut.
                int pos = intent.getIntExtra("pos", 0);

                // theData was just filled, so this check passes. A pos beyond 7 makes get throw,
                // and the catch absorbs that.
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
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_full_a_layout_4x6);
            RemoteViews subDialView = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_dialclock_layout);
            RemoteViews subPicView = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_pic_layout_2x2);
            RemoteViews subTextClockView = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_digitalclock_layout_4x2);
            // The sub-layouts become children of container views in the main layout. The whole
            // tree is then pushed in one updateAppWidget call.
            views.addView(R.id.full_a_2x2_container, subDialView);
            views.addView(R.id.full_a_2x2_container_2, subPicView);
            views.addView(R.id.full_a_4x2_container, subTextClockView);

            Random random = new Random();
            // baseReq falls in 0 to 9999, so the eight request codes run from baseReq to baseReq +
            // 7. For example, 42 gives codes 42 to 49, and the highest possible code is 10006.
            // PendingIntents whose intents differ only in extras count as the same, so distinct
            // request codes keep each cell's pos from being replaced by another cell's.
            int baseReq = random.nextInt(10000);

            //绑定点击事件
            bindFullClick(context, views, R.id.full_a_app1, 0, baseReq);
            bindFullClick(context, views, R.id.full_a_app2, 1, baseReq + 1);
            bindFullClick(context, views, R.id.full_a_app3, 2, baseReq + 2);
            bindFullClick(context, views, R.id.full_a_app4, 3, baseReq + 3);
            bindFullClick(context, views, R.id.full_a_app5, 4, baseReq + 4);
            bindFullClick(context, views, R.id.full_a_app6, 5, baseReq + 5);
            bindFullClick(context, views, R.id.full_a_app7, 6, baseReq + 6);
            bindFullClick(context, views, R.id.full_a_app8, 7, baseReq + 7);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Builds the explicit broadcast for one cell. In onReceive, pos selects the theData entry, and
     * req becomes the request code passed to createPendingIntent.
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
