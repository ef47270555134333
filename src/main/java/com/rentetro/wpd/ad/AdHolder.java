package com.rentetro.wpd.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentetro.wpd.sdk.QAdSlot;

/**
 * getInstance returns a new object on every call. No instance state exists, so instances are
 * interchangeable.
 */
public class AdHolder {

    public final static String TAG = "WQAdHolder";

    public static AdHolder getInstance() {
        return new AdHolder();
    }

    public void asyncInit(Context context, int type, QAdSlot adSlot1, Handler hdr) {
        // This overload sends a null extra.
        asyncInit(context, type, adSlot1, hdr, null);
    }

    public void asyncInit(Context context, int type, QAdSlot adSlot1, Handler hdr, Object extra) {

        // Without a handler, no task is built or queued, and the caller gets no signal.
        if (null == hdr) {
            MixLogLevels.log(TAG, "asyncInitImpl hdr is null");
            return ;
        }

        Runnable runnable = buildInitTask(context, type, adSlot1, hdr, extra);
        // Until sdkCallback is set, the task is queued instead of run, while set-up is running;
        // with no set-up running or done, it runs now and the request fails.
        if (null != AdSdkManager.sdkCallback || !AdSdkManager.isReady()) {
            AdSdkManager.runOnUiThread(runnable);
        } else {
            AdSdkManager.addPendingTask(runnable);
        }
    }

    public void postRunnable(Runnable runnable) {

        if (null == runnable) {
            return ;
        }

        if (null != AdSdkManager.sdkCallback) {
            AdSdkManager.runOnUiThread(runnable);
        } else {
            AdSdkManager.addPendingTask(runnable);
        }

    }

    /**
     * Builds the task that hands the init request over to the SDK callback.
     */
    public final Runnable buildInitTask(final Context context, final int adType, final QAdSlot adSlot, final Handler hdr, final Object extra) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // sdkCallback is checked again at run time. A task that runs while the
                    // callback is unset fails the request.
                    if (null != AdSdkManager.sdkCallback) {
                        TypedParams.ParamWriter writer = TypedParams.newWriter();
                        // Keys 521, 524, 523 and 509 match PARAM_KEY_521, PARAM_KEY_524,
                        // PARAM_KEY_523 and PARAM_KEY_509. The receiver reads the map by these
                        // numbers, so both sides must change together.
                        writer.putObject(521, hdr);
                        writer.putObject(524, context);
                        writer.putObject(523, AdSlotConverter.convert(adSlot));
                        writer.putObject(509, extra);
                        Message msg = new Message();
                        // what is 2 and arg1 carries the ad type, so the receiver reads the type
                        // from arg1 rather than from the map.
                        msg.what = 2;
                        msg.arg1 = adType;
                        msg.obj = writer.toMap();
                        AdSdkManager.sdkCallback.handleMessage(msg);
                    } else {
                        // No plugin could be loaded: a load error (101) with the init code.
                        hdr.obtainMessage(101, 1, 1000, "SDK NOT INIT").sendToTarget();
                    }
                } catch (Throwable e) {
                    // Any Throwable from conversion or from the callback is caught here. It does
                    // not reach the thread that ran the task.
                    e.printStackTrace();
                }
            }
        };
    }

}
