/*
 * Drives a 4x2 shortcut widget with five cards, each of which opens either a mini program through
 * the WeChat SDK or another app's activity through an Intent. onUpdateByClick draws the cards from
 * a HomeConfig and binds each card view to a SHORTCUT_CLICK2 broadcast carrying its position in
 * click_pos. On every received broadcast onReceive rebuilds the items list from the config, one
 * IntentInfo per position, then dispatches the click by that position. The list index therefore
 * has to line up with the positions 0 to 4 bound in onUpdateByClick, and startActivity reads from
 * the same list.
 */
package app.widget.provider;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.widget.data.WidgetRegistry;
import app.widget.model.HomeConfig;
import app.widget.model.IntentInfo;
import app.widget.parse.WidgetResources;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;
import zoo.widget.util.WidgetUtilsKt;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DailyShortcutWidget extends ZooWidgetHandler {

    /**
     * Shared between onReceive, which refills it on every broadcast, and startActivity, which
     * reads the entry at the clicked position.
     */
    public List<IntentInfo> items = new ArrayList<>();

    public DailyShortcutWidget(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        if (info.appWidgetId == 1004) {
            return ZooWgtPvd4x2.class;
        } else if (info.appWidgetId == 1005) {
            return ZooWgtPvd4x2_2.class;
        } else if (info.appWidgetId == 1006) {
            return ZooWgtPvd4x2_3.class;
        }
        return ZooWgtPvd4x2.class;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        try {
            // Cleared first so entries from an earlier broadcast never mix with the new ones; a
            // throw part way through leaves only the entries added before it.
            items.clear();
            HomeConfig config = info.loadExtra(HomeConfig.class);
            // Five entries, one per card position; with a non-null config, positions 0 to 3 read
            // config.cards at their index, so cards must hold at least four entries.
            for (int i = 0; i < 5; i++) {
                IntentInfo item = new IntentInfo();
                if (i == 0) {
                    // A card whose provider is "Ali" gets a URI to launch; any other provider, or
                    // no config, takes the other branch. Position 0 is the only one that sets
                    // openType, which the click dispatch reads.
                    if (config != null && "Ali".equals(config.cards.get(i).provider)) {
                        item.uri = "alipays://platformapi/startapp?appId=2021002170600786&page=pages/index/index&query=client_type=2";
                        item.openType = "Ali";
                    } else {
                        item.extra = "gh_0ed5d82fd775";
                        item.openType = "wechat";
                    }
                } else if (i == 1) {
                    if (config != null && "Ali".equals(config.cards.get(i).provider)) {
                        item.uri = "alipayqr://platformapi/startapp?saId=10000007";
                    } else {
                        //微信扫一扫
                        item.packageName = "com.tencent.mm";
                        item.className = "com.tencent.mm.ui.LauncherUI";
                        // startActivity uses extra as the name of a boolean extra set to true, not
                        // as a value.
                        item.extra = "LauncherUI.From.Scaner.Shortcut";
                    }
                } else if (i == 2) {
                    // healthCode picks matching entries from the two parallel arrays, so it must
                    // be in range for both. Without a config the last entry is used.
                    if (config != null) {
                        int index = config.cards.get(2).healthCode;
                        item.extra = WidgetRegistry.miniProgramIds[index];
                        item.pagePath = WidgetRegistry.pagePaths[index];
                    } else {
                        item.extra = WidgetRegistry.miniProgramIds[WidgetRegistry.miniProgramIds.length - 1];
                        item.pagePath = WidgetRegistry.pagePaths[WidgetRegistry.miniProgramIds.length - 1];
                    }
                } else if (i == 3) {
                    if (config != null && "Ali".equals(config.cards.get(i).provider)) {
                        item.uri = "alipayqr://platformapi/startapp?saId=20000056";
                    } else {
                        item.packageName = "com.tencent.mm";
                        item.className = "com.tencent.mm.plugin.offline.ui.WalletOfflineEntranceUI";
                        item.extra = "B.LauncherUI.From.Biz.Shortcut";
                        item.action = "com.tencent.mm.action.BIZSHORTCUT";
                    }
                } else {
                    //小程序
                    item.extra = "gh_3cf62f4f1d52";
                }
                items.add(item);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Only the shortcut click action is dispatched; other broadcasts still rebuild items above
        // but do nothing more.
        if (intent.getAction().equals("zoo.shortcut.wgt.action.SHORTCUT_CLICK2")) {
            // A missing click_pos defaults to 0, the first card.
            int pos = intent.getIntExtra("click_pos", 0);
            if (pos == 0) {
                // Position 0 opens a mini program only when its openType is "wechat"; with the
                // "Ali" provider it falls through to startActivity, which opens the item's URI.
                if (items.get(0).openType.equals("wechat")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = items.get(pos).extra;
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                    return;
                }
            } else if (pos == 2) {
                // Position 2 always takes the mini program route and adds the page path picked by
                // healthCode; a failure reading the path is printed and the request is still sent
                // without it.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = items.get(pos).extra;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                try {
                    req.path = items.get(2).pagePath;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                api.sendReq(req);
                return;
            } else if (pos == 4) {
                // Position 4 opens its mini program by id alone, with no page path.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = items.get(pos).extra;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
                return;
            }
            // Reached for positions 1 and 3, for position 0 when openType is not "wechat", and for
            // any other click_pos; an out-of-range value such as 7 throws inside startActivity and
            // is only logged there.
            startActivity(context, pos);
        }
    }

    /**
     * Builds an Intent from the IntentInfo at index, applying only the fields that are non-empty,
     * and starts it; any failure, including a bad index or no matching activity, is logged and
     * swallowed.
     */
    private void startActivity(Context context, int index) {
        try {
            Intent intent = new Intent();
            IntentInfo item = items.get(index);
            if (!TextUtils.isEmpty(item.action)) {
                intent.setAction(item.action);
            }
            if (!TextUtils.isEmpty(item.uri)) {
                intent.setData(Uri.parse(item.uri));
            }
            if (!TextUtils.isEmpty(item.type)) {
                // setDataAndType keeps the URI set just above, since setting only the type would
                // clear it.
                intent.setDataAndType(intent.getData(), item.type);
            }
            if (!TextUtils.isEmpty(item.category)) {
                intent.addCategory(item.category);
            }
            if (!TextUtils.isEmpty(item.packageName)) {
                intent.setPackage(item.packageName);
            }
            // An explicit component is set only when both package and class are present; a package
            // alone just limits resolution to that app.
            if (!TextUtils.isEmpty(item.packageName) && !TextUtils.isEmpty(item.className)) {
                intent.setClassName(item.packageName, item.className);
            }
            if (!TextUtils.isEmpty(item.extra)) {
                intent.putExtra(item.extra, true);
            }
            // NEW_TASK is required because this context is not an Activity, and starting an
            // activity from such a context without it fails.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            Log.e("DailyShortCutProvider", "start activity error e = " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager gm, int[] appWidgetIds, int clickPos) {
        super.onUpdateByClick(context, gm, appWidgetIds, clickPos);
        for (int awid : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_daily_shortcut_layout_4x2);
            // With no config nothing is drawn, but the five clicks are still bound below so taps
            // keep reaching onReceive.
            HomeConfig config = info.loadExtra(HomeConfig.class);
            if (config != null) {
                // The shared helper is replaced before the background and the setCardItem calls so
                // their images come from this config's resPath.
                WidgetUtilsKt.bitmapHelper = new WidgetResources(config.resPath, ZOO_SHORTCUT_B_4X2);
                remoteViews.setImageViewBitmap(R.id.zoo_wgt_daily_shortcut_bg, WidgetUtilsKt.bitmapHelper.loadBitmap(config.bgImgPath));
                WidgetUtilsKt.setCardItem(remoteViews, config, R.id.zoo_wgt_travel_card_img, R.id.zoo_wgt_travel_card_text, 0);
                WidgetUtilsKt.setCardItem(remoteViews, config, R.id.zoo_wgt_wechat_scan_img, R.id.zoo_wgt_wechat_scan_text, 1);
                WidgetUtilsKt.setCardItem(remoteViews, config, R.id.zoo_wgt_health_code_img, R.id.zoo_wgt_health_code_text,2);
                WidgetUtilsKt.setCardItem(remoteViews, config, R.id.zoo_wgt_pay_code_img, R.id.zoo_wgt_pay_code_text, 3);
                WidgetUtilsKt.setCardItem(remoteViews, config, R.id.zoo_wgt_car_code_img, R.id.zoo_wgt_car_code_text, 4);
            }


            // One random base from 0 to 9999, incremented per card, gives the five PendingIntents
            // consecutive request codes, e.g. base 42 yields 42 to 46. Android ignores extras when
            // matching PendingIntents, so distinct codes are what keep each card's click_pos
            // apart.
            int randomCode = new Random().nextInt(10_000);
            bindShortcutClick(context, remoteViews, config, R.id.zoo_wgt_travel_card, 0, randomCode);
            bindShortcutClick(context, remoteViews, config, R.id.zoo_wgt_wechat_scan, 1, ++randomCode);
            bindShortcutClick(context, remoteViews, config, R.id.zoo_wgt_health_code, 2, ++randomCode);
            bindShortcutClick(context, remoteViews, config, R.id.zoo_wgt_pay_code, 3, ++randomCode);
            bindShortcutClick(context, remoteViews, config, R.id.zoo_wgt_car_code, 4, ++randomCode);
            gm.updateAppWidget(awid, remoteViews);
        }
    }

    /**
     * other_info is filled only when config holds a card at pos.
     */
    public final void bindShortcutClick(Context context, RemoteViews remoteViews, HomeConfig config, int viewId, int pos, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("click_pos", pos);
        // A null config, or a position past the end of config.cards, simply leaves out the card
        // description.
        if (config != null && pos < config.cards.size()) {
            intent.putExtra("other_info", "card info: " + config.cards.get(pos).toJson().toString());
        }
        // The target must come from getProviderClass so the broadcast reaches the provider for
        // this widget id, and the action must equal the string onReceive checks.
        intent.setClass(context, getProviderClass());
        intent.setAction("zoo.shortcut.wgt.action.SHORTCUT_CLICK2");
        remoteViews.setOnClickPendingIntent(viewId, createPendingIntent(context, intent, requestCode));
    }
}
