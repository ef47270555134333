/*
 * Wraps one interstitial ad for the caller. It follows the same message protocol as the
 * full-screen video wrapper, with load type 5 instead of 8. loadAd hands a fresh InnerHandler to
 * AdHolder, and that handler receives load results and playback events keyed by Message.what. A
 * successful result stores the loaded ad's own Handler, which isValid, showAd and release call
 * synchronously with codes 10, 5 and 4. Here code 110 goes to the interaction listener as
 * onAdPrepared, and it is buffered like errors when no listener is set yet. Codes 104 and 107 both
 * close the ad.
 */
package com.rentetro.wpd.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import common.util.text.format.StringUtils;

import com.rentetro.wpd.ad.AdHolder;
import com.rentetro.wpd.ad.TypedParams;
import com.rentetro.wpd.adapter.MixLog;

//插屏广告
public class QInterstitialAd
{
    /**
     * Tag string; the log calls in this file pass the literal instead.
     */
    public static final String TAG = "QInterstitialAd";
    //广告管理类
    public AdHolder adManager = null;
    //插屏广告Handler
    public InnerHandler handler = null;
    //上下文
    public Context context = null;
    //插屏广告加载回调
    public QAdLoader.InterstitialAdListener loadListener = null;
    //插屏交互回调
    public AdInteractionListener listener = null;
    //销毁插屏广告标志
    public boolean destroyed = true;

    /**
     * Only stores the context, fetches the shared AdHolder and marks the ad live; nothing loads
     * until loadAd.
     */
    public QInterstitialAd(Context paramContext)
    {
        this.context = paramContext;
        this.adManager = AdHolder.getInstance();
        this.destroyed = false;
    }


    public static class InnerHandler extends Handler {
        /**
         * Read from the success result under key 558. It stays 0 until a load succeeds.
         */
        public int ecpm;
        public String providerName;
        public String positionId;
        /**
         * This field, the message and the flag below are filled by an error event that arrives
         * while no interaction listener is set. setAdInteractionListener replays them later.
         */
        public int pendingErrorCode;
        public String pendingErrorMessage;
        public boolean pendingError = false;
        /**
         * Set when code 110 arrives with no interaction listener. setAdInteractionListener replays
         * it, but only when no pending error exists.
         */
        public boolean pendingPrepared = false;
        /**
         * Back-reference to the owning ad. It is nulled by destroyAd, or by loadAd when a newer
         * load replaces this handler, and from then on handleMessage ignores every message.
         */
        public QInterstitialAd ad;
        /**
         * Handler taken from a successful load result under key 521. Until then it is null, so
         * queryValid returns false and showAd and destroyAd do nothing.
         */
        public Handler adHandler;

        public InnerHandler(QInterstitialAd paramQInterstitialAd) {
            // Bound to the main looper, so runnables posted to it by setAdInteractionListener run
            // on the main thread.
            super(Looper.getMainLooper());
            this.ad = paramQInterstitialAd;
        }

        /**
         * Static pass-throughs to the instance fields and methods. The outer class and its posted
         * runnables call them only after checking that the handler is not null.
         */
        public static boolean isValid(InnerHandler paramInnerHandler) {
            return paramInnerHandler.queryValid();
        }

        public static String getAdProviderName(InnerHandler paramInnerHandler) {
            return paramInnerHandler.providerName;
        }

        public static void show(InnerHandler paramInnerHandler, Activity paramActivity) {
            paramInnerHandler.showAd(paramActivity);
        }

        public static void destroy(InnerHandler paramInnerHandler) {
            paramInnerHandler.destroyAd();
        }

        public static String getAdProviderPositionId(InnerHandler paramInnerHandler) {
            return paramInnerHandler.positionId;
        }

        public static int getPendingErrorCode(InnerHandler paramInnerHandler) {
            return paramInnerHandler.pendingErrorCode;
        }

        public static String getPendingErrorMessage(InnerHandler paramInnerHandler) {
            return paramInnerHandler.pendingErrorMessage;
        }

        public static boolean hasPendingError(InnerHandler paramInnerHandler) {
            return paramInnerHandler.pendingError;
        }

        public static boolean hasPendingPrepared(InnerHandler paramInnerHandler) {
            return paramInnerHandler.pendingPrepared;
        }

        public static int getECPM(InnerHandler paramInnerHandler) {
            return paramInnerHandler.ecpm;
        }

