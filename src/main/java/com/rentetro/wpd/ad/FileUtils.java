/*
 * Static file helpers for an Android app: copying files and streams, reading and writing text,
 * deleting trees, extracting zip archives, and setting file modes through the hidden
 * android.os.FileUtils class. closeQuietly is the shared cleanup step that the other methods call
 * in their finally blocks. copyFile and copyStream pass IOException to the caller. The other
 * methods absorb failures and signal them only through a false or null result, a printed stack
 * trace, or not at all.
 */
package com.rentetro.wpd.ad;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * A null argument is ignored and any IOException from close is discarded, so a close failure
     * in a finally block cannot replace the exception already in flight.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /**
     * Creates or truncates dst and copies src into it through file channels in 1 KB chunks; both
     * streams are closed even when a read or write throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dst);
            FileChannel inchannel = inputStream.getChannel();
            FileChannel outchannel = outputStream.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
            while (true) {
                ((Buffer) byteBuffer).clear();
                if (inchannel.read(byteBuffer) == -1) {
                    break;
                }
                ((Buffer) byteBuffer).limit(byteBuffer.position());
                ((Buffer) byteBuffer).position(0);
                // The two lines above act as flip: limit becomes the count just read and position
                // returns to 0, so only the freshly read bytes are written.
                outchannel.write(byteBuffer);
            }
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Does nothing when file is null or str is null or empty, leaving any existing file untouched;
     * otherwise overwrites it, and any write error is swallowed.
     */
    public static void writeString(File file, String str) {
        if (file == null || TextUtils.isEmpty(str)) {
            return;
        }

        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(str);
            writer.flush();
        } catch (Throwable e) {
        } finally {
            closeQuietly(writer);
        }

        return;
    }

    /**
     * Overwrites dst with everything remaining in is; only the output stream is closed here, so
     * the caller still owns and must close is.
     */
    public static void copyStream(InputStream is, File dst) throws IOException {
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(dst);
            byte tmp[] = new byte[1024];
            int len;

            while ((len = is.read(tmp)) != -1) {
                fo.write(tmp, 0, len);
            }
            fo.flush();
        } finally {
            closeQuietly(fo);
        }
    }

    /**
     * Looks up the non-public setPermissions(String, int, int, int) by reflection and invokes it
     * statically; its return value is dropped and any failure is only printed.
     */
    public static void setPermissions(String path, int mode, int uid, int gid) {
        try {
            Class<?> fileUtils = Class.forName("android.os.FileUtils");
            Method method = fileUtils.getDeclaredMethod("setPermissions", new Class[]{String.class, int.class, int.class, int.class});
            method.setAccessible(true);
            method.invoke(null, new Object[]{path, mode, uid, gid});
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory; child results
     * are ignored, so the returned value reflects only the final delete, which is false if any
     * child remained. Null input or any thrown error gives false.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null)
            return false;

        try {
            if (fileOrDirectory.isDirectory()) {
                String[] children = fileOrDirectory.list();
                if (children != null && children.length > 0) {
                    for (String child : children) {
                        deleteRecursively(new File(fileOrDirectory, child));
                    }
                }
                return fileOrDirectory.delete();
            } else {
                return fileOrDirectory.delete();
            }
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Returns true after every entry is handled, false on any exception, in which case files
     * already extracted stay on disk. rootPath ends with a separator so a sibling such as /out2 is
     * not taken as inside /out.
     */
    public static boolean unzip(String filename, String outputPath) {
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(filename);
            File outputRoot = new File(outputPath);
            outputRoot.mkdirs();
            String rootPath = outputRoot.getCanonicalPath() + File.separator;

            byte[] buffer = new byte[16 * 1024];
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                String name = e.getName();

                File file = new File(outputPath, name);
                // skip entries that would land outside the output directory
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                // Parents are created per entry so files extract even when the archive has no
                // separate entries for their folders.
                file.getParentFile().mkdirs();

                if (!e.isDirectory()) {
                    // The 16 KB buffer is reused for every entry; bytes are copied until the entry
                    // stream reports end.
                    BufferedInputStream is = new BufferedInputStream(zipfile.getInputStream(e));
                    BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                    os.close();
                    is.close();
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(zipfile);
        }
        return true;
    }

    /**
     * Empties a directory but keeps the directory itself; non-directories are left alone.
     * deleteRecursively catches its own errors, so one failing child does not stop the rest.
     */
    public static void deleteChildren(File file) {
        try {
            if (!file.isDirectory())
                return;

            File[] allFiles = file.listFiles();
            if (allFiles != null && allFiles.length > 0) {
                for (File file2 : allFiles) {
                    deleteRecursively(file2);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Rejoins lines with '\n' and trims, so "a\r\nb\n" comes back as "a\nb": line endings are
     * normalised and surrounding whitespace dropped. Null file or any read error gives null.
     */
    public static String readString(File file) {
        if (file == null) {
            return null;
        }

        String content = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            content = sb.toString().trim();
        } catch (Throwable e) {
            return null;
        } finally {
            closeQuietly(reader);
        }

        return content;
    }
}
