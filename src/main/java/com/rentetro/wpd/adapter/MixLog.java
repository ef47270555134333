/*
 * Wraps android.util.Log under one shared tag, turned on by the enabled flag that enable sets;
 * debug, info, verbose and warn log only when it is true, while error always logs. formatMessage
 * prefixes an optional sub-tag, and debug splits messages of 2048 characters or more into chunks.
 */
package com.rentetro.wpd.adapter;

import android.util.Log;

public class MixLog
{
  /**
   * Shared by every call and replaceable through setTag.
   */
  public static String TAG = "MixAd";
  /**
   * Starts false, so only error messages appear until enable is called.
   */
  public static boolean enabled;

  public static void debug(String paramString)
  {
    debug(null, paramString);
  }

  public static void debug(String paramString1, String paramString2)
  {
    if (!enabled)
      return;
    if (paramString2 == null)
      return;
    if (paramString2.length() < 2048)
    {
      Log.d(TAG, formatMessage(paramString1, paramString2));
      return;
    }
    // Long messages are logged in chunks of 2048 characters.
    int i = paramString2.length();
    // A 5000 character message gives 5000 / 2048 + 1 = 3 chunks: 0-2048, 2048-4096 and 4096-5000.
    int j = i / 2048 + 1;
    for (int k = 0; k < j; k++)
    {
      int m = k * 2048;
      int n = m + 2048;
      if (n > i)
        n = i;
      String str = paramString2.substring(m, n);
      Log.d(TAG, formatMessage(paramString1, str));
    }
  }

  public static void enable()
  {
    enabled = true;
  }

  public static void error(String paramString)
  {
    error(null, paramString);
  }

  public static void error(String paramString1, String paramString2)
  {
    Log.e(TAG, formatMessage(paramString1, paramString2));
  }

  /**
   * A sub-tag "Net" with message "x" gives "Net:/x"; a null sub-tag leaves the message unchanged.
   */
  public static String formatMessage(String paramString1, String paramString2)
  {
    String str = paramString1 != null ? paramString1 + ":/" : "";
    return str + paramString2;
  }

  public static void info(String paramString)
  {
    info(null, paramString);
  }

  public static void info(String paramString1, String paramString2)
  {
    if (!enabled)
      return;
    Log.i(TAG, formatMessage(paramString1, paramString2));
  }

  public static boolean isEnabled()
  {
    return enabled;
  }

  public static void setTag(String paramString)
  {
    TAG = paramString;
  }

  public static void verbose(String paramString)
  {
    verbose(null, paramString);
  }

  public static void verbose(String paramString1, String paramString2)
  {
    if (!enabled)
      return;
    Log.v(TAG, formatMessage(paramString1, paramString2));
  }

  public static void warn(String paramString)
  {
    warn(null, paramString);
  }

  public static void warn(String paramString1, String paramString2)
  {
    if (!enabled)
      return;
    Log.w(TAG, formatMessage(paramString1, paramString2));
  }
}
