/*
 * Reads a widget resource package, a zip archive at packagePath, in two ways. loadConfig opens the
 * archive on a background thread, reads style/config.xml with an XmlPullParser and hands it to one
 * WidgetConfigParser method chosen by packageMode, posting its load errors to the main thread
 * through LoadCallback. loadBitmap decodes images under style/ from the same archive and caches
 * them in bitmapCache by entry name. Both share the zipFile field, open packagePath_dec in place
 * of packagePath when FileUtils.exists accepts it, and delete that _dec file in their finally
 * blocks.
 */
package app.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.common.LogFormatter;
import app.parser.WidgetConfigParser;
import app.util.FileUtils;
import app.widget.model.WidgetInfo;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WidgetResourceLoader {

    public static int mode;
    public static String basePath;
    /**
     * Per-instance copies read by loadConfig and loadBitmap; the static mode and basePath are not
     * read within this class.
     */
    private final int packageMode;
    private final String packagePath;
    /**
     * Opened on demand by loadBitmap and reopened by every loadConfig run from its background
     * thread; later loadBitmap calls reuse whichever archive is stored.
     */
    public ZipFile zipFile;
    /**
     * Keyed by the full entry name, style/ plus the requested path; every get and put locks on the
     * map itself.
     */
    public final HashMap<String, CachedBitmap> bitmapCache = new HashMap<>();

    /**
     * Cache entry holding the decoded bitmap.
     */
    public static class CachedBitmap {
        public Bitmap bitmap;

        public CachedBitmap(Bitmap b, Rect rect) {
            bitmap = b;
        }

    }


    /**
     * Returns the bitmap for style/<path> in the package at packagePath, cached under that key. An
     * empty path, a missing entry or any error gives null.
     */
    public Bitmap loadBitmap(String path) {

        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Paths containing edited_widget_icon are read straight from the file system, skipping the
        // archive and the cache, and never reach the finally block that deletes the _dec file.
        if (path.contains("edited_widget_icon")) {
            try {
                return BitmapFactory.decodeFile(path);
            } catch (Throwable e) {
                return null;
            }
        }

        // The joined name is both the zip entry looked up and the cache key.
        String fullPath = LogFormatter.concat("style/", path);

        CachedBitmap cache = null;
        if (!TextUtils.isEmpty(fullPath)) {
            InputStream inputStream = null;
            try {
                // The lock covers just this lookup and the later put, so decoding runs unlocked
                // and two threads missing at once may both decode, the later put replacing the
                // earlier.
                synchronized (bitmapCache) {
                    cache = bitmapCache.get(fullPath);
                    if (cache != null && !cache.bitmap.isRecycled()) {
                        return cache.bitmap;
                    }
                }
                // 缓存的图片已被回收时重新解码
                cache = null;

                // The zip is opened once and reused by later calls. When FileUtils.exists accepts
                // the _dec variant, that file is opened instead of packagePath.
                if (zipFile == null) {
                    String realPath;
                    if (FileUtils.exists(packagePath, packagePath + "_dec")) {
                        realPath = packagePath + "_dec";
                    } else {
                        realPath = packagePath;
                    }
                    zipFile = new ZipFile(realPath);
                }

                BitmapFactory.Options options = new BitmapFactory.Options();

                if (cache == null) {
                    // 从资源包加载图片
                    if (zipFile != null) {
                        try {
                            // A missing entry or a failure opening it leaves inputStream null.
                            ZipEntry entry = zipFile.getEntry(fullPath);
                            if (entry != null) {
                                inputStream = zipFile.getInputStream(entry);
                            }
                        } catch (Exception e) {

                        }
                    }

                    Rect outPadding = new Rect();

                    // 创建新的Bitmap用于缓存
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, outPadding, options);
                    if (bitmap != null) {
                        cache = new CachedBitmap(bitmap, outPadding);
                        synchronized (bitmapCache) {
                            bitmapCache.put(fullPath, cache);
                        }
                    }

                }
                if (cache != null) {
                    return cache.bitmap;
                } else {
                    return null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {

                // Runs after cache hits as well, since their return passes through finally, so the
                // _dec file is removed after every call that reaches the archive lookup.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    deleteFile(packagePath + "_dec");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the joined name is empty.
        return null;
    }

    /**
     * onLoaded is not called in this class; the callback is handed to the chosen
     * WidgetConfigParser method, while loadConfig posts its own two onError cases to the main
     * looper.
     */
    public interface LoadCallback {
        void onLoaded(WidgetInfo data);
        void onError(String error);
    }

    /**
     * Writes the static fields, which affects all loaders; this loader reads its own copy.
     */
    public WidgetResourceLoader(String path, int mode) {
        this.mode = mode;
        this.basePath = path;
        this.packageMode = mode;
        this.packagePath = path;
    }

    /**
     * Returns at once; the work runs on a new thread named parseWidget, so zipFile and the
     * callback may not be set yet when this returns.
     */
    public void loadConfig(LoadCallback callback) {
        new Thread("parseWidget") {
            @Override
            public void run() {
                File file = new File(packagePath);
                if (file.exists()) {
                    InputStream inputStream = null;
                    try {
                        // Unlike loadBitmap, this opens a new archive on every run and overwrites
                        // zipFile.
                        if (FileUtils.exists(packagePath, packagePath + "_dec")) {
                            zipFile = new ZipFile(packagePath + "_dec");
                        } else {
                            zipFile = new ZipFile(packagePath);
                        }
                        if (zipFile != null) {
                            try {
                                ZipEntry entry = zipFile.getEntry("style/config.xml");
                                if (entry != null) {
                                    inputStream = zipFile.getInputStream(entry);
                                }
                            } catch (Exception e) {
                            }
                        }
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        // Turns off DOCTYPE processing before the parser is created from this
                        // factory.
                        factory.setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", false);
                        XmlPullParser parser = factory.newPullParser();
                        // Without a config entry an error is posted to the main thread; the return
                        // still runs the finally block, which deletes the _dec file.
                        if (inputStream == null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError("资源包为空");
                                }
                            });
                            return;
                        }
                        parser.setInput(inputStream, "utf-8");

                        // Each mode or group of modes picks one WidgetConfigParser method, for
                        // example 110 goes to parseType109; a mode outside 100 to 121 matches no
                        // branch and the callback is not called from here.
                        int currentMode = packageMode;
                        if (currentMode == 100) {
                            WidgetConfigParser.parseType100(parser, callback);
                        } else if (currentMode == 101 || currentMode == 102) {
                            WidgetConfigParser.parseType101(parser, callback);
                        } else if (currentMode == 103 || currentMode == 104) {
                            WidgetConfigParser.parseType103(parser, callback);
                        } else if (currentMode == 105 || currentMode == 106) {
                            WidgetConfigParser.parseType105(parser, callback);
                        } else if (currentMode == 107 || currentMode == 108) {
                            WidgetConfigParser.parseType107(parser, callback);
                        } else if (currentMode == 109 || currentMode == 110 || currentMode == 111) {
                            WidgetConfigParser.parseType109(parser, callback);
                        } else if (currentMode == 112) {
                            WidgetConfigParser.parseType112(parser, callback);
                        } else if (currentMode == 113) {
                            WidgetConfigParser.parseType113(parser, callback);
                        } else if (currentMode == 114 || currentMode == 115 || currentMode == 116) {
                            WidgetConfigParser.parseType114(parser, callback);
                        } else if (currentMode == 117 || currentMode == 118 || currentMode == 119) {
                            WidgetConfigParser.parseType117(parser, callback);
                        } else if (currentMode == 120) {
                            WidgetConfigParser.parseType120(parser, callback);
                        } else if (currentMode == 121) {
                            WidgetConfigParser.parseType121(parser, callback);
                        }
                    } catch (Throwable e) {
                        // Parse and I/O failures are only logged, and no onError is posted for
                        // them.
                        Log.e("ZooWgtInfoUtil", "e = " + e.getMessage());
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            deleteFile(packagePath + "_dec");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Missing package file: the error is posted to the main thread and no archive
                    // is opened.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("资源文件不存在");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Returns true only when the file existed and was deleted; a missing file or a thrown error
     * returns false, and the callers here ignore the result.
     */
    public final boolean deleteFile(String filePath) {
        try {
            File f = new File(filePath);
            if (f.exists()) {
                return f.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
