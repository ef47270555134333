/*
 * Downloads a URL into a file asynchronously with OkHttp and reports progress, success or failure
 * to a listener. download() enqueues the request. The response callback creates the target
 * directory if needed and streams the body in 2048-byte chunks into destFileDir/destFileName,
 * reporting a percentage after each chunk. Every listener call runs on OkHttp's callback thread,
 * not the main thread.
 */
package com.syritra.zoo.widget.core.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZooDownload {
    public interface OnDownloadListener {
        void onDownloading(int progress);

        void onDownloadSuccess(File file);

        void onDownloadFailed(Exception e);
    }

    /**
     * Each ZooDownload, and so each create() call, gets its own client.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static ZooDownload create(){
        return new ZooDownload();
    }

    public void download(String url,
                         final String destFileDir,
                         final String destFileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                // If the directory cannot be created, opening the FileOutputStream throws, and the
                // catch reports the error through onDownloadFailed.
                File file = new File(destFileDir);
                if (!file.exists()){
                    file.mkdirs();
                }
                // 储存的下载文件
                File desFile = new File(file, destFileName);
                try {
                    is = response.body().byteStream();
                    // Turning a non-2xx status into an exception sends it to onDownloadFailed
                    // before the output file is opened.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(desFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 1024 of 4096 bytes gives 1024/4096*100 = 25. When contentLength
                        // is -1 because the length is unknown, the value is negative.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    listener.onDownloadSuccess(desFile);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    // The two streams are closed in separate try blocks, so an error closing one
                    // still lets the other close; these errors are ignored.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Handles errors such as connection failures, where no response arrived; listener
                // calls here run on OkHttp's thread as well.
                listener.onDownloadFailed(e);
            }
        });
    }

}
