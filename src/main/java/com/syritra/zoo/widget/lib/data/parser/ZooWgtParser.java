/*
 * Turns a widget description XML into one of three info beans: dial clock, digital clock or
 * shortcut. The caller picks the bean by which public method it calls; the document does not
 * choose it. All three walk the same pull parser and hand the WidgetInfo element to parseRoot for
 * the shared BaseInfo fields. They read other attributes through getAttrByName and convert sizes
 * with getInt and colors with getColor, so a missing or malformed value becomes a default instead
 * of ending the parse. For APP elements, parseIntent advances the shared parser through the nested
 * content, and the outer loop resumes after that element.
 */
package com.syritra.zoo.widget.lib.data.parser;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.syritra.zoo.widget.lib.bean.App;
import com.syritra.zoo.widget.lib.bean.BaseInfo;
import com.syritra.zoo.widget.lib.bean.DialClockInfo;
import com.syritra.zoo.widget.lib.bean.DigitalClockInfo;
import com.syritra.zoo.widget.lib.bean.IntentInfo;
import com.syritra.zoo.widget.lib.bean.ShortCutInfo;
import com.syritra.zoo.widget.lib.config.ZooWgtConfig;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds widget info beans from a widget description XML. Each public parse method reads pull
 * events up to END_DOCUMENT, then hands the bean to the callback on the main thread. If any step
 * throws, the error is logged and reported to the callback's parseFailed on the main thread.
 */
public class ZooWgtParser {

    /**
     * Log tag used for the parse-error messages in the catch blocks.
     */
    public static final String TAG = "ZooWgtStyleParser";