        public final void destroyAd() {
            // Does nothing when no load has succeeded; in that case ad also stays set, which is
            // why loadAd clears it itself.
            if (this.adHandler != null) {
                Message localMessage = new Message();
                // Code 4 tells the loaded ad to tear down. The references are dropped only after
                // the synchronous call returns.
                localMessage.what = 4;
                this.adHandler.handleMessage(localMessage);
                this.adHandler = null;
                this.ad = null;
            }
        }

        public final void showAd(Activity paramActivity) {
            if (this.adHandler != null) {
                Message localMessage = Message.obtain();
                localMessage.what = 5;
                TypedParams.ParamWriter localBuilder = TypedParams.newWriter();
                // The activity travels inside a TypedParams map under key 524, and code 5 is sent
                // synchronously.
                localBuilder.putObject(524, paramActivity);
                localMessage.obj = localBuilder.toMap();
                this.adHandler.handleMessage(localMessage);
            }
        }


        // Forwards show, click, close and error events to the interaction listener
        public final void handleInteraction(Message paramMessage) {
            // Rechecked here because handleInteraction is public and can be called without going
            // through handleMessage.
            if ((this.ad != null) && (!QInterstitialAd.isDestroyed(this.ad))) {
                switch (paramMessage.what) {
                    case 102:
                        if (QInterstitialAd.getInteractionListener(this.ad) != null) {
                            QInterstitialAd.getInteractionListener(this.ad).onAdShow();
                        }
                        break;
                    case 103:
                        if (QInterstitialAd.getInteractionListener(this.ad) != null) {
                            QInterstitialAd.getInteractionListener(this.ad).onAdClick();
                        }
                        break;
                    case 104:
                    // Both 104 and 107 report onAdClose and then release the whole ad, so a second
                    // close event finds it destroyed and is dropped.
                    case 107:
                        if (QInterstitialAd.getInteractionListener(this.ad) != null) {
                            QInterstitialAd.getInteractionListener(this.ad).onAdClose();
                        }
                        QInterstitialAd.releaseAd(this.ad);
                        break;
                    case 108:
                        // The error code comes in arg1 here, while load errors carry theirs in
                        // arg2. The message is used only when obj is a String; otherwise it is
                        // null.
                        int i = paramMessage.arg1;
                        String str = null;
                        if ((paramMessage.obj instanceof String)) {
                            str = (String) paramMessage.obj;
                        }
                        if (QInterstitialAd.getInteractionListener(this.ad) != null) {
                            QInterstitialAd.getInteractionListener(this.ad).onAdError(i, str);
                        } else {
                            // Kept until a listener is set
                            this.pendingError = true;
                            this.pendingErrorCode = i;
                            this.pendingErrorMessage = str;
                            break;
                        }
                        // Reached only after the listener was called, because the other branch
                        // breaks first. That leaves the ad alive and holding the error until a
                        // listener is attached.
                        QInterstitialAd.releaseAd(this.ad);
                }
            }
        }


        public final boolean queryValid() {
            boolean bool;
            if (this.adHandler != null) {
                Message localMessage = new Message();
                // Code 10 asks the loaded ad whether it can still be shown. The answer is expected
                // back in the same Message's obj once the synchronous call returns.
                localMessage.what = 10;
                this.adHandler.handleMessage(localMessage);
                if ((localMessage.obj instanceof Boolean)) {
                    bool = ((Boolean) localMessage.obj).booleanValue();
                } else {
                    // An Integer answer counts as true only when positive, so 1 gives true and 0
                    // gives false. A null or any other type also gives false.
                    if ((localMessage.obj instanceof Integer)) {
                        if (((Integer) localMessage.obj).intValue() > 0) {
                            bool = true;
                        } else {
                            bool = false;
                        }
                    } else {
                        bool = false;
                    }
                }
            } else {
                bool = false;
            }
            return bool;
        }

