/*
 * Download listener that turns the finished image file into a widget background. It decodes the
 * file, scales it to cover the widget's pixel size and rounds its corners. It then saves the
 * result to the cache under fileName and the activity's layoutId. Afterwards it posts a dialog
 * dismissal and a preview load to the main looper, in that order; on error it only dismisses the
 * dialog.
 */
package app.widget.edit;

import static zoo.widget.util.WidgetUtilsKt.dpToPx;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import zoo.widget.download.FileDownloader;
import app.widget.util.WidgetUtils;

public class ImageCompressCallback implements FileDownloader.DownloadListener2  {
    public final Dialog dialog;
    public final WidgetEditBaseActivity activity;
    public final int type;
    public final String fileName;
    public ImageCompressCallback(WidgetEditBaseActivity activity, int type, String fileName, Dialog dialog) {
        this.activity = activity;
        this.type = type;
        this.fileName = fileName;
        this.dialog = dialog;
    }
    @Override
    public void onError(Exception exc) {
        // Posting to the main looper closes the dialog on the UI thread, whatever thread reports
        // the error.
        new Handler(Looper.getMainLooper()).post(new DismissDialogRunnable(activity, dialog));
    }

    @Override
    public void onProgress(int progress) {}

    @Override
    public void onComplete(File result) {
        int widgetType = type;
        int radius = dpToPx(activity,15);
        File compressFile = result;
        Bitmap bitmap2 = BitmapFactory.decodeFile(compressFile.getAbsolutePath());
            // size[0] is used as the widget's width and size[1] as its height, both in pixels.
            int[] size = app.widget.data.WidgetUtils.getWidgetSizePixels(activity, widgetType);
            int targetWidth = size[0];
            int targetHeight = size[1];
                try {
                    int srcWidth = bitmap2.getWidth();
                    int srcHeight = bitmap2.getHeight();
                    // 计算缩放比例
                    float scaleX = (float) targetWidth / srcWidth;
                    float scaleY = (float) targetHeight / srcHeight;
                    // Example: a 600x300 target and a 1200x400 source give scaleX 0.5 and scaleY
                    // 0.75; the larger value, 0.75, yields 900x300, which fills the target height
                    // and overflows its width.
                    float scale = Math.max(scaleX, scaleY); // 保证图片完全覆盖目标区域
                    // 使用Matrix进行缩放
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    // 创建缩放后的Bitmap
                    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap2, 0, 0, srcWidth, srcHeight, matrix, true);
                    bitmap2 = scaledBitmap;
                } catch (Throwable th) {
                    // Any failure while scaling, including a null decode result, is printed, and
                    // bitmap2 keeps its unscaled value.
                    th.printStackTrace();
                }
                // 圆角处理
                Bitmap round = WidgetUtils.roundBitmap(bitmap2, radius);
                WidgetUtils.saveBitmapToCache(activity, round, fileName, null, (int) activity.layoutId);
            new Handler(Looper.getMainLooper()).post(new DismissDialogRunnable(activity, dialog));
            // Both tasks are posted to the same main looper, so the dialog is dismissed before the
            // preview load runs.
            new Handler(Looper.getMainLooper()).post(new LoadImageRunnable(activity, compressFile.getAbsolutePath()));
    }
}
