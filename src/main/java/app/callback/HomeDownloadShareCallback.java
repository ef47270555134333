/*
 * Finishes the shared-widget unlock flow after HomeShareDetailCallback downloads the component
 * package. If the home activity's loaded flag is still false, it either runs the help-unlock
 * directly for a WeChat-logged-in user or shows the unlock hint dialog. The parent callback
 * supplies the activity, and the share detail is carried through unchanged.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.widget.bean.ShareDetailInfo;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;
import zoo.widget.download.FileDownloader;

import com.syritra.zoo.widget.lib.page.HomeActivity;

import java.io.File;

public class HomeDownloadShareCallback implements FileDownloader.DownloadListener2 {
    public final HomeShareDetailCallback parent;
    public final ShareDetailInfo detail;

    @Override
    public void onProgress(int progress) {

    }

    public HomeDownloadShareCallback(HomeShareDetailCallback parent, ShareDetailInfo detail) {
        this.parent = parent;
        this.detail = detail;
    }

    @Override
    public void onComplete(File file) {
        Log.e("HomeActivity", new StringBuilder("onDownloadSuccess file=").append(file.getAbsolutePath()).append(" mUpdateDialogShowing=").append(this.parent.activity.loaded).toString());
        // When loaded is already true, nothing happens after the download, not even a dialog.
        if (!this.parent.activity.loaded) {
            if (WidgetUtils.isWeChatLoggedIn(this.parent.activity)) {
                // This branch runs straight on the download callback's thread, unlike the dialog
                // branch, which is posted to the main looper.
                HomeActivity.performHelpUnlock(this.parent.activity, this.detail);
            } else {
                // 在主线程弹出提示框
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity activity = parent.activity;
                        activity.tokenDialog = DialogFactory.showUnlockHintDialog(activity, detail);
                    }
                });
            }

        }
    }

    @Override
    public void onError(Exception e) {
        Log.e("HomeActivity", new StringBuilder("onDownloadFailed e=").append(e.getMessage()).toString());
    }
}
