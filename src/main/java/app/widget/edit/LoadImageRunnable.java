/*
 * Main-thread step that decodes the image at path and shows it as the preview. It records the
 * image as a custom icon by setting imageSource to 3 and customIcon to the path, then selects icon
 * tab 3.
 */
package app.widget.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class LoadImageRunnable implements Runnable {
    public final WidgetEditBaseActivity activity;
    public final String path;
    public LoadImageRunnable(WidgetEditBaseActivity activity, String s) {
        this.activity = activity;
        this.path = s;
    }
    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        activity.showPreview(bitmap, path);
        activity.imageSource = 3;
        activity.customIcon = path;
        activity.selectIconTab(3);
    }

}
