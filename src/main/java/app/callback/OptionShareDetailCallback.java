/*
 * Handles the share-detail response on the option page and chooses how to apply the component. A
 * cached zip is applied at once through OptionActivity.downloadWidget; otherwise the package is
 * downloaded and OptionDownloadCallback applies it. The loading dialog is closed on every
 * response, while the update dialog is closed only when the flow ends here without applying
 * anything.
 */
package app.callback;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import app.track.TrackManager;
import app.widget.bean.ShareDetailInfo;
import app.widget.util.WidgetUtils;
import zoo.widget.download.FileDownloader;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OptionActivity;

public class OptionShareDetailCallback implements ApiClient.ObjectCallback {
    public final OptionActivity activity;

    public OptionShareDetailCallback(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParser parser) {
        ShareDetailInfo detail = (ShareDetailInfo)parser;
        Log.d("OptionActivity", "getShareDetail data=" + detail);
        this.activity.loadingDialog.dismiss();
        if (detail != null && detail.shareInfo != null) {
            // The tracking event is sent before the package is checked, so it is recorded even
            // when the resource link turns out to be empty; componentId is turned into text by
            // concatenation with an empty string.
            TrackManager.getInstance().trackDetail("Toast_code_box", "Setting_module", (String)null, "" + detail.componentId, (String)null, (String)null, "2");
            String resDirPath = WidgetUtils.getResDirPath(this.activity.activityContext);
            String zipFileName = WidgetUtils.getZipFileName(detail.componentId);
            if (WidgetUtils.fileExists(WidgetUtils.getZipCachePath(this.activity.activityContext, detail.componentId))) {
                // 存在组件包直接设置
                OptionActivity.downloadWidget(this.activity, detail);
            } else if (!TextUtils.isEmpty(detail.fileUrl)) {
                // 下载组件包
                (new FileDownloader()).download(detail.fileUrl, resDirPath, zipFileName, new OptionDownloadCallback(this, detail));
            } else {
                Log.e("OptionActivity", "performHelpUnlockWgt 资源链接为空");
                // updateDialog can be null, in which case the method returns without further work.
                if (this.activity.updateDialog == null) {
                    return;
                }

                this.activity.updateDialog.dismiss();
            }
        } else {
            WidgetUtils.showToastRes(this.activity.activityContext, R.string.zoo_wiget_get_fail);
            if (this.activity.updateDialog == null) {
                return;
            }

            this.activity.updateDialog.dismiss();
        }
    }

    @Override
    public void onEmpty() {
        Dialog updateDialog = this.activity.updateDialog;
        if (updateDialog != null) {
            updateDialog.dismiss();
        }

        this.activity.loadingDialog.dismiss();
        WidgetUtils.showToastRes(this.activity, R.string.zoo_wiget_get_fail);
    }
}
