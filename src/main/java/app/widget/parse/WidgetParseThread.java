package app.widget.parse;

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

    public final WidgetResources.WidgetCallback callback;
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
        // Reads the static resPath and widgetType, which hold whatever the latest WidgetResources
        // constructor set, not necessarily this resources object's own values.
        File file = new File(WidgetResources.resPath);
        if (file.exists()) {
            InputStream inputStream = null;
            try {
                if (ZipFileUtils.preferDecrypted(WidgetResources.resPath, WidgetResources.resPath + "_dec")) {
                    // This replaces any zip that loadBitmap already opened on the shared resources
                    // object.
                    resources.zipFile = new ZipFile(WidgetResources.resPath + "_dec");
                } else {
                    resources.zipFile = new ZipFile(WidgetResources.resPath);
                }
                if (resources.zipFile != null) {
                    try {
                        // The config always comes from style/config.xml. A missing entry or a read
                        // error leaves inputStream null.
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

                if (inputStream == null) {
                    // A missing config reports zoo_no_res_pkg on the main thread. The finally
                    // block still runs and deletes the _dec copy.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(AppUtil.getStringSafe(context, R.string.zoo_no_res_pkg));
                        }
                    });
                    return;
                }

                // The input is read as UTF-8 whatever encoding the XML declares.
                xmlPullParser.setInput(inputStream, "utf-8");
                // 按元件类型选择对应的配置解析方法
                switch (WidgetResources.widgetType) {
                    // Types 100 to 121 map to parsers, and several types share one. Any other type
                    // parses nothing and gets no callback from this method.
                    case 100:
                        WidgetXmlParser.parseDialWidget(xmlPullParser, callback);
                        break;
                    case 101:
                    case 102:
                        WidgetXmlParser.parseDigitalClockWidget(xmlPullParser, callback);
                        break;
                    case 103:
                    case 104:
                        WidgetXmlParser.parseCardListWidget(xmlPullParser, callback);
                        break;
                    case 105:
                    case 106:
                        WidgetXmlParser.parseWeatherWidget(xmlPullParser, callback);
                        break;
                    case 107:
                    case 108:
                        WidgetXmlParser.parseNoteWidget(xmlPullParser, callback);
                        break;
                    case 109:
                    case 110:
                    case 111:
                        WidgetXmlParser.parseCalendarWidget(xmlPullParser, callback);
                        break;
                    case 112:
                        WidgetXmlParser.parseAppListWidget(xmlPullParser, callback);
                        break;
                    case 113:
                        WidgetXmlParser.parseBasicWidget(xmlPullParser, callback);
                        break;
                    case 114:
                    case 115:
                    case 116:
                        WidgetXmlParser.parseAppIncludeWidget(xmlPullParser, callback);
                        break;
                    case 117:
                    case 118:
                    case 119:
                        WidgetXmlParser.parseImageWidget(xmlPullParser, callback);
                        break;
                    case 120:
                        WidgetXmlParser.parseCountTimeWidget(xmlPullParser, callback);
                        break;
                    case 121:
                        WidgetXmlParser.parseLoveWidget(xmlPullParser, callback);
                        break;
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
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // Runs on every path once the file existed, including the early return for a
                    // missing config.
                    resources.deleteFile(WidgetResources.resPath + "_dec");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } else {
            // With no file at resPath, nothing is opened, and zoo_no_res_file is reported on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(AppUtil.getStringSafe(context, R.string.zoo_no_res_file));
                }
            });
        }

    }

}
