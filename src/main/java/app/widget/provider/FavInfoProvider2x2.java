/*
 * Drives a 2x2 widget with four shortcut cells, each of which opens a hard-coded app activity.
 * onUpdateByClick inflates the layout and gives each cell a PendingIntent that broadcasts back to
 * the provider class returned by getProviderClass. When that broadcast arrives, onReceive rebuilds
 * theData with four IntentInfo targets. For the click action it then passes the click_pos extra to
 * startActivity, which turns the matching entry into a launch intent. Because theData is refilled
 * on every onReceive, startActivity only sees targets built earlier in the same call.
 */
package app.widget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.widget.model.IntentInfo;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FavInfoProvider2x2 extends ZooWidgetHandler {
    /**
     * A cell's click_pos is its index in this list. The list is cleared and refilled in each
     * onReceive, so its contents are only meaningful between that rebuild and the launch in the
     * same call.
     */
    public List<IntentInfo> theData = new ArrayList<>();

    public FavInfoProvider2x2(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Widget ids 1000, 1001 and 1003 each map to their own provider class. Any other id, 1002
        // included, falls back to ZooWgtPvd2x2. Click intents target whichever class this returns.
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

        // Clearing before the refill keeps the list at exactly four entries across repeated
        // broadcasts, so indexes 0 to 3 always match the four cells.
        theData.clear();
        for (int index = 0; index < 4; index++) {
            IntentInfo intentInfo = new IntentInfo();
            switch (index) {
                case 0: {
                    intentInfo.packageName = "com.jingdong.app.mall";
                    intentInfo.className = "com.jingdong.app.mall.main.MainActivity";
                }
                break;
                case 1: {
                    intentInfo.packageName = "com.taobao.taobao";
                    intentInfo.className = "com.taobao.tao.welcome.Welcome";
                }
                break;
                case 2: {
                    intentInfo.packageName = "me.ele";
                    intentInfo.className = "me.ele.Launcher";
                }
                break;
                // The loop only reaches this branch for index 3, the fourth cell.
                default: {
                    intentInfo.packageName = "com.jingdong.app.mall";
                    intentInfo.className = "com.jingdong.app.mall.main.MainActivity";
                }
            }

            theData.add(intentInfo);
        }

        // Only the click action launches anything. Other broadcasts still rebuild theData but stop
        // here. A missing click_pos extra reads as 0, the first cell.
        if (intent.getAction().equals("zoo.favinfo.wgt.action.FAVINFO_CLICK")) {
            //点击了条目
            int pos = intent.getIntExtra("click_pos", 0);

            startActivity(context, pos);
        }
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int reqCode) {
        super.onUpdateByClick(context, appWidgetManager, appWidgetIds, reqCode);
        for (int appWidgetId : appWidgetIds) {
            // Get the layout for the App Widget and attach an on-click listener to the button
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_favinfo_layout_2x2);
            Random random = new Random();
            random.nextInt(10000);

            // Positions 0 to 3 passed here must line up with the order in which onReceive fills
            // theData.
            bindFavClick(context, views, R.id.favinfo_wgt_1st_icon_root_2x2, 0);
            bindFavClick(context, views, R.id.favinfo_wgt_2nd_icon_2x2, 1);
            bindFavClick(context, views, R.id.favinfo_wgt_3rd_icon_2x2, 2);
            bindFavClick(context, views, R.id.favinfo_wgt_4th_icon_2x2, 3);


            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * The intent names getProviderClass explicitly, so a click comes back as a broadcast to that
     * provider carrying the action checked in onReceive. Each cell's position is its request
     * code, so the four cells keep their own click_pos.
     */
    public final void bindFavClick(Context context, RemoteViews views, int rootViewId, int pos) {
        Intent intent = new Intent();
        intent.putExtra("click_pos", pos);
        intent.putExtra("other_info", "ad click");
        intent.setClass(context, getProviderClass());
        intent.setAction("zoo.favinfo.wgt.action.FAVINFO_CLICK");
        PendingIntent pendingIntent = createPendingIntent(context, intent, pos);
        views.setOnClickPendingIntent(rootViewId, pendingIntent);
    }

    /**
     * Builds the launch intent from only those IntentInfo fields that are non-empty. When both
     * package and class are present, setClassName makes the intent explicit.
     */
    private void startActivity(Context context, int pos) {
        try {
            Intent i = new Intent();
            IntentInfo iinfo = theData.get(pos);
            if (!TextUtils.isEmpty(iinfo.action)) {
                i.setAction(iinfo.action);
            }
            if (!TextUtils.isEmpty(iinfo.uri)) {
                i.setData(Uri.parse(iinfo.uri));
            }
            if (!TextUtils.isEmpty(iinfo.type)) {
                // setDataAndType reuses the URI already set, because setting a type alone would
                // clear it. With no uri, getData returns null and only the type applies.
                i.setDataAndType(i.getData(), iinfo.type);
            }
            if (!TextUtils.isEmpty(iinfo.category)) {
                i.addCategory(iinfo.category);
            }
            if (!TextUtils.isEmpty(iinfo.packageName)) {
                i.setPackage(iinfo.packageName);
            }
            if (!TextUtils.isEmpty(iinfo.packageName) && !TextUtils.isEmpty(iinfo.className)) {
                i.setClassName(iinfo.packageName, iinfo.className);
            }
            // NEW_TASK is required because the context delivered to a broadcast handler is not an
            // Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Throwable e) {
            Log.e("ZooFavInfoProvider2x2", "start activity error e = " + e.getMessage());
            e.printStackTrace();
        }
    }
}
