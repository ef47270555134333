/*
 * Downloads a URL into a file in the background with OkHttp and reports the outcome to a
 * DownloadListener2. download enqueues a GET on the shared client. The callback creates the target
 * directory, rejects non-2xx responses, then copies the body to the file in 2048-byte chunks,
 * calling onProgress after each chunk and onComplete at end of stream. Transport failures and
 * exceptions raised while writing go to onError.
 */
package zoo.widget.download;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloader {

    /**
     * Built once in the constructor; every call to download enqueues a new Call on it.
     */
    public final OkHttpClient client;

    public FileDownloader() {
        this.client = new OkHttpClient.Builder().build();
    }

    /**
     * OkHttp invokes these on its worker thread, not on the thread that called download.
     */
    public interface DownloadListener2 {
        void onProgress(int progress);
        void onError(Exception e);
        void onComplete(File file);
    }

    public void download(String url, String dirPath, String fileName, DownloadListener2 listener) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient c = new OkHttpClient.Builder().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                int len;
                long total = 0;
                long sum = 0;
                // The directory is created before the status check, so a rejected response can
                // still leave an empty directory behind.
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onError(new IOException("Unexpected code " + response.code()));
                        return;
                    }
                    is = response.body().byteStream();
                    total = response.body().contentLength();
                    fos = new FileOutputStream(file);

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of contentLength written so far, computed in float: after 1024
                        // of 4096 bytes, 1024 / 4096 * 100 gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        listener.onProgress(progress);
                    }
                    fos.flush();
                    listener.onComplete(file);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }
}
