/*
 * Three builders only join their arguments; the two log methods join theirs and send the line to
 * MixLog.logErrorChunked under the tag, which comes last.
 */
package common.util.text.format;

import com.rentetro.wpd.ad.MixLog;

/**
 * Builds the shell's log lines from a label and values.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static StringBuilder formatPrefix(String start) {
        // A null start throws, since the StringBuilder constructor rejects null.
        return new StringBuilder(start);
    }

    public static StringBuilder formatObjects(String a, Object b, String c, Object d, String e) {
        // append writes a null object as "null" and ints as decimal, so ("a=", 1, ", b=", 2, "")
        // gives "a=1, b=2".
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder formatTwoInts(String a, int b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void logInt(String label, int value, String tag) {
        MixLog.logErrorChunked(tag, label + value);
    }

    public static void logIntAndString(String label, int value, String label2, String value2, String tag) {
        // The line is label, value, label2 and value2 with no separators added, so callers put
        // spaces inside the labels.
        MixLog.logErrorChunked(tag, label + value + label2 + value2);
    }
}