        public void handleMessage(Message paramMessage) {
            try {
                MixLog.debug("QInterstitialAd", "handleMessage(),msg=" + paramMessage + ",Ad=" + this.ad);
                // After release or replacement, messages are logged at debug level and dropped
                // without any callback.
                if ((this.ad == null) || (QInterstitialAd.isDestroyed(this.ad))) {
                    MixLog.debug("QInterstitialAd", "handleMessage() had destroyed");
                    return;
                }
                switch (paramMessage.what) {
                    // Code 100 is accepted and ignored.
                    case 100:
                        break;
                    case 101:
                        // arg1 of 0 means success. The result fields are stored before
                        // onInterstitialAdLoad runs, so the listener can call isValid, showAd or
                        // getECPM from inside the callback.
                        if (paramMessage.arg1 == 0) {
                            TypedParams.ParamReader localMessageReader = TypedParams.fromObject(paramMessage.obj);
                            this.adHandler = ((Handler) localMessageReader.getObject(521));
                            this.providerName = localMessageReader.getString(551);
                            this.positionId = localMessageReader.getString(557);
                            this.ecpm = localMessageReader.getInt(558);
                            if (QInterstitialAd.getLoadListener(this.ad) != null) {
                                QInterstitialAd.getLoadListener(this.ad).onInterstitialAdLoad(this.ad);
                            }
                        } else {
                            if (QInterstitialAd.getLoadListener(this.ad) != null) {
                                // On failure the error code is in arg2 and the message is in obj
                                // when it is a String.
                                int j = paramMessage.arg2;
                                String str = null;
                                if ((paramMessage.obj instanceof String)) {
                                    str = (String) paramMessage.obj;
                                }
                                QInterstitialAd.getLoadListener(this.ad).onError(j, str);
                            }
                            // A failed load releases the ad even when no load listener is set.
                            QInterstitialAd.releaseAd(this.ad);
                        }
                        break;
                    case 110:
                        // Unlike the load callbacks, this event goes to the interaction listener.
                        // When that listener is missing, the flag is kept instead.
                        if (QInterstitialAd.getInteractionListener(this.ad) != null) {
                            QInterstitialAd.getInteractionListener(this.ad).onAdPrepared();
                        } else {
                            this.pendingPrepared = true;
                        }
                        break;
                    default:
                        // Every other code is treated as a playback event.
                        handleInteraction(paramMessage);
                }

            } catch (Throwable ex) {
                if (MixLog.isEnabled()) {
                    StringUtils.logThrowable(ex, StringUtils.newBuilder("handleMessage() catch "), "QInterstitialAd");
                }
            }
        }
    }


    public interface AdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdError(int i, String str);

        void onAdClose();

