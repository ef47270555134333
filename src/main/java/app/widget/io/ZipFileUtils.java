/*
 * Decides from the file system alone whether a style package's decrypted copy is opened.
 */
package app.widget.io;

import java.io.File;

/**
 * Which copy of a style package to open. A package is read as it is; a decrypted copy beside it
 * (the "_dec" file) is preferred only when one exists.
 */
public class ZipFileUtils {

    /**
     * A null dec, a missing path or a directory all give false.
     */
    public static boolean preferDecrypted(String src, String dec) {
        return dec != null && new File(dec).isFile();
    }
}