    //表盘时钟
    public static void parseDialClockWgt(final XmlPullParser parser,
                                         String resPath,
                                         final ZooWgtInfoUtil.ParseWidgetCallback parseWidgetCallback) {
        // resPath is copied onto the bean unchanged, and fields for elements absent from the XML
        // keep whatever the bean initializes them to.
        final DialClockInfo dialClockInfo = new DialClockInfo();
        dialClockInfo.resPath = resPath;
        try {
            // Starts from the parser's current event rather than calling next(), so the parser may
            // arrive at START_DOCUMENT or already on a tag; nothing here rewinds it.
            int eventType = parser.getEventType();
            String tagName = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        // Tag matching ignores case, so <widgetinfo> also reaches parseRoot; tags
                        // matching no branch are passed over.
                        if ("WidgetInfo".equalsIgnoreCase(tagName)) {
                            //控件信息
                            parseRoot(parser, dialClockInfo);
                        } else if ("Dial".equalsIgnoreCase(tagName)) {
                            // getAttrByName yields null for an absent attribute, so a Dial without
                            // src leaves dialIconPath null.
                            dialClockInfo.dialIconPath = getAttrByName(parser, "src");
                        } else if ("CenterDot".equalsIgnoreCase(tagName)) {
                            dialClockInfo.bigDotPath = getAttrByName(parser, "bigDot");
                            dialClockInfo.smallDotPath = getAttrByName(parser, "smallDot");
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        Log.i("TAG", "parse end");
                        break;

                    default:
                        break;
                }

                eventType = parser.next();
            }

            //在主线程回调数据
            postMainThread(new Runnable() {
                @Override
                public void run() {
                    // parseSuccess runs on a later main-looper turn, after this method has
                    // returned, even if the parse itself ran on the main thread.
                    parseWidgetCallback.parseSuccess(dialClockInfo);
                }
            });

        } catch (Throwable e) {
            // Reached on XmlPullParserException, IOException or any runtime error in the loop; the
            // partly filled bean is dropped and only parseFailed is posted.
            Log.d(TAG, "wgt parse error e = " + e.getMessage());
            postParseFailed(parseWidgetCallback);
        }
    }

    //数字时钟
    public static void parseDigitalClockWgt(final XmlPullParser parser,
                                            String resPath,
                                            final ZooWgtInfoUtil.ParseWidgetCallback parseWidgetCallback) {
        final DigitalClockInfo digitalClockInfo = new DigitalClockInfo();
        digitalClockInfo.resPath = resPath;
        try {
            int eventType = parser.getEventType();
            String tagName = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("WidgetInfo".equalsIgnoreCase(tagName)) {
                            //控件信息
                            parseRoot(parser, digitalClockInfo);
                        } else if ("AM".equalsIgnoreCase(tagName)) {
                            // getInt turns a missing or non-numeric size into 0; for example
                            // size="14" gives 14, while size="14sp" fails parseInt and gives 0.
                            digitalClockInfo.amTextSize = getInt(getAttrByName(parser, "size"));
                            // getColor adds a missing '#', so color="FF0000" and color="#FF0000"
                            // both give opaque red; an absent or unparseable value gives
                            // Color.WHITE.
                            digitalClockInfo.amTextColor = getColor(getAttrByName(parser, "color"));
                        } else if ("Week".equalsIgnoreCase(tagName)) {
                            digitalClockInfo.weekTextBg = getAttrByName(parser, "bg");
                            digitalClockInfo.weekTextSize = getInt(getAttrByName(parser, "size"));
                            digitalClockInfo.weekTextColor = getColor(getAttrByName(parser, "color"));
                        } else if ("Hour".equalsIgnoreCase(tagName)) {
                            digitalClockInfo.hourBgPath = getAttrByName(parser, "bg");
                            digitalClockInfo.hourTextSize = getInt(getAttrByName(parser, "size"));
                            digitalClockInfo.hourTextColor = getColor(getAttrByName(parser, "color"));
                        } else if ("Minute".equalsIgnoreCase(tagName)) {
                            digitalClockInfo.minBgPath = getAttrByName(parser, "bg");
                            digitalClockInfo.minTextSize = getInt(getAttrByName(parser, "size"));
                            digitalClockInfo.minTextColor = getColor(getAttrByName(parser, "color"));
                        } else if ("CrossBar".equalsIgnoreCase(tagName)) {
                            digitalClockInfo.hourCrossBar = getAttrByName(parser, "hBar");
                            digitalClockInfo.minCrossBar = getAttrByName(parser, "mBar");
                        } else if ("DateYMD".equalsIgnoreCase(tagName) ||
                                "DateYM".equalsIgnoreCase(tagName)) {
                            // DateYMD, DateYM and DateMD all write the same dateTextSize and
                            // dateTextColor fields, so whichever appears last in the document
                            // wins.
                            digitalClockInfo.dateTextSize = getInt(getAttrByName(parser, "size"));
                            digitalClockInfo.dateTextColor = getColor(getAttrByName(parser, "color"));
                        } else if ("DateY".equalsIgnoreCase(tagName)) {
                            digitalClockInfo.dateYTextSize = getInt(getAttrByName(parser, "size"));
                            digitalClockInfo.dateYTextColor = getColor(getAttrByName(parser, "color"));
                        } else if ("DateMD".equalsIgnoreCase(tagName)) {
                            // Only DateMD supplies dateTextBg; DateY keeps its own separate size
                            // and color fields.
                            digitalClockInfo.dateTextBg = getAttrByName(parser, "bg");
                            digitalClockInfo.dateTextSize = getInt(getAttrByName(parser, "size"));
                            digitalClockInfo.dateTextColor = getColor(getAttrByName(parser, "color"));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        Log.i("TAG", "parse end");
                        break;

                    default:
                        break;
                }

                eventType = parser.next();
            }


            //在主线程回调数据
            postMainThread(new Runnable() {
                @Override
                public void run() {
                    parseWidgetCallback.parseSuccess(digitalClockInfo);
                }
            });

        } catch (Throwable e) {
            Log.d(TAG, "wgt parse error e = " + e.getMessage());
            postParseFailed(parseWidgetCallback);
        }
    }

    //捷径
    public static void parseShortCutWgt(final XmlPullParser parser,
                                        String resPath,
                                        final ZooWgtInfoUtil.ParseWidgetCallback parseWidgetCallback) {

        // Apps and cards are appended in document order with duplicates kept; add is called
        // directly, so ShortCutInfo must create both lists itself.
        final ShortCutInfo shortCutInfo = new ShortCutInfo();
        shortCutInfo.resPath = resPath;
        try {
            int eventType = parser.getEventType();
            String tagName = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("WidgetInfo".equalsIgnoreCase(tagName)) {
                            //控件信息
                            parseRoot(parser, shortCutInfo);
                        } else if ("APP".equalsIgnoreCase(tagName)) {
                            App app = new App();
                            app.bg = getAttrByName(parser,"bg");
                            app.icon = getAttrByName(parser, "icon");
                            app.name = getAttrByName(parser, "name");
                            app.nameSize = getInt(getAttrByName(parser, "nameSize"));
                            app.nameColor = getColor(getAttrByName(parser, "nameColor"));
                            // Must follow every attribute read, because parseIntent moves the
                            // parser from this start tag to the matching </APP>, where attributes
                            // can no longer be read. The outer next() then continues after </APP>,
                            // so nested tags never reach this loop.
                            app.intentInfo = parseIntent(parser, "APP");
                            shortCutInfo.appList.add(app);
                        } else if ("Card".equalsIgnoreCase(tagName)) {
                            // Card has no nested intent parsing, so any child elements it holds
                            // are seen by the outer loop and handled only if they match a known
                            // tag.
                            ShortCutInfo.Card card = new ShortCutInfo.Card();
                            card.icon = getAttrByName(parser, "icon");
                            card.name = getAttrByName(parser, "name");
                            card.wechatIcon = getAttrByName(parser, "wechat_icon");
                            card.zfbIcon = getAttrByName(parser, "zfb_icon");
                            card.nameSize = getInt(getAttrByName(parser, "nameSize"));
                            card.nameColor = getColor(getAttrByName(parser, "nameColor"));
                            shortCutInfo.cardList.add(card);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        Log.i("TAG", "parse end");
                        break;

                    default:
                        break;
                }

                eventType = parser.next();
            }

            //在主线程回调数据
            postMainThread(new Runnable() {
                @Override
                public void run() {
                    parseWidgetCallback.parseSuccess(shortCutInfo);
                }
            });

        } catch (Throwable e) {
            Log.d(TAG, "wgt parse error e = " + e.getMessage());
            postParseFailed(parseWidgetCallback);
        }
    }

    /**
     * Fills the BaseInfo fields shared by every widget type from the WidgetInfo attributes,
     * swallowing errors so the caller's parse continues.
     */
    private static void parseRoot(XmlPullParser parser, BaseInfo baseInfo) {
        try {
            // id is parsed first: if it is missing or non-numeric, such as id="abc", parseInt
            // throws and none of the following fields are set.
            int wgtId = Integer.parseInt(getAttrByName(parser, "id"));
            baseInfo.wgtName = getAttrByName(parser, "name");
            // The numeric id is mapped to a widget type through ZooWgtConfig, and the raw id is
            // not stored on the bean.
            baseInfo.wgtType = ZooWgtConfig.getZooWidgetType(wgtId);
            baseInfo.preImgPath = getAttrByName(parser, "preImg");
            baseInfo.bgImgPath = getAttrByName(parser, "bg");
            baseInfo.bgColor = getColor(getAttrByName(parser, "bgColor"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads forward from the current start tag to the END_TAG named endTag (case ignored),
     * collecting IntentCommand attributes on the way.
     */
    private static IntentInfo parseIntent(XmlPullParser parser,String endTag){
        IntentInfo intentInfo = new IntentInfo();
        try {
            // next() comes before the first check so the loop begins inside the element; for a
            // self-closing <APP/> it returns END_TAG at once and an empty IntentInfo comes back.
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Each IntentCommand overwrites all six fields, so with several the last
                        // one wins, including nulls for its absent attributes.
                        if ("IntentCommand".equalsIgnoreCase(tagName)) {
                            intentInfo.action = getAttrByName(parser, "action");
                            intentInfo.pckName = getAttrByName(parser, "package");
                            intentInfo.className = getAttrByName(parser, "class");
                            intentInfo.uri = getAttrByName(parser, "uri");
                            intentInfo.type = getAttrByName(parser, "type");
                            intentInfo.category = getAttrByName(parser, "category");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String name = parser.getName();
                        if (endTag != null && endTag.equalsIgnoreCase(name)) {
                            return intentInfo;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Throwable e) {
            // On a read error the IntentInfo filled so far is still returned to the caller.
            e.printStackTrace();
        }
        return intentInfo;
    }


    private static int getInt(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                // Any parse failure, including overflow such as "99999999999", ends in the
                // fallback 0 rather than an exception.
                return Integer.parseInt(value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static int getColor(String color) {

        try {
            if (!TextUtils.isEmpty(color)) {
                // A color name such as "red" becomes "#red", which parseColor rejects, so names
                // fall back to white; only hex forms like RRGGBB or AARRGGBB parse.
                if (!color.startsWith("#")) {
                    color = "#" + color;
                }
                return Color.parseColor(color);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return Color.WHITE;
    }

    private static String getAttrByName(XmlPullParser parser, String name) {
        // A null namespace looks attributes up by plain name; XmlPullParser returns null when the
        // attribute is absent.
        return parser.getAttributeValue(null, name);
    }

    private static void postMainThread(Runnable runnable) {
        // A new Handler bound to the main looper is made for each post, whatever thread calls
        // this.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void postParseFailed(final ZooWgtInfoUtil.ParseWidgetCallback parseWidgetCallback) {
        postMainThread(new Runnable() {
            @Override
            public void run() {
                // The failure message is fixed text; the exception detail goes only to the log.
                parseWidgetCallback.parseFailed("资源解析失败");
            }
        });
    }

}
