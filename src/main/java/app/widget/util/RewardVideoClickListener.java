/*
 * On click, reaches the edit activity through the action, which must be an ActivityRef, and stores
 * the dialog as the activity's adDialog. It then shows the reward ad when one exists and is
 * cached, and otherwise shows a load-failure toast.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.ad.nativead.RewardAd;
import app.zoo.ads.callback.RewardAdLifecycle;
import app.widget.edit.WidgetEditBaseActivity;
import app.widget.edit.WidgetEditBaseActivity.ActivityRef;

import com.syritra.zoo.widget.lib.R;

public final class RewardVideoClickListener implements View.OnClickListener{
    private final DialogFactory.ReservedMarker action;
    private final Dialog dialog;

    public RewardVideoClickListener(DialogFactory.ReservedMarker action, Dialog dialog){
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v){
        // The cast is outside the try, so an action of another type throws out of onClick.
        ActivityRef dia = (ActivityRef)action;
        Dialog dial = dialog;
        WidgetEditBaseActivity act = dia.activity;
        WidgetEditBaseActivity activity = act;
        try {
            activity.adDialog = dial;
            RewardAdLifecycle adLifecycle = activity.rewardAd;
            if(adLifecycle != null && activity.rewardCached) {
                RewardAd rewardAd = (RewardAd) adLifecycle;
                rewardAd.showAd();
            } else {
                Toast.makeText(activity, R.string.zoo_load_reward_video_fail, Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Runs after the try, so the "Toast_lockElement" event is tracked with "1" whether the ad
        // showed, failed or threw.
        activity.trackEvent("Toast_lockElement", activity.wgtInfo, "1");
    }
}
