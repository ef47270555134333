package zoo.widget.util;

/**
 * The app's shared helpers, which its classes import under this name (and under the other names
 * that point here): preferences, sizes, bitmaps, files and widget drawing. Only the members that
 * callers call.
 */
public final class WidgetUtilsKt {
    private WidgetUtilsKt() {
    }
}
