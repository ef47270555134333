/*
 * Listens for the end of a widget resource download started from the home page. Once the file is
 * on disk, it passes the stored message item to the home activity's parseWidgetInfo; failures are
 * only logged and progress is ignored.
 */
package app.callback;

import android.util.Log;

import app.widget.bean.MessageData;
import zoo.widget.download.FileDownloader;

import com.syritra.zoo.widget.lib.page.HomeActivity;

import java.io.File;

public class HomeDownloadCallback implements FileDownloader.DownloadListener2 {
    public final HomeActivity activity;
    public final MessageData.MessageItem detail;

    @Override
    public void onProgress(int progress) {
    }

    public HomeDownloadCallback(HomeActivity activity, MessageData.MessageItem detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onComplete(File file) {
        // file must be non-null, because its path is read before anything else.
        Log.e("HomeActivity", new StringBuilder("onDownloadSuccess file=").append(file.getAbsolutePath()).toString());
        HomeActivity homeActivity = this.activity;
        MessageData.MessageItem item = this.detail;
        int defaultTabIndex = HomeActivity.DEFAULT_TAB;
        homeActivity.parseWidgetInfo(item);
    }

    @Override
    public void onError(Exception e) {
        Log.e("HomeActivity", new StringBuilder("onDownloadFailed e=").append(e.getMessage()).toString());
    }
}