        void onAdPrepared();
    }


    /**
     * Static accessors used by InnerHandler and the posted runnables to read the outer ad's state.
     */
    public static boolean isDestroyed(QInterstitialAd paramQInterstitialAd) {
        return paramQInterstitialAd.destroyed;
    }

    public static QAdLoader.InterstitialAdListener getLoadListener(QInterstitialAd paramQInterstitialAd) {
        return paramQInterstitialAd.loadListener;
    }

    public static AdInteractionListener getInteractionListener(QInterstitialAd paramQInterstitialAd) {
        return paramQInterstitialAd.listener;
    }

    public static void releaseAd(QInterstitialAd paramQInterstitialAd) {
        paramQInterstitialAd.release();
    }

    public static InnerHandler getHandler(QInterstitialAd paramQInterstitialAd) {
        return paramQInterstitialAd.handler;
    }

    public final void release() {
        try {
            // The flag makes release idempotent: destroy, a close event, an error event and a
            // failed load can all call it.
            if (this.destroyed) {
                return;
            }
            // Set before the handler is torn down, so any message that reaches InnerHandler during
            // or after teardown is dropped.
            this.destroyed = true;
            this.loadListener = null;
            this.listener = null;
            if (this.handler != null) {
                InnerHandler.destroy(this.handler);
                // Also removes queued pending-error or pending-prepared replays, so they cannot
                // fire after release.
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("doDestroy() catch "), "QInterstitialAd");
            }
        }
    }

    /**
     * Each call makes a new InnerHandler bound to this ad and passes it to AdHolder with type 5.
     */
    public void loadAd(QAdSlot paramQAdSlot, QAdLoader.InterstitialAdListener paramInterstitialAdListener) {
        if (this.handler != null) {
            InnerHandler.destroy(this.handler);
            // Cleared here as well, because destroyAd leaves ad set when the old load never
            // succeeded. Without this, an in-flight result for the old load would still reach this
            // ad's listeners.
            this.handler.ad = null;
        }
        // Set before the new handler is handed to AdHolder, so it is in place whenever a result is
        // delivered.
        this.loadListener = paramInterstitialAdListener;
        this.handler = new InnerHandler(this);
        this.adManager.asyncInit(this.context, 5, paramQAdSlot, this.handler);
    }

    public void destroy() {
        release();
    }

    /**
     * Returns null when destroyed, before loadAd, or when the getter throws (the exception is
     * logged). It also returns null after loadAd until a load succeeds.
     */
    public String getAdProviderName() {
        String str = null;
        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    str = InnerHandler.getAdProviderName(this.handler);
                }
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("getAdProviderName() catch "), "QInterstitialAd");
            }
            str = null;
        }
        return str;
    }

    public String getAdProviderPositionId() {
        String str = null;
        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    str = InnerHandler.getAdProviderPositionId(this.handler);
                }
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("getAdProviderPositionId() catch "), "QInterstitialAd");
            }
            str = null;
        }
        return str;
    }

    /**
     * Returns 0 when destroyed, before loadAd, before a successful load, or on exception.
     */
    public int getECPM() {
        int i = 0;
        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    i = InnerHandler.getECPM(this.handler);
                }
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("getECPM() catch "), "QInterstitialAd");
            }
            i = 0;
        }
        return i;
    }

    /**
     * False when destroyed, when no load has succeeded, when the loaded ad's answer is not true or
     * positive, or on exception.
     */
    public boolean isValid() {
        boolean bool = false;
        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    bool = InnerHandler.isValid(this.handler);
                }
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("isValid() catch "), "QInterstitialAd");
            }
        }
        return bool;
    }

    public void setAdInteractionListener(AdInteractionListener paramAdInteractionListener) {
        try {
            if (!this.destroyed) {
                // Unlike the video wrapper, the listener is stored even before loadAd. Replays are
                // only checked when a handler exists, though.
                this.listener = paramAdInteractionListener;
                if (this.listener != null) {
                    if (this.handler != null) {
                        // A pending error wins: when both flags are set, only the error is
                        // replayed and the ad is released. The prepared event is never delivered.
                        if (InnerHandler.hasPendingError(this.handler)) {
                            // Posted at the front of the main-looper queue, so the replay runs
                            // after this call returns and ahead of other queued messages.
                            this.handler.postAtFrontOfQueue(new Runnable() {
                                public void run() {
                                    try {
                                        // Checked again because release may run between posting
                                        // and running; release also removes the runnable from the
                                        // queue.
                                        if ((QInterstitialAd.getInteractionListener(QInterstitialAd.this) != null) && (QInterstitialAd.getHandler(QInterstitialAd.this) != null)) {
                                            QInterstitialAd.getInteractionListener(QInterstitialAd.this).onAdError(InnerHandler.getPendingErrorCode(QInterstitialAd.getHandler(QInterstitialAd.this)), InnerHandler.getPendingErrorMessage(QInterstitialAd.getHandler(QInterstitialAd.this)));
                                            // Matches the live error path: a delivered error ends
                                            // the ad.
                                            QInterstitialAd.releaseAd(QInterstitialAd.this);
                                        }

                                    } catch (Throwable ex) {
                                        if (MixLog.isEnabled()) {
                                            StringUtils.logThrowable(ex, StringUtils.newBuilder("delay call onAdError() catch "), "QInterstitialAd");
                                        }
                                    }
                                }

                            });
                        } else if (InnerHandler.hasPendingPrepared(this.handler)) {
                            this.handler.postAtFrontOfQueue(new Runnable() {
                                public void run() {
                                    try {
                                        if ((QInterstitialAd.getInteractionListener(QInterstitialAd.this) != null) && (QInterstitialAd.getHandler(QInterstitialAd.this) != null)) {
                                            // The prepared replay does not release the ad, because
                                            // prepared is not a terminal event.
                                            QInterstitialAd.getInteractionListener(QInterstitialAd.this).onAdPrepared();
                                        }

                                    } catch (Throwable ex) {
                                        if (MixLog.isEnabled()) {
                                            StringUtils.logThrowable(ex, StringUtils.newBuilder("delay call onAdPrepared() catch "), "QInterstitialAd");
                                        }
                                    }
                                }

                            });
                        }

                    }
                }
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("setAdInteractionListener() catch "), "QInterstitialAd");
            }
        }
    }

    public void showAd(Activity activity){
        try
        {
            // Returns quietly when destroyed, and also when no handler exists, without logging.
            if (this.destroyed) {
                return;
            }
            if ((this.handler != null))
            {
                if (activity != null)
                {
                    // The activity must be non-null and neither destroyed nor finishing; otherwise
                    // an info message is logged and nothing is shown.
                    if ((!activity.isDestroyed()) && (!activity.isFinishing()))
                    {
                        InnerHandler.show(this.handler, activity);
                        return;
                    }
                }
                MixLog.info("QInterstitialAd", "activity is null or had finished");
                return;
            }
        }
        catch (Throwable localThrowable)
        {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(localThrowable, StringUtils.newBuilder("showAd() catch "), "QInterstitialAd");
            }
        }
    }

}
