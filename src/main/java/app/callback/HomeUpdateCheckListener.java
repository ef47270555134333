/*
 * Receives the result of an update check for HomeActivity. The returned info is stored on the
 * activity in every case. The upgrade dialog appears only when the check succeeded and the
 * server's versionCode is above the installed one. Its button is wired to HomeDownloadListener,
 * keyed by the download URL.
 */
package app.callback;

import android.util.Log;

import com.syritra.zoo.widget.lib.page.HomeActivity;

import app.update.UpdateManager;
import app.widget.util.DialogFactory;

public class HomeUpdateCheckListener implements UpdateManager.UpdateCallback {
    public final HomeActivity activity;

    public HomeUpdateCheckListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckFailed(String errMsg) {
        Log.d("HomeActivity", "onCheckFail errMsg=" + errMsg);
    }

    @Override
    public void onCheckSuccess(boolean success, UpdateManager.DownloadInfo info) {
        Log.d("HomeActivity", "onCheckSuccess updateInfo=" + (info != null ? info.toString() : ""));
        // Stored before the checks, so a failed or null result still overwrites any earlier info.
        activity.updateInfo = info;
        if (success && info != null) {
            try {
                int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                // The test is strictly greater: installed 12 against server 13 shows the dialog,
                // and 13 against 13 does not.
                if (info.versionCode > versionCode) {
                    try {
                        DialogFactory.UpgradeInfo dialogInfo = new DialogFactory.UpgradeInfo();
                        dialogInfo.content = info.description;
                        dialogInfo.title = info.versionName;
                        dialogInfo.callback = new HomeDownloadListener(activity, info.url);
                        DialogFactory.showUpgradeDialog(activity, dialogInfo);
                        // Sets the dialog to state 0 right after showing it, so its button starts
                        // a download when tapped.
                        DialogFactory.updateDownloadState(activity, 0, 0);
                        // Set only once the dialog and its state are in place.
                        // HomeDownloadListener clears it on cancel and before install.
                        activity.loaded = true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
