/*
 * Static string helpers with no state. With null, joinWith, joinPath and concat put the text
 * "null" in its place, as Java string concatenation does. joinLocation alone turns null and empty
 * parts into nothing.
 */
package app.util;

import android.text.TextUtils;

/**
 * String-building helpers that the app's classes import under several package names; every one
 * of those imports points here.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** A builder that starts with the given text, for a log or debug line. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** first, separator and second, in that order. */
    public static String joinWith(String first, String separator, String second) {
        return first + separator + second;
    }

    /** Appends both parts to the builder and returns its whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        // Appends to the given builder itself, so text added by earlier calls stays at the front
        // of the result.
        return builder.append(first).append(second).toString();
    }

    /** The format (a string resource with one %s) with the argument put in. */
    public static String formatText(String argument, String format) {
        // Arguments come in the reverse order of String.format's: formatText("cat", "A %s") gives
        // "A cat". A format with no %s comes back unchanged.
        return String.format(format, argument);
    }

    /** A path inside a style package, such as "style/" and "bg.png". */
    public static String joinPath(String folder, String name) {
        // Adds no separator, so the folder must end with "/": "style/" and "bg.png" give
        // "style/bg.png".
        return folder + name;
    }

    /** A city and its district as one place name; either may be empty. */
    public static String joinLocation(String city, String district) {
        // No space goes between the parts: joinLocation("city", null) gives "city", and two empty
        // parts give "".
        return (TextUtils.isEmpty(city) ? "" : city) + (TextUtils.isEmpty(district) ? "" : district);
    }
}
