/*
 * Every public parse entry calls the same parse, which walks the XML events with a stack of open
 * elements. The root fills a new config, child looks up or creates the object a nested element
 * names, and set converts each attribute into a public field. The config's type comes from the
 * static WidgetResources.widgetType and its resPath from WidgetResources.resPath, so both must be
 * set before parsing starts. The finished config reaches the callback later, on the main thread.
 */
package app.xml;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayDeque;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.widget.data.WidgetRegistry;
import app.widget.model.WidgetConfig;
import app.widget.parse.WidgetResources;

/**
 * Reads a style package's style/config.xml into the config of the package's widget type
 * (WidgetRegistry.createConfig(WidgetResources.widgetType)), then hands it to the callback on the
 * main thread. The format names the config's own fields:
 * <pre>
 * &lt;WidgetInfo layoutId="120" wgtName="..." bgImgPath="bg.png" titleColor="#FF3366" titleSize="42"&gt;
 *   &lt;titleInfo title="..." startDate="2020-02-14"/&gt;          (a nested object field)
 *   &lt;apps name="..." iconPath="a.png"&gt;&lt;intentInfo packageName="..."/&gt;&lt;/apps&gt;  (one list item)
 * &lt;/WidgetInfo&gt;
 * </pre>
 * Attributes set the fields of the element's object; an int field takes a "#RRGGBB" or
 * "#AARRGGBB" colour or a number. An item of a WidgetConfig list is the config of its layoutId.
 * Unknown elements and attributes are skipped. A parse error throws to the caller.
 */
public class WidgetXmlParser {

    /**
     * Which entry is called does not change the result. The config type always comes from
     * WidgetResources.widgetType.
     */
    public static void parseDialWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseDigitalClockWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseCardListWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseWeatherWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseNoteWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseCalendarWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseAppListWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseBasicWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseAppIncludeWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseImageWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseCountTimeWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    public static void parseLoveWidget(XmlPullParser parser, WidgetResources.WidgetCallback cb) throws Exception {
        parse(parser, cb);
    }

    static void parse(XmlPullParser parser, final WidgetResources.WidgetCallback cb) throws Exception {
        // Reads the static widgetType at call time, so two parses started with different types in
        // between each get whatever value was set then.
        final WidgetConfig config = WidgetRegistry.createConfig(WidgetResources.widgetType);
        // One entry per open element: the object its attributes and children fill (null: skipped).
        ArrayDeque<Object[]> open = new ArrayDeque<>();
        // Starting from getEventType lets a parser at START_DOCUMENT or already at the root tag
        // work. Text and other events change nothing.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                // The root element fills config whatever its name. A child of a skipped element is
                // skipped too, so in <unknown><apps/></unknown> no app item is added.
                Object target = open.isEmpty() ? config
                        : open.peek()[0] == null ? null : child(open.peek()[0], parser);
                if (target != null) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        set(target, parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                }
                // null is pushed for skipped elements too, so each END_TAG pops the entry of its
                // own start tag.
                open.push(new Object[]{target});
            } else if (event == XmlPullParser.END_TAG) {
                open.pop();
            }
        }
        // Set after the walk, so a resPath attribute in the XML is replaced by the package's path.
        config.resPath = WidgetResources.resPath;
        // The callback runs on a later main-thread pass. An exception thrown during the walk means
        // onParsed is never called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onParsed(config);
            }
        });
    }

    /** The object the element names on its parent: a nested field, or a new item of a list field. */
    @SuppressWarnings("unchecked")
    static Object child(Object parent, XmlPullParser parser) throws Exception {
        // The element name must match a public field of the parent, inherited ones included.
        Field f = field(parent, parser.getName());
        if (f == null) {
            return null;
        }
        if (List.class.isAssignableFrom(f.getType())) {
            // The item type comes from the field's generic argument, so a raw List field fails
            // this cast.
            Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            // A config item needs a layoutId attribute: <apps layoutId="107"> makes
            // createConfig(107), and a missing one makes Long.parseLong throw. Other item types
            // need a public no-argument constructor.
            Object value = WidgetConfig.class.isAssignableFrom(item)
                    ? WidgetRegistry.createConfig(Long.parseLong(parser.getAttributeValue(null, "layoutId")))
                    : item.newInstance();
            ((List<Object>) f.get(parent)).add(value);
            return value;
        }
        // An element naming a String or primitive field is skipped with its children, since such a
        // field is set only by an attribute.
        if (f.getType().isPrimitive() || f.getType() == String.class) {
            return null;
        }
        // An existing nested object is reused, so values set by its constructor stay unless an
        // attribute replaces them.
        Object value = f.get(parent);
        if (value == null) {
            value = f.getType().newInstance();
            f.set(parent, value);
        }
        return value;
    }

    /**
     * getField finds public fields only. A private or missing name returns null, and callers skip
     * it.
     */
    static Field field(Object target, String name) {
        try {
            return target.getClass().getField(name);
        } catch (NoSuchFieldException ignored) {
            return null;
        }
    }

    /**
     * Unknown names and field types outside the five handled ones leave the target as it was.
     */
    static void set(Object target, String name, String value) throws Exception {
        Field f = field(target, name);
        if (f == null) {
            return;
        }
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(target, value);
        } else if (t == int.class) {
            // "#FF3366" goes through Color.parseColor to an opaque ARGB int, and "42" is read as
            // the number 42. A bad colour or number throws to the caller.
            f.setInt(target, value.startsWith("#") ? Color.parseColor(value) : Integer.parseInt(value));
        } else if (t == long.class) {
            f.setLong(target, Long.parseLong(value));
        } else if (t == float.class) {
            f.setFloat(target, Float.parseFloat(value));
        } else if (t == boolean.class) {
            // Only "true", in any case, gives true; any other text sets false.
            f.setBoolean(target, Boolean.parseBoolean(value));
        }
    }
}
