/*
 * Reacts to reward video ad events for the widget edit screen. Most events are only logged. A
 * video error closes the waiting dialog, and a valid reward closes it, clears the lock, saves,
 * then records the unlock on the server or in local storage.
 */
package app.widget.edit;

import android.content.DialogInterface;
import android.util.Log;

import app.api.ZooApi;
import app.common.CommonUtils;

import com.rentetro.wpd.sdk.QRewardVideoAd;

import java.util.Objects;

public class RewardVideoAdListener implements QRewardVideoAd.AdInteractionListener  {

    public final EditBaseActivity activity;
    public final DialogInterface dialog;

    public RewardVideoAdListener(EditBaseActivity activity, DialogInterface dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAdShow() {
        Log.d("ZooWgtEditBaseActivity", "onAdShow");
    }
    @Override
    public void onVideoComplete() {
        Log.d("ZooWgtEditBaseActivity", "onVideoComplete");
    }
    @Override
    public void onVideoError(int errCode, String errMsg) {
        Log.e("ZooWgtEditBaseActivity", "onVideoError errCode=" + errCode + " errMsg=" + errMsg);
        // The dialog may be null; then only the log line runs.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    @Override
    public void onRewardVerify(boolean isValid, int rewardNum, String rewardName) {
        Log.d("ZooWgtEditBaseActivity", "onRewardVideoCached isValid=" + isValid + " rewardNum=" + rewardNum + " rewardName=" + rewardName);
        // An invalid reward leaves lockStatus and the dialog unchanged.
        if (isValid) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // lockStatus is set to 0 before onSaveClick, so the save sees the cleared value.
            activity.lockStatus = 0;
            activity.onSaveClick();
            EditBaseActivity activity1 = this.activity;
            Objects.requireNonNull(activity1);
            try {
                // Unlock state 1 reports the unlock to the server with UnlockCallback; any other
                // state stores 1 under the widget id in zoo_wgt_unlock, and errors are printed.
                if (activity1.getUnlockState() == 1) {
                    ZooApi.getInstance().unlockComponent(activity1, activity1.wgtId, new UnlockCallback(activity1));
                } else {
                    CommonUtils.saveValue(activity1, "zoo_wgt_unlock", "" + activity1.wgtId, 1);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
    @Override
    public void onAdClose() {
        Log.d("ZooWgtEditBaseActivity", "onAdClose");
    }
    @Override
    public void onAdClick() {
        Log.d("ZooWgtEditBaseActivity", "onAdClick");
    }
}
