/*
 * Snapshots a view's drawing cache into a PNG in the app's external "preImages" directory and
 * returns the file path. It returns null when the view is null, no cache bitmap is produced, the
 * directory does not exist, or opening or compressing the file throws.
 */
package com.syritra.zoo.widget.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class FileUtil {

    private static final String TAG = "FileUtil";

    public static String createAndSaveThumbnail(Context context, View view, String fileName) {
        String filePath = null;
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            // The copy is taken before the cache is disabled, because disabling the cache frees
            // the cache bitmap.
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap);
            //释放资源
            view.setDrawingCacheEnabled(false);

            String targetPath = context.getExternalFilesDir("preImages").getAbsolutePath();
            Log.d(TAG, "Save Path=" + targetPath);

            // 目录不存在则不保存
            File appDir = new File(targetPath);
            if (!appDir.exists()) {
                Log.d(TAG, "TargetPath isn't exist");
                return filePath;
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = UUID.randomUUID().toString();
            }
            // The extension is always appended, so "a" becomes "a.png" and "a.png" becomes
            // "a.png.png"; an empty name gets a random UUID first.
            fileName += ".png";
            File file = new File(targetPath, fileName);

            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(file);
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                filePath = targetPath + File.separator + fileName;
                outputStream.flush();
                outputStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }
}
