/*
 * Static file helpers for copying, deleting and creating directory trees, extracting zip streams,
 * computing and comparing MD5 hex digests, and reading or writing whole files. Most methods
 * swallow exceptions and report failure as false, null or an empty string, so callers test return
 * values instead of catching. readBytes and writeBytesLocked poll up to five seconds for an
 * exclusive file lock and hold it for the whole read or write; readString and writeString build on
 * them. unzipFile feeds unzip, which relies on createNewFile and on the ".." entry check.
 */
package com.rentetro.wpd.adapter;

import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils
{
  /**
   * Deletes everything inside the directory but keeps the directory itself; a non-directory is
   * left alone and any error stops the work silently.
   */
  public static void clearDirectory(File paramFile)
  {
    try
    {
      if (!paramFile.isDirectory())
        return;
      File[] arrayOfFile = paramFile.listFiles();
      int i = arrayOfFile.length;
      for (int j = 0; j < i; j++)
        deleteRecursively(arrayOfFile[j]);
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Replaces the target with a byte copy of the source and returns false on any failure, including
   * a partial transfer.
   */
  public static boolean copyFile(File paramFile1, File paramFile2)
  {
    try
    {
      if (paramFile2.exists())
        paramFile2.delete();
      createNewFile(paramFile2);
      FileChannel localFileChannel1 = null;
      FileChannel localFileChannel2 = null;
      try
      {
        localFileChannel1 = new FileInputStream(paramFile1).getChannel();
        localFileChannel2 = new FileOutputStream(paramFile2).getChannel();
        // A transfer shorter than the source size counts as failure, so a 10 000 byte source that
        // moves only 8 192 bytes returns false.
        if (localFileChannel1.transferTo(0L, localFileChannel1.size(), localFileChannel2) != localFileChannel1.size())
          return false;
        // force(true) pushes both the content and the file metadata to storage before success is
        // reported.
        localFileChannel2.force(true);
        return true;
      }
      catch (Exception localException1)
      {
        return false;
      }
      finally
      {
        try
        {
          localFileChannel1.close();
        }
        catch (Exception localException2)
        {
        }
        try
        {
          localFileChannel2.close();
        }
        catch (Exception localException3)
        {
        }
      }
    }
    catch (Exception localException)
    {
      return false;
    }
  }

  /**
   * Creates missing parent directories first, then the file; it returns false when the file
   * already exists.
   */
  public static boolean createNewFile(File paramFile)
  {
    File localFile = paramFile.getParentFile();
    if ((localFile != null) && (!localFile.exists()))
      localFile.mkdirs();
    try
    {
      return paramFile.createNewFile();
    }
    catch (IOException localIOException)
    {
      // The IOException leaves unchecked through sneakyThrow, so callers need no throws clause;
      // the catch blocks in copyFile and unzip turn it into false.
      throw sneakyThrow(localIOException);
    }
  }

  /**
   * Children are removed before their directory, since File.delete cannot remove a non-empty one;
   * failures are ignored and leave files behind.
   */
  public static void deleteRecursively(File paramFile)
  {
    try
    {
      if (paramFile.isDirectory())
      {
        File[] arrayOfFile = paramFile.listFiles();
        int i = arrayOfFile.length;
        for (int j = 0; j < i; j++)
          deleteRecursively(arrayOfFile[j]);
      }
      paramFile.delete();
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Collects every missing ancestor and creates them from the top down; for missing /a/b/c under
   * an existing /a the stack holds c then b, so b is made first. A path that already exists
   * returns true.
   */
  public static boolean mkdirs(File paramFile)
  {
    try
    {
      Stack<File> localStack = new Stack<File>();
      while ((paramFile != null) && (!paramFile.exists()))
      {
        localStack.push(paramFile);
        paramFile = paramFile.getParentFile();
      }
      boolean bool = true;
      while (localStack.size() > 0)
      {
        File localFile = localStack.pop();
        // Once a directory fails, the remaining ones are not attempted.
        if ((!bool) || (!localFile.mkdir()))
          bool = false;
      }
      return bool;
    }
    catch (Exception localException)
    {
      return false;
    }
  }

  /**
   * Extracts every entry under the target directory and returns true after the last one; names
   * with ".." or any I/O error return false, possibly leaving some files written.
   */
  public static boolean unzip(InputStream paramInputStream, File paramFile)
  {
    ZipInputStream localZipInputStream = null;
    OutputStream localOutputStream = null;
    try
    {
      if (!paramFile.exists())
        paramFile.mkdirs();
      // Entry names are appended to this prefix, so "img/a.png" lands at target/img/a.png.
      String str1 = paramFile.getAbsolutePath() + "/";
      localZipInputStream = new ZipInputStream(paramInputStream);
      byte[] arrayOfByte = new byte[20480];
      while (true)
      {
        ZipEntry localZipEntry = localZipInputStream.getNextEntry();
        if (localZipEntry == null)
          return true;
        String str2 = localZipEntry.getName();
        // Entries that could leave the target directory abort the extraction.
        if (str2.contains(".."))
          return false;
        File localFile = new File(str1 + str2);
        if (localZipEntry.isDirectory())
        {
          localFile.mkdirs();
          continue;
        }
        try
        {
          // An existing file is replaced rather than appended to.
          if (localFile.exists())
            localFile.delete();
        }
        catch (Exception localException1)
        {
        }
        createNewFile(localFile);
        localOutputStream = new FileOutputStream(localFile);
        while (true)
        {
          // A read returning 0 is retried once; a second 0 throws, which the outer catch turns
          // into false.
          int i = localZipInputStream.read(arrayOfByte, 0, 4096);
          if (i == 0)
            i = localZipInputStream.read(arrayOfByte, 0, 4096);
          if (i < 0)
            break;
          if (i == 0)
            throw new IOException();
          localOutputStream.write(arrayOfByte, 0, i);
        }
        localOutputStream.flush();
        localOutputStream.close();
      }
    }
    catch (Exception localException)
    {
      return false;
    }
    finally
    {
      // Closing the zip stream here also closes the caller's input stream that it wraps.
      if (localOutputStream != null)
        try
        {
          localOutputStream.flush();
          localOutputStream.close();
        }
        catch (Exception localException2)
        {
        }
      if (localZipInputStream != null)
        try
        {
          localZipInputStream.close();
        }
        catch (Exception localException3)
        {
        }
    }
  }

  /**
   * The FileInputStream opened here is closed through unzip's finally block; a missing source file
   * returns false.
   */
  public static boolean unzipFile(File paramFile1, File paramFile2)
  {
    try
    {
      boolean bool = unzip(new FileInputStream(paramFile1), paramFile2);
      return bool;
    }
    catch (Throwable localThrowable)
    {
    }
    return false;
  }

  /**
   * Encodes with the platform default charset and returns false instead of throwing when the lock
   * or write fails.
   */
  public static boolean writeString(File paramFile, String paramString)
  {
    try
    {
      writeBytesLocked(paramFile, paramString.getBytes());
      boolean bool = true;
      return bool;
    }
    catch (Throwable localThrowable)
    {
    }
    return false;
  }

  /**
   * A null expected value means no check and returns true; a computed digest shorter than the
   * expected string is left-padded with zeros before comparing, and a longer one never matches.
   */
  public static boolean checkMd5(File paramFile, String paramString)
  {
    if ((paramFile == null) || (!paramFile.exists()))
      return false;
    if (paramString == null)
      return true;
    String str1 = md5(paramFile);
    if (str1 == null)
      return false;
    // The comparison is case-sensitive and md5 produces lowercase hex, so an uppercase expected
    // value does not match.
    if (str1.length() == paramString.length())
      return str1.equals(paramString);
    if (str1.length() < paramString.length())
    {
      int i = paramString.length() - str1.length();
      for (int j = 0; j < i; j++)
        str1 = "0" + str1;
      return str1.equals(paramString);
    }
    return false;
  }

  /**
   * Returns the file's MD5 as 32 lowercase hex digits, or null for a missing file, a directory or
   * a read error.
   */
  public static String md5(File paramFile)
  {
    if ((paramFile == null) || (!paramFile.exists()) || (!paramFile.isFile()))
      return null;
    FileInputStream localFileInputStream = null;
    MessageDigest localMessageDigest;
    try
    {
      localFileInputStream = new FileInputStream(paramFile);
      localMessageDigest = MessageDigest.getInstance("MD5");
      byte[] arrayOfByte = new byte[1024];
      while (true)
      {
        int i = localFileInputStream.read(arrayOfByte, 0, 1024);
        if (i == -1)
          break;
        localMessageDigest.update(arrayOfByte, 0, i);
      }
      localFileInputStream.close();
    }
    catch (Exception localException)
    {
      if (localFileInputStream != null)
        try
        {
          localFileInputStream.close();
        }
        catch (Exception localException1)
        {
        }
      return null;
    }
    catch (Throwable localThrowable)
    {
      if (localFileInputStream != null)
        try
        {
          localFileInputStream.close();
        }
        catch (Exception localException2)
        {
        }
      throw localThrowable;
    }
    if (localMessageDigest != null)
    {
      // BigInteger drops leading zeros, so a digest whose first byte is 0x0a prints as 31 digits
      // and gets one "0" prepended.
      String str = new BigInteger(1, localMessageDigest.digest()).toString(16);
      while (str.length() < 32)
        str = "0" + str;
      return str;
    }
    return null;
  }

  /**
   * Decodes with the platform default charset; any failure yields "", so an empty file and a
   * failed read look the same.
   */
  public static String readString(File paramFile)
  {
    try
    {
      String str = new String(readBytes(paramFile));
      return str;
    }
    catch (Throwable localThrowable)
    {
    }
    return "";
  }

  /**
   * Opening in "rw" mode creates the file when it is absent, and the exclusive lock keeps writers
   * using writeBytesLocked out while reading.
   */
  public static byte[] readBytes(File paramFile) throws IOException
  {
    RandomAccessFile localRandomAccessFile = null;
    FileChannel localFileChannel = null;
    FileLock localFileLock = null;
    try
    {
      localRandomAccessFile = new RandomAccessFile(paramFile, "rw");
      localFileChannel = localRandomAccessFile.getChannel();
      // Wait up to 5 seconds for an exclusive lock on the file.
      long l = SystemClock.uptimeMillis();
      // Uptime is used so wall-clock changes cannot stretch or shorten the 5000 ms wait; after it,
      // a missing lock throws IOException.
      while (SystemClock.uptimeMillis() - l < 5000L)
      {
        try
        {
          localFileLock = localFileChannel.tryLock();
          if (localFileLock != null)
            break;
          Thread.sleep(10L);
        }
        catch (Throwable localThrowable)
        {
        }
      }
      if (localFileLock == null)
        throw new IOException();
      // The whole file is read in one call into an array sized from its length cast to int.
      byte[] arrayOfByte = new byte[(int)localRandomAccessFile.length()];
      localRandomAccessFile.read(arrayOfByte);
      return arrayOfByte;
    }
    finally
    {
      if (localFileLock != null)
        localFileLock.release();
      if (localRandomAccessFile != null)
        localRandomAccessFile.close();
      if (localFileChannel != null)
        localFileChannel.close();
    }
  }

  public static void writeBytesLocked(File paramFile, byte[] paramArrayOfByte) throws IOException
  {
    RandomAccessFile localRandomAccessFile = null;
    FileChannel localFileChannel = null;
    FileLock localFileLock = null;
    try
    {
      localRandomAccessFile = new RandomAccessFile(paramFile, "rw");
      localFileChannel = localRandomAccessFile.getChannel();
      // Wait up to 5 seconds for an exclusive lock on the file.
      long l = SystemClock.uptimeMillis();
      while (SystemClock.uptimeMillis() - l < 5000L)
      {
        try
        {
          localFileLock = localFileChannel.tryLock();
          if (localFileLock != null)
            break;
          Thread.sleep(10L);
        }
        catch (Throwable localThrowable)
        {
        }
      }
      if (localFileLock == null)
        throw new IOException();
      // Truncating to the new length first means shorter content leaves no stale bytes from the
      // old file.
      localRandomAccessFile.setLength(paramArrayOfByte.length);
      localRandomAccessFile.write(paramArrayOfByte);
    }
    finally
    {
      if (localFileLock != null)
        localFileLock.release();
      if (localRandomAccessFile != null)
        localRandomAccessFile.close();
      if (localFileChannel != null)
        localFileChannel.close();
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    throw (T)paramThrowable;
  }
}
