/*
 * Shows four app shortcuts in a 4x2 widget from the stored HomeConfig and starts the matching app
 * when one is tapped. onUpdateByClick draws the background and four icon slots, then binds each
 * slot to a SHORTCUT_CLICK1 broadcast carrying its slot index as click_pos. onReceive rebuilds the
 * shortcuts list from config.apps on every broadcast before reading click_pos, so the index refers
 * to the config stored at tap time. startActivity then turns that entry into an Intent or a
 * package launch.
 */
package app.widget.provider;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.widget.model.HomeConfig;
import app.widget.model.IntentInfo;
import app.widget.parse.WidgetResources;
import app.widget.util.AppUtil;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zoo.widget.util.WidgetUtilsKt;

public class ShortcutProvider4x2 extends ZooWidgetHandler {

    /**
     * Entries follow config.apps order, so slot n reads shortcuts.get(n).
     */
    public List<IntentInfo> shortcuts = new ArrayList<>();

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Ids 1005 and 1006 pick the second and third 4x2 provider classes. 1004 and any other id
        // default to ZooWgtPvd4x2.
        switch (info.appWidgetId) {
            default:
            case 1004:
                return ZooWgtPvd4x2.class;
            case 1005:
                return ZooWgtPvd4x2_2.class;
            case 1006:
                return ZooWgtPvd4x2_3.class;
        }
    }

    public ShortcutProvider4x2(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        // Cleared first so entries from an earlier broadcast do not stay ahead of the current
        // config's apps.
        shortcuts.clear();
        HomeConfig config = info.loadExtra(HomeConfig.class);
        if (config != null && config.apps.size() > 0) {
            for (int i = 0; i < config.apps.size(); i++) {
                shortcuts.add(config.apps.get(i).intentInfo);
            }
        }
        if (intent.getAction().equals("zoo.shortcut.wgt.action.SHORTCUT_CLICK1")) {
            // A missing click_pos falls back to slot 0.
            int pos = intent.getIntExtra("click_pos", 0);
            startActivity(context, pos);
        }
    }

    private void startActivity(Context context, int index) {
        try {
            Intent intent = new Intent();
            // An index past the end of shortcuts throws here and lands in the catch below, so a
            // tap on a slot with no app only logs.
            IntentInfo info = shortcuts.get(index);
            if (!TextUtils.isEmpty(info.action)) {
                intent.setAction(info.action);
            }
            if (!TextUtils.isEmpty(info.uri)) {
                intent.setData(Uri.parse(info.uri));
            }
            if (!TextUtils.isEmpty(info.type)) {
                // setDataAndType is used because setType alone would clear the data set above.
                // Passing intent.getData() keeps the uri, or null when none was given.
                intent.setDataAndType(intent.getData(), info.type);
            }
            if (!TextUtils.isEmpty(info.category)) {
                intent.addCategory(info.category);
            }
            if (!TextUtils.isEmpty(info.packageName)) {
                intent.setPackage(info.packageName);
            }
            if (!TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(info.className)) {
                // An explicit component is set only when both package and class names are present.
                // A package alone just narrows resolution through setPackage.
                intent.setClassName(info.packageName, info.className);
            }
            // NEW_TASK is needed because the start comes from a broadcast context, not from an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An entry that has only a package name, with no action, class or uri, goes to
            // launchAppByPackage instead of the built intent.
            if (TextUtils.isEmpty(info.action) && TextUtils.isEmpty(info.className) && TextUtils.isEmpty(info.uri) && !TextUtils.isEmpty(info.packageName)) {
                AppUtil.launchAppByPackage(context, info.packageName);
            } else {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            // Any failure, such as no matching activity or a bad index, is only logged and the tap
            // does nothing.
            Log.e("ZooAppShortCutProvider", "start activity error e = " + e.getMessage());
        }
    }


    @Override
    public void onUpdateByClick(Context context, AppWidgetManager appWidgetManager, int[] ids, int width) {
        super.onUpdateByClick(context, appWidgetManager, ids, width);
        for (int appWidgetId : ids) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_app_shortcut_layout_4x2);
            HomeConfig config = info.loadExtra(HomeConfig.class);
            if (config != null) {
                // Stored in the static WidgetUtilsKt.bitmapHelper, replacing any earlier helper,
                // before the background and setAppIcon calls that follow.
                WidgetUtilsKt.bitmapHelper = new WidgetResources(config.resPath, ZOO_SHORTCUT_A_4X2);
                Bitmap shortBg = WidgetUtilsKt.bitmapHelper.loadBitmap(config.bgImgPath);
                views.setImageViewBitmap(R.id.zoo_wgt_shortcut_bg_a, shortBg);
                // Slots 0 to 3 use the same indexes that the click bindings below send as
                // click_pos.
                WidgetUtilsKt.setAppIcon(views, config, R.id.zoo_wgt_app_shortcut1_bg, R.id.zoo_wgt_app_shortcut1_icon, R.id.zoo_wgt_app_shortcut1_text, 0);
                WidgetUtilsKt.setAppIcon(views, config, R.id.zoo_wgt_app_shortcut2_bg, R.id.zoo_wgt_app_shortcut2_icon, R.id.zoo_wgt_app_shortcut2_text, 1);
                WidgetUtilsKt.setAppIcon(views, config, R.id.zoo_wgt_app_shortcut3_bg, R.id.zoo_wgt_app_shortcut3_icon, R.id.zoo_wgt_app_shortcut3_text, 2);
                WidgetUtilsKt.setAppIcon(views, config, R.id.zoo_wgt_app_shortcut4_bg, R.id.zoo_wgt_app_shortcut4_icon, R.id.zoo_wgt_app_shortcut4_text, 3);
            }
            // Four consecutive codes from a random start below 10000 give each slot its own
            // request code; for example, 9998 yields 9998 to 10001. Slots are bound even when
            // config is null.
            int startCode = new Random().nextInt(10000);
            bindShortcutClick(context, views, config, R.id.zoo_wgt_app_shortcut1_root, 0, startCode++);
            bindShortcutClick(context, views, config, R.id.zoo_wgt_app_shortcut2_root, 1, startCode++);
            bindShortcutClick(context, views, config, R.id.zoo_wgt_app_shortcut3_root, 2, startCode++);
            bindShortcutClick(context, views, config, R.id.zoo_wgt_app_shortcut4_root, 3, startCode++);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * 绑定快捷图标的点击事件
     */
    public final void bindShortcutClick(Context context, RemoteViews views, HomeConfig config, int id, int click_pos, int requestCode) {
        // other_info is filled only when config holds an app at click_pos; it is only descriptive and
        // onReceive never reads it.
        Intent intent = new Intent();
        // Read back by onReceive to choose the shortcuts entry.
        intent.putExtra("click_pos", click_pos);
        intent.putExtra("other_info", "skip info: " + (config != null && click_pos < config.apps.size() ? config.apps.get(click_pos).intentInfo.toJson().toString() : ""));
        // Targets the class that getProviderClass returns for this widget id, with the action that
        // onReceive checks.
        intent.setClass(context, getProviderClass());
        intent.setAction("zoo.shortcut.wgt.action.SHORTCUT_CLICK1");
        PendingIntent pendingIntent = createPendingIntent(context, intent, requestCode);
        views.setOnClickPendingIntent(id, pendingIntent);
    }

}
