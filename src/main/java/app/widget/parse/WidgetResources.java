/*
 * Holds the zip-packaged widget resources and decodes images from their style/ folder, caching
 * each Bitmap by path. The constructor writes the path and widget type into static fields, and
 * WidgetParseThread and loadBitmap read them, so the latest constructed instance decides both for
 * everyone. parseWidgetAsync starts the parsing thread, which stores an opened ZipFile in zipFile;
 * loadBitmap reuses it or opens one itself. Both delete the _dec copy after each use.
 */
package app.widget.parse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;

import app.util.StringUtils;
import app.widget.io.ZipFileUtils;
import app.widget.model.WidgetConfig;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 元件资源管理类
 * 用于解析和加载元件相关的资源（图片、配置等）
 */
public class WidgetResources {

    /** 资源文件路径 */
    public static String resPath = null;
    /** ZIP文件对象，用于从资源包读取文件 */
    public ZipFile zipFile;

    /** Bitmap缓存Map，避免重复解码 */
    public final HashMap<String, CachedBitmap> bitmapCache = new HashMap<>();

    /**
     * 缓存的Bitmap包装类
     */
    public static class CachedBitmap {
        public Bitmap bitmap;

        public CachedBitmap(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
        }
    }

    /** 元件类型 */
    public static int widgetType;

    /**
     * 构造函数
     * @param resName 资源文件路径
     * @param type 元件类型
     */
    public WidgetResources(String resName, int type) {
        super();
        // Overwrites the static type and path shared by every instance and by WidgetParseThread.
        widgetType = type;
        resPath = resName;
    }

    /**
     * 加载指定名称的Bitmap图片
     * @param name 图片文件名（相对于style目录）
     * @return 解码后的Bitmap对象
     */
    public Bitmap loadBitmap(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // 编辑过的图标直接按文件路径解码
        if (name.contains("edited_widget_icon")) {
            try {
                // These files bypass the zip and bitmapCache, so each call decodes again, and any
                // decode error returns null.
                return BitmapFactory.decodeFile(name);
            } catch (Throwable t) {
                return null;
            }
        }

        // The joined path serves both as the zip entry name and as the cache key.
        String path = StringUtils.joinPath("style/", name);
        CachedBitmap cachedBitmap = null;
        if (!TextUtils.isEmpty(path)) {
            InputStream inputStream = null;
            try {
                synchronized (bitmapCache) {
                    cachedBitmap = bitmapCache.get(path);
                    // A recycled cached bitmap counts as absent; it is decoded again and replaces
                    // the map entry below.
                    if (cachedBitmap != null && !cachedBitmap.bitmap.isRecycled()) {
                        return cachedBitmap.bitmap;
                    }
                }
                // 打开资源压缩文件
                if (zipFile == null) {
                    // Opened here only when the parse thread has not set it; the finally block
                    // deletes the _dec file after this call, while the ZipFile field stays set for
                    // later calls.
                    if (ZipFileUtils.preferDecrypted(resPath, resPath + "_dec")) {
                        zipFile = new ZipFile(resPath + "_dec");
                    } else {
                        zipFile = new ZipFile(resPath);
                    }
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 未缓存或已被回收的Bitmap需要重新解码
                if (cachedBitmap == null || cachedBitmap.bitmap.isRecycled()) {
                    if (zipFile != null) {
                        try {
                            // A missing entry leaves inputStream null; decodeStream then yields
                            // null and the method returns null without caching anything.
                            ZipEntry ze = zipFile.getEntry(path);
                            if (ze != null) {
                                inputStream = zipFile.getInputStream(ze);
                            }
                        } catch (Exception e) {
                        }
                    }
                    Rect rect = new Rect();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, rect, options);
                    if (bitmap == null) {
                        return null;
                    }
                    cachedBitmap = new CachedBitmap(bitmap, rect);
                }
                // The lock covers only lookup and store, so two threads missing the same path can
                // both decode it, and the later put wins.
                synchronized (bitmapCache) {
                    bitmapCache.put(path, cachedBitmap);
                }

                return cachedBitmap.bitmap;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // Runs on every call that reaches the try, including cache hits that return
                    // early.
                    deleteFile(resPath + "_dec");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 删除指定路径的文件
     * @param filePath 文件路径
     * @return true表示删除成功，false表示失败
     */
    public final boolean deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // An absent file returns false, so deleting an already removed _dec copy just
                // yields false.
                return file.delete();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * Returns at once; results arrive only through the callback, from the new thread.
     */
    public void parseWidgetAsync(Context context, WidgetCallback callback) {
        new WidgetParseThread(this, "parseWidget", callback, context).start();
    }

    /**
     * 元件回调接口
     */
    public interface WidgetCallback {
        /**
         * 元件解析成功回调
         * @param result 解析得到的元件配置
         */
        void onParsed(WidgetConfig result);

        /**
         * 元件解析失败回调
         * @param error 错误信息
         */
        void onError(String error);
    }


}
