/*
 * Reads a widget resource zip at a given path: parseWidgit opens it on a background thread, feeds
 * style/config.xml to an XmlPullParser and hands that parser to the ZooWgtParser routine chosen by
 * the layout id, while getBitmap decodes images under style/ from the same zip and caches them.
 * The open ZipFile is shared by both paths, and getBitmap opens it itself if parsing has not.
 * Failure callbacks are posted to the main looper, success is left to the ZooWgtParser routine,
 * and clear recycles every cached bitmap.
 */
package com.syritra.zoo.widget.lib.data.parser;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.syritra.zoo.widget.lib.bean.BaseInfo;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @Description: 部件信息解析
 */
public class ZooWgtInfoUtil {
    private static final String TAG = "ZooWgtInfoUtil";
    private static final String PREFIX = "style/";
    private static final String CONFIG_NAME = "config.xml";
    /**
     * Cache of decoded images keyed by the full entry path including the style/ prefix; guarded by
     * its own lock in getBitmapInfo.
     */
    private final HashMap<String, BitmapInfo> mBitmaps = new HashMap<>();
    private String mResPath;
    /**
     * Set by parseWidgit or lazily by getBitmapInfo, whichever runs first; each parseWidgit call
     * replaces it.
     */
    private ZipFile mResZipFile;

    private int mLayoutID;

    public ZooWgtInfoUtil(String resPath, int layoutID) {
        mLayoutID = layoutID;
        mResPath = resPath;
    }

    public interface ParseWidgetCallback {
        void parseSuccess(BaseInfo widgetInfo);

        void parseFailed(String error);
    }

    /**
     * Returns at once; all work, including the file check, runs on a new thread per call.
     */
    public void parseWidgit(ParseWidgetCallback callback) {
        new Thread("parseWidget") {
            @Override
            public void run() {
                File file = new File(mResPath);
                if (!file.exists()) {
                    // Posting through a main-looper Handler makes parseFailed run on the main
                    // thread rather than on the worker.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.parseFailed("资源文件不存在");
                        }
                    });
                    return;
                }
                InputStream is = null;
                try {
                    mResZipFile = new ZipFile(mResPath);
                    is = getInputStream(PREFIX + CONFIG_NAME, mResZipFile);
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    // Document type declarations are not processed, so the config is read as plain
                    // elements.
                    factory.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
                    XmlPullParser xpp = factory.newPullParser();
                    if (is == null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.parseFailed("资源包为空");
                            }
                        });
                        return;
                    }
                    // The stream is closed in finally once the chosen routine returns, so
                    // ZooWgtParser must finish reading xpp before it returns.
                    xpp.setInput(is, "utf-8");
                    // Only ids 100 to 104 reach a ZooWgtParser method, which receives the
                    // callback. For other ids the callback is not called from here; an exception
                    // caught below is reported through parseFailed.
                    if (mLayoutID == ZOO_DIAL_CLOCK_2X2) {
                        ZooWgtParser.parseDialClockWgt(xpp, mResPath, callback);
                    } else if (mLayoutID == ZOO_DIGITAL_CLOCK_2X2 || mLayoutID == ZOO_DIGITAL_CLOCK_4X2) {
                        ZooWgtParser.parseDigitalClockWgt(xpp, mResPath, callback);
                    } else if (mLayoutID == ZOO_SHORTCUT_A_4X2 || mLayoutID == ZOO_SHORTCUT_B_4X2) {
                        ZooWgtParser.parseShortCutWgt(xpp, mResPath, callback);
                    } else if (mLayoutID == ZOO_WEATHER_2X2
                            || mLayoutID == ZOO_WEATHER_4X2
                            || mLayoutID == ZOO_NOTE_2X2
                            || mLayoutID == ZOO_NOTE_4X2
                            || mLayoutID == ZOO_CALENDAR_A_2X2
                            || mLayoutID == ZOO_CALENDAR_B_2X2
                            || mLayoutID == ZOO_CALENDAR_4X2
                            || mLayoutID == ZOO_FAVINFO_2X2
                            || mLayoutID == ZOO_HOTNEWS_2X2
                            || mLayoutID == ZOO_PIC_2X2
                            || mLayoutID == ZOO_PIC_4X2
                            || mLayoutID == ZOO_PIC_4X4
                            || mLayoutID == ZOO_FULL_SCREEN_A_4X6
                            || mLayoutID == ZOO_FULL_SCREEN_B_4X6) {
                        // no parser for these layouts
                    }
                } catch (Throwable throwable) {
                    // Any failure in opening the zip, creating the parser or running the
                    // ZooWgtParser routine lands here and is reported as a parse failure.
                    throwable.printStackTrace();
                    Log.e(TAG, "e = " + throwable.getMessage());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.parseFailed("资源解析失败");
                        }
                    });
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }.start();
    }

    /**
     * Gives null when there is no zip, no entry with that exact path, or when opening the entry
     * throws; the error is swallowed.
     */
    private InputStream getInputStream(String uri, ZipFile zipFile) {
        if (zipFile != null) {
            try {
                ZipEntry entry = zipFile.getEntry(uri);
                if (entry != null) {
                    return zipFile.getInputStream(entry);
                }
            } catch (Exception e) {

            }
        }
        return null;
    }


    /**
     * The uri is relative to style/, e.g. "bg.png" is looked up as "style/bg.png"; returns null
     * when the image cannot be loaded.
     */
    public Bitmap getBitmap(String uri) {
        BitmapInfo bi = getBitmapInfo(PREFIX + uri);
        if (bi != null) {
            return bi.mBitmap;
        }
        return null;
    }


    /**
     * The lock covers only the lookup and the store, not the decode, so two threads asking for the
     * same uri may both decode and the later store wins.
     */
    private BitmapInfo getBitmapInfo(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        InputStream is = null;
        try {
            BitmapInfo bi;
            synchronized (mBitmaps) {
                bi = mBitmaps.get(uri);
                if (bi != null) {
                    if (!bi.mBitmap.isRecycled()) {
                        return bi;
                    }
                    bi = null;
                }
            }
            if (mResZipFile == null) {
                mResZipFile = new ZipFile(mResPath);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (bi == null) {
                is = getInputStream(uri, mResZipFile);
                Rect padding = new Rect();
                // BitmapFactory writes any nine-patch padding of the image into padding, which is
                // kept alongside the bitmap.
                Bitmap b = BitmapFactory.decodeStream(is, padding, opts);
                if (b != null) {
                    bi = new BitmapInfo(b, padding);
                } else {
                    // Nothing is cached for an image that does not decode, so the next call tries
                    // again.
                    return null;
                }
            }
            synchronized (mBitmaps) {
                mBitmaps.put(uri, bi);
            }
            return bi;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Recycles each cached bitmap and empties the cache; later getBitmap calls decode from the zip
     * again, and BitmapInfo objects already handed out no longer hold a bitmap.
     */
    public void clear() {
        Iterator<BitmapInfo> itr = mBitmaps.values().iterator();
        while (itr.hasNext()) {
            itr.next().recycle();
        }
        mBitmaps.clear();
    }

    public static class BitmapInfo {
        public Bitmap mBitmap;
        public final Rect mPadding;

        public BitmapInfo(Bitmap b, Rect padding) {
            mBitmap = b;
            mPadding = padding;
        }

        /**
         * Sets mBitmap to null after recycling, so a second call does nothing.
         */
        public void recycle() {
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }
    }
}
