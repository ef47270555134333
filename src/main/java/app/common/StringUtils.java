package app.common;

public class StringUtils {

    /** dir and name joined by exactly one "/"; null when either is null. */
    public static String joinPath(String dir, String name) {
        if (dir == null || name == null) {
            return null;
        }
        if (dir.endsWith("/") && name.startsWith("/")) {
            return dir + name.substring(1);
        }
        return dir.endsWith("/") || name.startsWith("/") || dir.isEmpty() ? dir + name : dir + "/" + name;
    }
}
