/*
 * Base for loaders that hand out AdLoader instances and report failed loads on the main thread.
 * getHandler lazily creates one Handler on the main looper, and postNoAd2 queues the listener's
 * onNoAd at the front of that queue. release drops every pending callback, including queued no-ad
 * reports, and discards the handler, so a later getHandler builds a new one. Both getHandler and
 * release synchronize on the loader.
 */
package com.rentetro.wpd.ad;

import android.os.Handler;
import android.os.Looper;

import common.util.text.format.LogFormatter;

public abstract class BaseAdAdapterLoader implements AdAdapterProvider {

    public static final String TAG = "BaseAdAdapterLoader";

    public Handler handler = null;

    @Override
    public abstract AdLoader getAdapter();

    /**
     * Returns postAtFrontOfQueue's result, or false if posting threw. The callback runs before
     * other queued main-thread work and skips a null listener.
     */
    public boolean postNoAd2( final AdListener listener, final int errorCode, final String message) {
        try {
            return getHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (listener != null) {
                            listener.onNoAd(errorCode, message);
                        }
                    } catch (Throwable e) {
                        MixLog.logErrorChunked(TAG, LogFormatter.formatPrefix("postNoAd.run() catch ").append(e.getMessage()).toString());
                        e.printStackTrace();
                    }
                }
            });
        }catch (Throwable e) {
            MixLog.logErrorChunked(TAG, LogFormatter.formatPrefix("postNoAd() catch ").append(e.getMessage()).toString());
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void release() {
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public synchronized Handler getHandler() {
        if(handler==null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
