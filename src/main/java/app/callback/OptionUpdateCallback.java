/*
 * Handles the result of an update check started from the options screen. Every successful check
 * stores its info on the activity. The update prompt appears only when the server reports a new
 * version, the info is present and its versionCode is higher than the installed one. Every other
 * outcome, a failed check included, shows the latest-version toast.
 */
package app.callback;

import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.Toast;

import app.update.UpdateManager;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OptionActivity;

public class OptionUpdateCallback implements UpdateManager.UpdateCallback {

    private static final String TAG = "OptionActivity";

    public final OptionActivity activity;

    public OptionUpdateCallback(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckSuccess(boolean hasNewVersion, UpdateManager.DownloadInfo updateInfo) {
        Log.d(TAG, "onCheckSuccess updateInfo=" + updateInfo);
        activity.updateInfo = updateInfo;
        if (hasNewVersion && updateInfo != null) {
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                int localVersionCode = packageInfo.versionCode;
                // Example: installed 40 and server 41 shows the prompt, while 40 and 40 shows the
                // toast even when hasNewVersion is true.
                if (updateInfo.versionCode > localVersionCode) {
                    activity.showUpdate(updateInfo.versionName, updateInfo.description, null, updateInfo.url);
                } else {
                    Toast.makeText(activity, R.string.zoo_latest_ver, Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable e) {
                // A failed package lookup is printed and shows neither the prompt nor the toast.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, R.string.zoo_latest_ver, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckFailed(String errMsg) {
        Log.d(TAG, "onCheckFail errMsg=" + errMsg);
        Toast.makeText(activity, R.string.zoo_latest_ver, Toast.LENGTH_SHORT).show();
    }
}
