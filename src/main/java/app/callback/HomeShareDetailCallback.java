/*
 * Handles the share-detail response on the home page and decides how to get the shared component
 * package. If its zip is already cached, the unlock step runs at once; otherwise the package is
 * downloaded and HomeDownloadShareCallback repeats the same unlock step afterwards. The unlock
 * step is skipped while the activity's loaded flag is true, and it uses help-unlock for a
 * WeChat-logged-in user or the hint dialog otherwise.
 */
package app.callback;

import android.text.TextUtils;
import android.util.Log;

import app.widget.bean.ShareDetailInfo;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;
import zoo.widget.download.FileDownloader;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;

import com.syritra.zoo.widget.lib.page.HomeActivity;

public class HomeShareDetailCallback implements ApiClient.ObjectCallback {
    public final HomeActivity activity;

    @Override
    public void onSuccess(ResponseParser response) {
        ShareDetailInfo detail = (ShareDetailInfo)response;
        Log.d("HomeActivity", "getShareDetail data=" + detail);
        // A response without shareInfo is treated like an empty one and is only logged as a failed
        // claim.
        if (detail != null && detail.shareInfo != null) {
            String resDirPath = WidgetUtils.getResDirPath(this.activity);
            String zipFileName = WidgetUtils.getZipFileName(detail.componentId);
            if (WidgetUtils.fileExists(WidgetUtils.getZipCachePath(this.activity, detail.componentId))) {
                if (!this.activity.loaded) {
                    if (WidgetUtils.isWeChatLoggedIn(this.activity)) {
                        HomeActivity.performHelpUnlock(this.activity, detail);
                    } else {
                        DialogFactory.showUnlockHintDialog(this.activity, detail);
                    }
                }

            } else if (!TextUtils.isEmpty(detail.fileUrl)) {
                (new FileDownloader()).download(detail.fileUrl, resDirPath, zipFileName, new HomeDownloadShareCallback(this, detail));
            } else {
                Log.e("HomeActivity", "performHelpUnlockWgt 资源链接为空");
            }
        } else {
            Log.w("HomeActivity", "getShareDetail 领取失败");
        }
    }

    public HomeShareDetailCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
        Log.w("HomeActivity", "getShareDetail 领取失败");
    }
}
