/*
 * Handles a cloud icon chosen in the editor's icon dialog. The image's URL and the editor's layout
 * id name a file in the app's external files folder. A file already there is shown at once.
 * Otherwise a loading dialog opens and FileDownloader fetches the image, with
 * ImageCompressCallback given the dialog, layout id and file name for the rest.
 */
package app.widget.edit;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

import zoo.widget.download.FileDownloader;
import app.widget.bean.ComponentSummary;
import app.widget.util.DialogFactory;

public class CloudIconSelectCallback implements DialogFactory.ItemCallback {
    public final WidgetEditBaseActivity activity;

    public CloudIconSelectCallback(WidgetEditBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(ComponentSummary component) {
        // Nothing happens when no component or no file URL is chosen.
        if (component == null || TextUtils.isEmpty(component.fileUrl)) {
            return;
        }
        // The same layout id feeds both the file name and ImageCompressCallback, so the two always
        // agree.
        int widgetId = (int) activity.layoutId;
        String url = component.fileUrl;
        // The folder is per app under external storage. FileDownloader writes into the same
        // folder, so a finished download is found here on the next pick.
        String cacheDir = activity.getExternalFilesDir("edited_widget_icon").getAbsolutePath();
        // The cache name joins the URL hash and the layout id, so one image is downloaded once per
        // layout; hash 12345 and layout 107 give 12345_107.
        String fileName = String.valueOf(url.hashCode()) + "_" + widgetId;
        File file = new File(cacheDir, fileName);
        // A cached file skips the download and the loading dialog and is shown at once on the main
        // thread.
        if (file.exists()) {
            // The post runs LoadImageRunnable on a later main-thread pass, even when call itself
            // already runs on the main thread.
            new Handler(Looper.getMainLooper()).post(new LoadImageRunnable(activity, file.getAbsolutePath()));
        } else {
            Dialog loading = DialogFactory.showLoadingDialog(activity, "");
            new FileDownloader().download(url, cacheDir, fileName, new ImageCompressCallback(activity, widgetId, fileName, loading));
        }
    }

}
