/*
 * Wraps one full-screen video ad for the caller. loadAd hands a fresh InnerHandler to the shared
 * AdHolder, and that handler later receives messages keyed by Message.what that carry the load
 * result and playback events. A successful load stores a second Handler taken from the result.
 * isValid, showAd and release then reach it by calling its handleMessage with codes 10, 5 and 4.
 * Load events go to the listener given to loadAd, and playback events go to the one given to
 * setAdInteractionListener. Both handleMessage and handleInteraction check the destroyed flag and
 * the handler's back-reference first, so events that arrive after release, or after a newer load,
 * are dropped.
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

public class QFullScreenVideoAd {
    public static final String TAG = "QFullScreenVideoAd";
    /**
     * Obtained once from AdHolder.getInstance in the constructor; only loadAd uses it, to start a
     * load.
     */
    public AdHolder adManager = null;
    /**
     * Handler for the current load. Each loadAd replaces it and release sets it to null, and every
     * public getter returns its default value while it is null.
     */
    public InnerHandler handler = null;
    public Context context = null;
    /**
     * Set by loadAd and cleared by release. It receives the load-success, cache-ready and
     * load-error callbacks.
     */
    public QAdLoader.FullScreenVideoAdListener loadListener = null;
    /**
     * Receives playback callbacks. It is set only through setAdInteractionListener while a handler
     * exists, and release clears it.
     */
    public AdInteractionListener listener = null;
    /**
     * Starts true and the constructor clears it. Once release sets it again nothing clears it, so
     * after release a later loadAd's messages are ignored by handleMessage.
     */
    public boolean destroyed = true;

    /**
     * Receives the load and interaction messages that AdHolder sends to it, and keeps what a
     * successful load returned. Calls to adHandler use handleMessage directly, so they run
     * synchronously on the caller's thread.
     */
    public static class InnerHandler
            extends Handler {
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
        public boolean pendingError;
        /**
         * Back-reference to the owning ad. It is nulled by destroyAd, or by loadAd when a newer
         * load replaces this handler, and from then on handleMessage ignores every message.
         */
        public QFullScreenVideoAd ad;
        /**
         * Handler taken from a successful load result under key 521. Until then it is null, so
         * queryValid returns false and showAd and destroyAd do nothing.
         */
        public Handler adHandler;

        public InnerHandler(QFullScreenVideoAd paramQFullScreenVideoAd) {
            // Bound to the main looper, so runnables posted to it by setAdInteractionListener run
            // on the main thread.
            super(Looper.getMainLooper());
            this.ad = paramQFullScreenVideoAd;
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

        // Forwards show, click, skip, complete, close and error events to the interaction listener
        public final void handleInteraction(Message paramMessage) {
            // Rechecked here because handleInteraction is public and can be called without going
            // through handleMessage.
            if ((this.ad != null) && (!QFullScreenVideoAd.isDestroyed(this.ad))) {
                switch (paramMessage.what) {
                    case 106:
                        if (QFullScreenVideoAd.getInteractionListener(this.ad) != null) {
                            QFullScreenVideoAd.getInteractionListener(this.ad).onVideoComplete();
                        }
                        break;
                    case 102:
                        if (QFullScreenVideoAd.getInteractionListener(this.ad) != null) {
                            QFullScreenVideoAd.getInteractionListener(this.ad).onAdShow();
                        }
                        break;
                    case 104:
                        if (QFullScreenVideoAd.getInteractionListener(this.ad) != null) {
                            QFullScreenVideoAd.getInteractionListener(this.ad).onSkippedVideo();
                        }
                        break;
                    case 103:
                        if (QFullScreenVideoAd.getInteractionListener(this.ad) != null) {
                            QFullScreenVideoAd.getInteractionListener(this.ad).onAdVideoBarClick();
                        }
                        break;
                    case 107:
                        if (QFullScreenVideoAd.getInteractionListener(this.ad) != null) {
                            QFullScreenVideoAd.getInteractionListener(this.ad).onAdClose();
                        }
                        // Closing ends the ad's life: after onAdClose the whole ad is released, so
                        // a later isValid returns false and showAd does nothing.
                        QFullScreenVideoAd.releaseAd(this.ad);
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
                        if (QFullScreenVideoAd.getInteractionListener(this.ad) != null) {
                            QFullScreenVideoAd.getInteractionListener(this.ad).onVideoError(i, str);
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
                        QFullScreenVideoAd.releaseAd(this.ad);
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
                    // An Integer answer counts as true only when positive, so 3 gives true and 0
                    // or -1 gives false. A null or any other type also gives false.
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

        public final void showAd(Activity activity) {
            if (this.adHandler != null) {
                Message localMessage = Message.obtain();
                localMessage.what = 5;
                TypedParams.ParamWriter localBuilder = TypedParams.newWriter();
                // The activity travels inside a TypedParams map under key 524, and code 5 is sent
                // synchronously.
                localBuilder.putObject(524, activity);
                localMessage.obj = localBuilder.toMap();
                this.adHandler.handleMessage(localMessage);
            }
        }

        /**
         * Entry point for messages from AdHolder. Every Throwable is caught, so an exception in a
         * listener cannot reach the main looper. It is logged only when MixLog is enabled.
         */
        public void handleMessage(Message paramMessage) {
            try {
                MixLog.debug("QFullScreenVideoAd", "handleMessage(), msg=" + paramMessage + ",Ad=" + this.ad);
                // After release or replacement, messages are logged at debug level and dropped
                // without any callback.
                if ((this.ad == null) || (QFullScreenVideoAd.isDestroyed(this.ad))) {
                    MixLog.debug("QFullScreenVideoAd", "handleMessage(),had destroyed");
                    return;
                }
                switch (paramMessage.what) {
                    // Code 100 is accepted and ignored.
                    case 100:
                        break;
                    // Cache-ready goes to the load listener, not the interaction listener, and
                    // passes the outer ad.
                    case 110:
                        if (QFullScreenVideoAd.getLoadListener(this.ad) != null) {
                            QFullScreenVideoAd.getLoadListener(this.ad).onFullScreenVideoCached(this.ad);
                        }
                        break;
                    case 101:
                        // arg1 of 0 means success. The result fields are stored before
                        // onFullScreenVideoAdLoad runs, so the listener can call isValid, showAd
                        // or getECPM from inside the callback.
                        if (paramMessage.arg1 == 0) {
                            TypedParams.ParamReader localMessageReader = TypedParams.fromObject(paramMessage.obj);
                            this.adHandler = ((Handler) localMessageReader.getObject(521));
                            this.providerName = localMessageReader.getString(551);
                            this.positionId = localMessageReader.getString(557);
                            this.ecpm = localMessageReader.getInt(558);
                            if (QFullScreenVideoAd.getLoadListener(this.ad) != null) {
                                QFullScreenVideoAd.getLoadListener(this.ad).onFullScreenVideoAdLoad(this.ad);
                            }
                        } else {
                            if (QFullScreenVideoAd.getLoadListener(this.ad) != null) {
                                // On failure the error code is in arg2 and the message is in obj
                                // when it is a String.
                                int j = paramMessage.arg2;
                                String str = null;
                                if ((paramMessage.obj instanceof String)) {
                                    str = (String) paramMessage.obj;
                                }
                                QFullScreenVideoAd.getLoadListener(this.ad).onError(j, str);
                            }
                            // A failed load releases the ad even when no load listener is set.
                            QFullScreenVideoAd.releaseAd(this.ad);
                        }
                        break;
                    default:
                        // Every other code is treated as a playback event.
                        handleInteraction(paramMessage);
                }
            } catch (Throwable ex) {
                if (MixLog.isEnabled()) {
                    StringUtils.logThrowable(ex, StringUtils.newBuilder("handleMessage() catch "), "QFullScreenVideoAd");
                }
            }
        }

        /**
         * Static pass-throughs to the instance fields and methods. The outer class and its posted
         * runnable call them only after checking that the handler is not null.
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

        public static int getECPM(InnerHandler paramInnerHandler) {
            return paramInnerHandler.ecpm;
        }
    }

    public interface AdInteractionListener {
        void onVideoComplete();

        void onVideoError(int i, String str);

        void onAdShow();

        void onSkippedVideo();

        void onAdVideoBarClick();

        void onAdClose();
    }

    /**
     * Only stores the context and marks the ad live; nothing loads until loadAd.
     */
    public QFullScreenVideoAd(Context paramContext) {
        this.context = paramContext;
        this.adManager = AdHolder.getInstance();
        this.destroyed = false;
    }

    /**
     * Static accessors used by InnerHandler and the posted runnable to read the outer ad's state.
     */
    public static boolean isDestroyed(QFullScreenVideoAd paramQFullScreenVideoAd) {
        return paramQFullScreenVideoAd.destroyed;
    }

    public static QAdLoader.FullScreenVideoAdListener getLoadListener(QFullScreenVideoAd paramQFullScreenVideoAd) {
        return paramQFullScreenVideoAd.loadListener;
    }

    public static AdInteractionListener getInteractionListener(QFullScreenVideoAd paramQFullScreenVideoAd) {
        return paramQFullScreenVideoAd.listener;
    }

    public static InnerHandler getHandler(QFullScreenVideoAd paramQFullScreenVideoAd) {
        return paramQFullScreenVideoAd.handler;
    }

    public static void releaseAd(QFullScreenVideoAd paramQFullScreenVideoAd) {
        paramQFullScreenVideoAd.release();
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
                // Also removes a queued pending-error replay posted by setAdInteractionListener,
                // so it cannot fire after release.
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("doDestroy() catch "), "QFullScreenVideoAd");
            }
        }
    }

    /**
     * Each call makes a new InnerHandler bound to this ad and passes it to AdHolder with type 8.
     * Results come back through that handler on the main thread.
     */
    public void loadAd(QAdSlot paramQAdSlot, QAdLoader.FullScreenVideoAdListener paramFullScreenVideoAdListener) {
        if (this.handler != null) {
            InnerHandler.destroy(this.handler);
            // Cleared here as well, because destroyAd leaves ad set when the old load never
            // succeeded. Without this, an in-flight result for the old load would still reach this
            // ad's listeners.
            this.handler.ad = null;
        }
        // Set before the new handler is handed to AdHolder, so it is in place whenever a result is
        // delivered.
        this.loadListener = paramFullScreenVideoAdListener;
        this.handler = new InnerHandler(this);
        this.adManager.asyncInit(this.context, 8, paramQAdSlot, this.handler);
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
                StringUtils.logThrowable(ex, StringUtils.newBuilder("getAdProviderName() catch "), "QFullScreenVideoAd");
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
                StringUtils.logThrowable(ex, StringUtils.newBuilder("getAdProviderPositionId() catch "), "QFullScreenVideoAd");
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
                StringUtils.logThrowable(ex, StringUtils.newBuilder("getECPM() catch "), "QFullScreenVideoAd");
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
                StringUtils.logThrowable(ex, StringUtils.newBuilder("isValid() catch "), "QFullScreenVideoAd");
            }
        }
        return bool;
    }

    public void setAdInteractionListener(AdInteractionListener paramAdInteractionListener) {
        try {
            if (!this.destroyed) {
                // The listener is stored only when a handler exists, so one set before loadAd is
                // discarded.
                if (this.handler != null) {
                    this.listener = paramAdInteractionListener;
                    if (InnerHandler.hasPendingError(this.handler) && (this.listener != null)) {
                        // Posted at the front of the main-looper queue, so the replay runs after
                        // this call returns and ahead of other queued messages.
                        this.handler.postAtFrontOfQueue(new Runnable() {
                            public void run() {
                                try {
                                    // Checked again because release may run between posting and
                                    // running; release also removes the runnable from the queue.
                                    if ((QFullScreenVideoAd.getInteractionListener(QFullScreenVideoAd.this) != null) && (QFullScreenVideoAd.getHandler(QFullScreenVideoAd.this) != null)) {
                                        QFullScreenVideoAd.getInteractionListener(QFullScreenVideoAd.this).onVideoError(InnerHandler.getPendingErrorCode(QFullScreenVideoAd.getHandler(QFullScreenVideoAd.this)), InnerHandler.getPendingErrorMessage(QFullScreenVideoAd.getHandler(QFullScreenVideoAd.this)));
                                        // Matches the live error path: a delivered error ends the
                                        // ad.
                                        QFullScreenVideoAd.releaseAd(QFullScreenVideoAd.this);
                                    }

                                } catch (Throwable ex) {
                                    if (MixLog.isEnabled()) {
                                        StringUtils.logThrowable(ex, StringUtils.newBuilder("delay call onVideoError() catch "), "QFullScreenVideoAd");

                                    }
                                }
                            }

                        });
                    }

                }
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("setAdInteractionListener() catch "), "QFullScreenVideoAd");
            }
        }
    }

    public void showAd(Activity activity) {
        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    // The activity must be non-null and neither finishing nor destroyed; otherwise
                    // a warning is logged and nothing is shown.
                    if ((activity != null) && (!activity.isFinishing()) && (!activity.isDestroyed())) {
                        InnerHandler.show(this.handler, activity);
                    } else {
                        MixLog.warn("QFullScreenVideoAd", "activity is null or activity had finished");
                    }
                }
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("showAd() catch "), "QFullScreenVideoAd");
            }
        }
    }
}
