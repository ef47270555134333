/*
 * Starts a file download while a loading dialog is shown, and turns the downloader's progress,
 * completion and error events into messages for a handler on the main looper, so the listener and
 * dialog are touched on the UI thread. Message 1 carries progress, 2 carries a Bundle describing
 * the saved file, and 3 reports failure with a toast.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.download.FileDownloader;

import com.syritra.zoo.widget.lib.R;

import java.io.File;

public class DownloadHelper {
    public Dialog loadingDialog = null;
    public DownloadHandler handler = null;
    public Context context = null;

    public DownloadListener listener = null;

    public DownloadHelper(Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new DownloadHandler();
    }

    /**
     * A dialog left from an earlier call is dismissed before a new one is made, so one loading
     * dialog is tracked at a time; each call uses a new downloader.
     */
    public void download(String url, String saveDir, String saveName, int fileType, long fileSize, long fileId, int version, String checksum) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = PickerDialogs.createLoadingDialog(context, context.getResources().getString(R.string.zoo_res_loading));
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.start(url, saveDir, saveName, new FileDownloader.FileDownloadCallback() {
            @Override
            public void onProgress(int progress) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = progress;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onComplete(File file) {
                Message message = handler.obtainMessage();
                message.what = 2;
                Bundle data = new Bundle();
                data.putLong("1", fileId);
                data.putInt("2", fileType);
                data.putLong("3", fileSize);
                data.putInt("5", version);
                data.putString("6", checksum);
                // The Bundle keys are the strings "1" to "6"; the path joins saveDir and saveName
                // with a slash, e.g. "dl" and "a.zip" give "dl/a.zip".
                data.putString("4", saveDir + "/" + saveName);
                message.setData(data);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Bound to the main looper in its constructor, so it can be created from any thread.
     */
    public class DownloadHandler extends Handler {
        public DownloadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        // The progress was boxed as an Integer in onProgress and is unboxed here.
                        int progress = (int) msg.obj;
                        listener.onProgress(progress);
                    }
                    break;
                case 2:
                    loadingDialog.dismiss();
                    if (listener != null) {
                        Bundle data = msg.getData();
                        listener.onComplete(data);
                    }
                    break;
                case 3:
                    // On failure the listener is not called; the user only sees the
                    // download-failed toast.
                    loadingDialog.dismiss();
                    AdSdkPlatform.showToast(context, R.string.zoo_download_failed);
                    break;
            }
        }
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete(Bundle data);
    }
}
