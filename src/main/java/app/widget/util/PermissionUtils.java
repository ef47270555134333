/*
 * Starts the activities that supply the editors' pictures. Both starters use
 * startActivityForResult, so the caller's requestCode tells its results apart.
 */
package app.widget.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The editors' picture steps: the storage permission they ask for, the gallery pick and the
 * system crop. Each result comes back to the activity's onActivityResult under the given code.
 */
public class PermissionUtils {
    /**
     * Lists only READ_EXTERNAL_STORAGE, in the array form that Android's permission request calls
     * take.
     */
    public static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Opens the gallery to pick one picture. */
    public static void openPicker(Activity activity, int requestCode) {
        // ACTION_PICK on the external images collection asks a gallery app for one existing
        // picture.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Crops the picture at source to aspectX:aspectY, outputX x outputY pixels, into target. */
    public static void startCrop(Activity activity, Uri source, Uri target, int aspectX, int aspectY,
                                 int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // Grants the crop activity read access to source, which another app could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX and aspectY fix the crop frame's ratio. For example, 2 and 1 with outputX 400
        // and outputY 200 crop a 2:1 area saved as 400 by 200 pixels.
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the result is written to target instead of
        // being sent back as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.putExtra("outputFormat", "PNG");
        activity.startActivityForResult(intent, requestCode);
    }
}
