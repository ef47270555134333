/*
 * Reacts to the outcome of applying a wallpaper from the detail screen. Both outcomes report
 * through WidgetUtils.reportWallpaperSetting with the activity's wallpaper URL and effect type,
 * using "0" for failure and "1" for success. Success also passes the tab, shows a toast, and shows
 * the activity's interstitial ad when that field is set.
 */
package app.callback;

import android.app.Activity;
import android.widget.Toast;

import app.widget.util.WidgetUtils;
import com.syritra.zoo.widget.lib.wallpaper.apply.WallpaperCallback;
import com.rentetro.wpd.sdk.QInterstitialAd;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperSetCallback implements WallpaperCallback{
    public final WallpaperDetailActivity activity;

    @Override
    public void onSettingFailed(String error) {
        WidgetUtils.reportWallpaperSetting("setting_wp","0", activity.wallpaperUrl,
                activity.effectType+"", "");
        if (error != null) {
            // An error starting with "cancel" counts as a user cancel and gets no toast. A null
            // error also shows nothing, but the failure has already been reported above.
            if (error.startsWith("cancel")) {
                // 取消

            } else {
                Activity target = activity;
                Toast.makeText(target, target.getResources().getString(R.string.zoo_setting_wp_fail), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onSettingSucceeded(int mTab) {
        WidgetUtils.reportWallpaperSetting("setting_wp","1",activity.wallpaperUrl,
                activity.effectType+"", mTab+"");
        Toast.makeText(activity, activity.getResources().getString(R.string.zoo_setting_wp_success), Toast.LENGTH_SHORT)
                .show();
        QInterstitialAd ad = activity.interstitialAd;
        // When the activity holds no ad, success ends after the toast.
        if(ad!=null) {
            ad.showAd(activity);
        }
    }

    public WallpaperSetCallback(WallpaperDetailActivity activity) {
        this.activity=activity;
    }
}
