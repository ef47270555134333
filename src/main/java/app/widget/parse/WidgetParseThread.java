/*
 * Runs on a background thread: it opens the widget resource zip at WidgetResources' static path
 * and reads style/config.xml from it. It then hands the pull parser to a WidgetXmlParser method
 * chosen by the static widget type. The opened ZipFile is stored on the shared WidgetResources
 * instance so that later bitmap loads reuse it. Failures reach the callback's onError, posted to
 * the main looper, and any _dec copy is deleted when the run ends.
 */
package app.widget.parse;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.widget.io.ZipFileUtils;
import app.widget.util.AppUtil;
import app.xml.WidgetXmlParser;

import com.syritra.zoo.widget.lib.R;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 元件解析线程
 * 异步线程，用于在后台解析元件资源包（zip文件）中的XML配置
 */
public class WidgetParseThread extends Thread {

    /**
     * Failures are posted to the main thread; delivery of a parsed result is left to the
     * WidgetXmlParser method the callback is passed to.
     */
    public final WidgetResources.WidgetCallback callback;
    /**
     * Shared with the caller: run assigns its zipFile, and loadBitmap reuses it instead of
     * reopening the package.
     */
    public final WidgetResources resources;
    public final Context context;

    /**
     * 构造函数
     * @param resources 元件资源管理器
     * @param name 线程名称
     * @param callback 元件回调
     * @param context Android上下文
     */
    public WidgetParseThread(WidgetResources resources, String name, WidgetResources.WidgetCallback callback, Context context) {
        super(name);
        this.resources = resources;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        // Path and type come from WidgetResources' static fields, so the values set by the most
        // recently constructed WidgetResources apply, not necessarily those of this instance.
        File file = new File(WidgetResources.resPath);
        if (file.exists()) {
            InputStream inputStream = null;
            try {
                // When preferDecrypted returns true the _dec copy is opened instead of the
                // original; the finally block deletes that path either way.
                if (ZipFileUtils.preferDecrypted(WidgetResources.resPath, WidgetResources.resPath + "_dec")) {
                    resources.zipFile = new ZipFile(WidgetResources.resPath + "_dec");
                } else {
                    resources.zipFile = new ZipFile(WidgetResources.resPath);
                }
                if (resources.zipFile != null) {
                    try {
                        // A missing entry or a read error leaves inputStream null, which is
                        // reported below as a missing resource package rather than thrown.
                        ZipEntry ze = resources.zipFile.getEntry("style/config.xml");
                        if (ze != null) {
                            inputStream = resources.zipFile.getInputStream(ze);
                        }
                    } catch (Exception e) {
                    }
                }
                XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                // 禁用XML实体声明以避免XXE攻击
                xmlPullParserFactory.setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", false);
                XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();

                // This return happens inside the try, so the finally block still runs and deletes
                // the _dec copy.
                if (inputStream == null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(AppUtil.getStringSafe(context, R.string.zoo_no_res_pkg));
                        }
                    });
                    return;
                }

                // The stream is decoded as UTF-8, whatever encoding the XML declares.
                xmlPullParser.setInput(inputStream, "utf-8");
                // 按元件类型选择对应的配置解析方法
                switch (WidgetResources.widgetType) {
                    case ZOO_DIAL_CLOCK_2X2:
                        WidgetXmlParser.parseDialWidget(xmlPullParser, callback);
                        break;
                    case ZOO_DIGITAL_CLOCK_2X2:
                    case ZOO_DIGITAL_CLOCK_4X2:
                        WidgetXmlParser.parseDigitalClockWidget(xmlPullParser, callback);
                        break;
                    case ZOO_SHORTCUT_A_4X2:
                    case ZOO_SHORTCUT_B_4X2:
                        WidgetXmlParser.parseCardListWidget(xmlPullParser, callback);
                        break;
                    case ZOO_WEATHER_2X2:
                    case ZOO_WEATHER_4X2:
                        WidgetXmlParser.parseWeatherWidget(xmlPullParser, callback);
                        break;
                    case ZOO_NOTE_2X2:
                    case ZOO_NOTE_4X2:
                        WidgetXmlParser.parseNoteWidget(xmlPullParser, callback);
                        break;
                    case ZOO_CALENDAR_A_2X2:
                    case ZOO_CALENDAR_B_2X2:
                    case ZOO_CALENDAR_4X2:
                        WidgetXmlParser.parseCalendarWidget(xmlPullParser, callback);
                        break;
                    case ZOO_FAVINFO_2X2:
                        WidgetXmlParser.parseAppListWidget(xmlPullParser, callback);
                        break;
                    case ZOO_HOTNEWS_2X2:
                        WidgetXmlParser.parseBasicWidget(xmlPullParser, callback);
                        break;
                    case ZOO_PIC_2X2:
                    case ZOO_PIC_4X2:
                    case ZOO_PIC_4X4:
                        WidgetXmlParser.parseAppIncludeWidget(xmlPullParser, callback);
                        break;
                    case ZOO_FULL_SCREEN_A_4X6:
                    case ZOO_FULL_SCREEN_B_4X6:
                    case ZOO_FULL_SCREEN_C_4X6:
                        WidgetXmlParser.parseImageWidget(xmlPullParser, callback);
                        break;
                    case 120:
                        WidgetXmlParser.parseCountTimeWidget(xmlPullParser, callback);
                        break;
                    case 121:
                        WidgetXmlParser.parseLoveWidget(xmlPullParser, callback);
                        break;
                    // Unlisted types run no parser, and this thread reports neither success nor
                    // error for them.
                    default:
                }

            } catch (Throwable e) {
                // Any failure, including a parse error, is logged here and reported to the
                // callback on the main thread.
                Log.e("ZooWgtInfoUtil", "e = " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(AppUtil.getStringSafe(context, R.string.zoo_no_res_pkg));
                    }
                });
            } finally {
                // Close and delete share one try, so an exception from close skips deleting the
                // _dec copy.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    resources.deleteFile(WidgetResources.resPath + "_dec");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } else {
            // Uses a different message from the parse failures: the resource file itself does not
            // exist, so no zip is opened.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(AppUtil.getStringSafe(context, R.string.zoo_no_res_file));
                }
            });
        }

    }

}
