/*
 * Completes the option page's package download started by OptionShareDetailCallback. On success it
 * hands the share detail to OptionActivity.downloadWidget; on failure it closes the activity's
 * update dialog if one exists and shows the load-failed toast. Both paths reach the activity
 * through the parent callback.
 */
package app.callback;

import android.app.Dialog;
import android.util.Log;

import app.widget.bean.ShareDetailInfo;
import app.widget.util.WidgetUtils;
import zoo.widget.download.FileDownloader;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OptionActivity;

import java.io.File;

public class OptionDownloadCallback implements FileDownloader.DownloadListener2 {
    public final OptionShareDetailCallback parent;
    public final ShareDetailInfo detail;

    @Override
    public void onProgress(int progress) {
    }

    public OptionDownloadCallback(OptionShareDetailCallback parent, ShareDetailInfo detail) {
        this.parent = parent;
        this.detail = detail;
    }

    @Override
    public void onComplete(File file) {
        Log.e("OptionActivity", new StringBuilder("onDownloadSuccess file=").append(file.getAbsolutePath()).toString());
        OptionActivity.downloadWidget(this.parent.activity, this.detail);
    }

    @Override
    public void onError(Exception e) {
        Log.e("OptionActivity", new StringBuilder("onDownloadFailed e=").append(e.getMessage()).toString());
        // updateDialog may be null here, so it is checked before dismissing; the toast is shown
        // either way.
        Dialog updateDialog = this.parent.activity.updateDialog;
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        WidgetUtils.showToastRes(this.parent.activity.activityContext, R.string.zoo_widget_pkg_load_fail);
    }
}
