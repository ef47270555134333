package zoo.widget.util;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import c.m.b.a.b.b0.render.WallpaperConfig;
import c.m.b.a.b.b0.wallpaper.WallpaperCallback;
import com.syritra.zoo.widget.lib.wallpaper.service.ZooWallpaperService;
import zoo.widget.download.FileDownloader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's shared helpers, which its classes import under this name (and under the other names
 * that point here): preferences, sizes, bitmaps, files and widget drawing. Only the members that
 * callers call.
 */
public final class WidgetUtilsKt {
    private WidgetUtilsKt() {
    }

    /** The MD5 digest of the string's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void putPrefLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void putPrefBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // the last picture scaled and its result: the live wallpaper scales the same picture each frame
    private static Bitmap lastScaledSource;
    private static Bitmap lastScaled;

    /**
     * The picture cut to the screen's proportions around its centre and scaled to the screen
     * size; the same bitmap when it already has that size, null for null.
     */
    public static Bitmap scaleBitmapToScreen(Context context, Bitmap src, boolean filter) {
        WallpaperConfig.measureScreen(context);
        int w = WallpaperConfig.screenWidth;
        int h = WallpaperConfig.screenHeight;
        if (src == null || (src.getWidth() == w && src.getHeight() == h)) {
            return src;
        }
        Bitmap last = lastScaled;
        if (src == lastScaledSource && last != null && last.getWidth() == w && last.getHeight() == h) {
            return last;
        }
        float scale = Math.max(w / (float) src.getWidth(), h / (float) src.getHeight());
        int cropW = Math.min(src.getWidth(), Math.round(w / scale));
        int cropH = Math.min(src.getHeight(), Math.round(h / scale));
        Bitmap crop = Bitmap.createBitmap(src, (src.getWidth() - cropW) / 2, (src.getHeight() - cropH) / 2, cropW, cropH);
        last = Bitmap.createScaledBitmap(crop, w, h, filter);
        lastScaledSource = src;
        lastScaled = last;
        return last;
    }

    /**
     * Sets the picture at path as the static wallpaper: type 0 the desktop, 1 the lock screen,
     * 2 both. The callback, when given, hears the result.
     */
    public static void setWallpaperFromFile(Context context, String path, int type, WallpaperCallback callback) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                throw new IllegalArgumentException("no picture at " + path);
            }
            WallpaperManager manager = WallpaperManager.getInstance(context);
            if (Build.VERSION.SDK_INT >= 24) {
                int which = type == 0 ? WallpaperManager.FLAG_SYSTEM
                        : type == 1 ? WallpaperManager.FLAG_LOCK
                        : WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
                manager.setBitmap(bitmap, null, true, which);
            } else {
                manager.setBitmap(bitmap);
            }
            if (callback != null) {
                callback.onSettingSucceeded(type);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onSettingFailed(String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Makes the picture at source (a URL is downloaded first) the live wallpaper with the effect
     * type (1 bubble, 2 snow, 3 sakura): stores both for the service, hands it the callback and
     * asks the system to show the service's wallpaper.
     */
    public static void downloadWallpaper(Context context, String source, int type, WallpaperCallback callback) {
        if (!source.startsWith("http")) {
            applyLiveWallpaper(context, source, type, callback);
            return;
        }
        String dir = context.getExternalFilesDir("wallpaper").getAbsolutePath();
        new FileDownloader().download(source, dir, md5String(source), new FileDownloader.DownloadListener2() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Exception e) {
                postToMainThread(() -> {
                    if (callback != null) {
                        callback.onSettingFailed("onDownloadFailed");
                    }
                });
            }

            @Override
            public void onComplete(File file) {
                postToMainThread(() -> applyLiveWallpaper(context, file.getAbsolutePath(), type, callback));
            }
        });
    }

    private static void applyLiveWallpaper(Context context, String path, int type, WallpaperCallback callback) {
        context.getSharedPreferences("dy_wallpapar", Context.MODE_PRIVATE).edit()
                .putString("wallpapar_path", path).putInt("wallpapar_type", type).commit();
        WallpaperConfig.wallpaperPath = path;
        WallpaperConfig.type = type;
        if (ZooWallpaperService.instance != null) {
            // the running service's engines take the new painter when they are shown again
            WallpaperConfig.init(ZooWallpaperService.instance);
        } else {
            WallpaperConfig.painter = null;
        }
        ZooWallpaperService.controller = callback;
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, ZooWallpaperService.class));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            } catch (ActivityNotFoundException e2) {
                ZooWallpaperService.controller = null;
                if (callback != null) {
                    callback.onSettingFailed(String.valueOf(e2.getMessage()));
                }
            }
        }
    }
}
