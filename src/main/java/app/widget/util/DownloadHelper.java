/*
 * Downloads one file while a loading dialog is shown, and relays the downloader's callbacks to the
 * caller on the main thread. downloadFile replaces any earlier dialog, starts FileDownloader, and
 * turns each callback into a Message whose what is 1 (progress), 2 (complete) or 3 (error).
 * DownloadHandler, bound to the main looper, forwards progress and completion to the
 * DownloadCallback and closes the dialog on completion or error.
 */
package app.widget.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syritra.zoo.widget.lib.R;

import java.io.File;

import zoo.widget.download.FileDownloader;

public class DownloadHelper {

    public Dialog progressDialog = null;

    public DownloadHandler handler = null;

    public Context context = null;

    public DownloadCallback listener = null;

    public DownloadHelper(Context context, DownloadCallback listener){
        this.context = context;
        this.listener = listener;
        // The handler is bound to the main looper, so the helper can be built on any thread and
        // still deliver callbacks on the UI thread.
        this.handler = new DownloadHandler();
    }

    public interface DownloadCallback {
        void onProgress(int progress);
        void onComplete(Bundle data);
    }

    public void downloadFile(String url, String targetPath,
                             final String fileName, final int size, final long versionCode,
                             final long versionName, final int fromId, final String fromName){
        // Closes a dialog left from an earlier call before the new one is shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = DialogFactory.showLoadingDialog(context,
                context.getResources().getString(R.string.zoo_res_loading));

        FileDownloader downloader = new FileDownloader();
        downloader.download(url, targetPath, fileName, new FileDownloader.DownloadListener2(){
            @Override
            public void onProgress(int progress){
                // 下载过程，让主线程去显示
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = progress;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e){
                e.printStackTrace();
                // 下载失败，关闭dialog，显示提示文字
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onComplete(File file) {
                Message message = handler.obtainMessage();
                message.what = 2;
                // 把补充的参数放到bundle中。
                Bundle data = new Bundle();
                // Keys handed to onComplete: "1" versionName, "2" size, "3" versionCode, "4" full
                // path, "5" fromId, "6" fromName. For example, targetPath "/sdcard/dl" with
                // fileName "a.apk" gives "/sdcard/dl/a.apk".
                data.putLong("1", versionName);
                data.putInt("2", size);
                data.putLong("3", versionCode);
                data.putInt("5", fromId);
                data.putString("6", fromName);
                data.putString("4", targetPath + "/" + fileName);
                message.setData(data);
                handler.sendMessage(message);
            }
        });
    }

    public class DownloadHandler extends Handler {
        public DownloadHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(@NonNull Message msg){
            switch (msg.what) {
                case 1: // 正在下载
                    if (listener != null) {
                        // msg.obj holds the boxed Integer that onProgress stored.
                        int  progress = (int) msg.obj;
                        listener.onProgress(progress);
                    }
                    break;
                case 2: // download成功
                    // Relies on downloadFile having set progressDialog before any message arrives.
                    progressDialog.dismiss();

                    if (listener != null) {
                        Bundle data = msg.getData();
                        listener.onComplete(data);
                    }
                    break;
                case 3: // download 失败
                    // A failure never reaches the listener; the user sees only the toast.
                    progressDialog.dismiss();
                    WidgetUtils.showToastRes(context, R.string.zoo_download_failed);
                    break;
            }
        }
    }
}
