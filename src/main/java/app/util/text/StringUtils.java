package app.util.text;

public class StringUtils {

    /** A builder that starts with text, for appending to. */
    public static StringBuilder withPrefix(String text) {
        return new StringBuilder(text);
    }
}
