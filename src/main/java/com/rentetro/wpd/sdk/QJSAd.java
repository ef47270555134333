/*
 * Wraps one ad requested through AdHolder and relays everything about it through a message
 * channel. loadAd gives a fresh InnerHandler to AdHolder.asyncInit. When the load result reaches
 * that handler's handleMessage, the handler stores the Handler carried in the result as its target
 * and tells the listener. From then on, every event method calls a static call* helper, which
 * builds a Message with a fixed what code and passes it straight to target.handleMessage; each
 * getter does the same and then reads the answer the target wrote back into that Message. The
 * destroyed flag, the listener and the handler are shared state that release clears, while the
 * nested value classes and enums hold parsed answers and convert codes to and from ints and JSON.
 */
package com.rentetro.wpd.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import common.util.text.format.StringUtils;

import com.rentetro.wpd.ad.AdHolder;
import com.rentetro.wpd.ad.TypedParams;
import com.rentetro.wpd.adapter.MixLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from loadAd and the constructors, each instance method wraps its work in a try that
 * catches Throwable, logs it only when MixLog is enabled, and then returns a fixed default such as
 * null, 0, UNKNOWN or STATE_UNKNOWN.
 */
public class QJSAd {
    public static final String TAG = "QJSAd";
    /**
     * Shared instance from AdHolder.getInstance(), set only by the Context constructor; loadAd
     * uses it to start the asynchronous load that later answers through the handler.
     */
    public AdHolder adManager;
    public Context context;
    /**
     * Handler for the current load; it is replaced on each loadAd and set to null by release.
     * Several event methods pass it to the call* helpers without a null check, so calling them
     * before loadAd throws inside their try and only gets logged.
     */
    public InnerHandler handler;
    /**
     * Receives onJSAdLoad and onError from InnerHandler.handleMessage through getListener; release
     * clears it, after which load results are no longer reported to anyone.
     */
    public QAdLoader.JSAdListener listener;
    /**
     * Starts true and is set false only by the Context constructor, so an instance from the
     * no-argument constructor drops every event and returns defaults from every getter. release
     * sets it back to true, and no code in this class clears it again.
     */
    public boolean destroyed = true;

    /**
     * Leaves context and adManager null and destroyed at its initial true, so this instance stays
     * inert.
     */
    public QJSAd() {
        this.listener = null;
        this.handler = null;
    }

    /**
     * The only constructor that makes the ad usable: it keeps the context for loadAd, takes the
     * AdHolder singleton and clears destroyed.
     */
    public QJSAd(Context context) {
        this.listener = null;
        this.handler = null;
        this.context = context;
        this.adManager = AdHolder.getInstance();
        this.destroyed = false;
    }

    /**
     * Static accessors used by InnerHandler, which reads the owning ad's state through them when
     * deciding whether to drop a message and whom to notify.
     */
    public static boolean isDestroyed(QJSAd ad) {
        return ad.destroyed;
    }

    public static QAdLoader.JSAdListener getListener(QJSAd ad) {
        return ad.listener;
    }

    /**
     * Called by handleMessage after a failed load; it runs the same release as destroy, so a
     * second call does nothing.
     */
    public static void destroyQuietly(QJSAd ad) {
        ad.release();
    }

    /**
     * The early return on destroyed makes repeated calls no-ops. destroyed is set before the
     * handler is torn down, so any message reaching handleMessage during teardown already sees the
     * ad as destroyed and is dropped. callDestroy notifies the target only when a load has
     * succeeded, and in that case also clears the handler's target and owner.
     */
    public final void release() {
        try {
            if (this.destroyed) {
                return;
            }

            this.destroyed = true;
            this.listener = null;
            if (this.handler != null) {
                InnerHandler.callDestroy(this.handler);
                this.handler = null;
            }
        } catch (Throwable e) {
            // Teardown failures are logged only when MixLog is enabled and are never rethrown to
            // the caller.
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("doDestroy() catch "), TAG);
            }
        }

    }

    public void loadAd(QAdSlot slot, QAdLoader.JSAdListener listener) {
        // A previous handler is detached before a new one is created: callDestroy notifies its
        // target if there is one, and owner is cleared explicitly because sendDestroy leaves owner
        // untouched when no target was ever set. A late result from the earlier load then hits the
        // owner == null check in handleMessage and is dropped.
        if (this.handler != null) {
            InnerHandler.callDestroy(this.handler);
            this.handler.owner = null;
        }
        // The listener is stored before asyncInit so it is already in place whenever the new
        // handler processes the load result.
        this.listener = listener;
        this.handler = new InnerHandler(this);
        // The int 7 and the slot are passed to AdHolder as given; the outcome comes back as a
        // message to the new handler, which is tied to this ad as its owner.
        this.adManager.asyncInit(this.context, 7, slot, this.handler);
    }

    /**
     * Public alias of release; calling it a second time does nothing.
     */
    public void destroy() {
        this.release();
    }

    /**
     * Returns 0 when destroyed, when the string is empty or null, when no load has succeeded, or
     * when the target's reply is not an Integer. The argument is passed on as the package the
     * target is asked about.
     */
    public int getAdAppDownloadProgress(String appState) {
        int progress = 0;
        try {
            if (this.destroyed) {
                return progress;
            }
            progress = InnerHandler.callAppDownloadProgress(this.handler, appState);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdAppDownloadProgress() catch "), TAG);
            }
        }
        return progress;
    }

    /**
     * Returns null when destroyed, before a successful load, or when the target's reply is not a
     * JSONObject; queryAppInfo shows how each field is filled from that reply.
     */
    public QJSAd.QAdAppInfo getAdAppInfo() {

        try {
            if (this.destroyed) {
                return null;
            }

            return InnerHandler.callAppInfo(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdAppInfo() catch "), TAG);
            }
            return null;
        }
    }

    /**
     * Falls back to STATE_UNKNOWN both when destroyed and on any exception, and queryAppState
     * itself never returns null, so callers always get a constant.
     */
    public QJSAd.QAdAppState getAdAppState(String pkg) {
        try {
            if (this.destroyed) {
                return QJSAd.QAdAppState.STATE_UNKNOWN;
            }
            return InnerHandler.callAppState(this.handler, pkg);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdAppState() catch "), TAG);
            }
            return QJSAd.QAdAppState.STATE_UNKNOWN;
        }
    }

    /**
     * Like the other String getters, returns null when destroyed, before a successful load, or
     * when the target replies with anything other than a String.
     */
    public String getAdDescription() {
        try {
            if (this.destroyed) {
                return null;
            }
            return InnerHandler.callAdDescription(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdDescription() catch "), TAG);
            }

            return null;
        }
    }

    /**
     * Extra data is passed through as the raw String the target supplies; nothing here parses it.
     */
    public String getAdExtraData() {
        try {
            if (this.destroyed) {
                return null;
            }
            return InnerHandler.callAdExtraData(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdExtraData() catch "), TAG);
            }
            return null;
        }
    }

    /**
     * The H5 material is returned as the raw String reply, or null under the same rules as the
     * other String getters.
     */
    public String getAdH5Material() {
        try {
            if (this.destroyed) {
                return null;
            }
            return InnerHandler.callH5Material(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdH5Material() catch "), TAG);
            }
            return null;
        }
    }

    /**
     * Returns null unless the target replied with a JSONObject carrying a non-empty url; width and
     * height then default to 0 when missing.
     */
    public QJSAd.QAdImage getAdIcon() {
        try {
            if (this.destroyed) {
                return null;
            }
            return InnerHandler.callAdIcon(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdIcon() catch "), TAG);
            }
            return null;
        }
    }

    public String getAdId() {
        try {
            if (this.destroyed) {
                return null;
            }
            return InnerHandler.callAdId(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdId() catch "), TAG);
            }
            return null;
        }
    }

    /**
     * Same parsing rules as getAdIcon, but a separate query code, so icon and main image are
     * fetched independently and either can be null on its own.
     */
    public QJSAd.QAdImage getAdImage() {
        try {
            if (this.destroyed) {
                return null;
            }
            return InnerHandler.callAdImage(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdImage() catch "), TAG);
            }

            return null;
        }
    }

    public String getAdTitle() {
        try {
            if (this.destroyed) {
                return null;
            }
            return InnerHandler.callAdTitle(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdTitle() catch "), TAG);
            }

            return null;
        }

    }

    /**
     * Returns null unless the target's JSONObject has a non-empty videoUrl; the must-play time
     * arrives already converted to milliseconds.
     */
    public QJSAd.QAdVideo getAdVideo() {

        try {
            if (this.destroyed) {
                return null;
            }

            return InnerHandler.callAdVideo(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getAdVideo() catch "), TAG);
            }

            return null;
        }
    }

    /**
     * Returns UNKNOWN when destroyed or on failure; the mapping from the target's reply code to
     * the enum lives in queryInteractionType.
     */
    public QJSAd.QAdInterationType getInteractionType() {

        try {
            if (this.destroyed) {
                return QJSAd.QAdInterationType.UNKNOWN;
            }
            return InnerHandler.callInteractionType(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("getInteractionType() catch "), TAG);
            }
            return QJSAd.QAdInterationType.UNKNOWN;
        }
    }

    /**
     * Event methods in this group check both destroyed and the handler; before a successful load
     * the helpers find no target and send nothing. x and y travel as arg1 and arg2.
     */
    public void onAdClick(int x, int y) {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callAdClick(this.handler, x, y);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onAdClick() catch "), TAG);
            }

        }
    }

    /**
     * The close is forwarded before releasing, because release nulls the handler and the destroy
     * message clears its target; reversing the order would lose the close. Afterwards every getter
     * returns its default and the listener is dropped.
     */
    public void onAdClose() {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callAdClose(this.handler);
                    this.release();
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onAdClose() catch "), TAG);
            }

        }
    }

    /**
     * Same ordering as onAdClose: the dislike reason is sent as the message object first, then the
     * ad is released.
     */
    public void onAdDislike(String reason) {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callAdDislike(this.handler, reason);
                    this.release();
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onAdDislike() catch "), TAG);
            }

        }

    }

    /**
     * A render error is only reported; unlike close and dislike, the ad is not released and keeps
     * accepting calls.
     */
    public void onAdRenderError(String error) {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callAdRenderError(this.handler, error);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onAdRenderError() catch "), TAG);
            }

        }

    }

    /**
     * The rect travels as the message object and w and h as the two int arguments, all passed by
     * reference without copying here.
     */
    public void onAdShow(Rect rect, int w, int h) {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callAdShow(this.handler, rect, w, h);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onAdShow() catch "), TAG);
            }

        }
    }

    /**
     * This group of event methods checks only destroyed. When no load has started, the null
     * handler makes the helper throw inside the try, which is caught and logged if logging is on.
     * The reward int goes in arg1 and info in obj.
     */
    public void onRewardValid(final int arg1, final String info) {
        try {
            if (this.destroyed) {
                return;
            }
            InnerHandler.callRewardValid(this.handler, arg1, info);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onRewardValid() catch "), TAG);
            }

        }
    }

    /**
     * a and b are sent unchanged as arg1 and arg2 of the video click message.
     */
    public void onVideoClick(int a, int b) {
        try {
            if (this.destroyed) {
                return;
            }
            InnerHandler.callVideoClick(this.handler, a, b);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoClick() catch "), TAG);
            }

        }
    }

    public void onVideoClose() {
        try {
            if (this.destroyed) {
                return;
            }
            InnerHandler.callVideoClose(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoClose() catch "), TAG);
            }

        }
    }

    /**
     * Completion is forwarded without releasing, so end-frame events sent afterwards still reach
     * the target.
     */
    public void onVideoComplete() {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callVideoComplete(this.handler);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoComplete() catch "), TAG);
            }
        }

    }

    /**
     * Both enums are sent by ordinal in arg1 and arg2; for these enums the ordinal equals the
     * value field, so the target receives the same ints.
     */
    public void onVideoContinuePlay(QAdVideoPlayType playType,
            QAdVideoPlaySceneType sceneType) {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callVideoContinue(this.handler, playType,
                            sceneType);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoContinuePlay() catch "), TAG);
            }
        }
    }

    /**
     * a and b are sent as arg1 and arg2 of the end-frame click message, like onVideoClick but with
     * its own code.
     */
    public void onVideoEndFrameClick(int a, int b) {
        try {
            if (this.destroyed) {
                return;
            }
            InnerHandler.callVideoEndFrameClick(this.handler, a, b);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoEndFrameClick() catch "), TAG);
            }

        }

    }


    public void onVideoEndFrameClose() {
        try {
            if (this.destroyed) {
                return;
            }
            InnerHandler.callVideoEndFrameClose(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoEndFrameClose() catch "), TAG);
            }

        }
    }

    public void onVideoEndFrameShow() {
        try {
            if (this.destroyed) {
                return;
            }
            InnerHandler.callVideoEndFrameShow(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoEndFrameShow() catch "), TAG);
            }

        }
    }

    /**
     * The error string is forwarded as the message object; the ad is not released.
     */
    public void onVideoError(String error) {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callVideoError(this.handler, error);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoError() catch "), TAG);
            }
        }
    }

    public void onVideoFullScreen() {

        try {
            if (this.destroyed) {
                return;
            }
            InnerHandler.callVideoFullScreen(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoFullScreen() catch "), TAG);
            }

        }

    }

    /**
     * The milliseconds are narrowed to int when sendVideoLoad puts them in arg1; for example 1500
     * arrives as 1500.
     */
    public void onVideoLoad(long mllis) {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callVideoLoad(this.handler, mllis);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoLoad() catch "), TAG);
            }

        }
    }

    public void onVideoMute() {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callVideoMute(this.handler);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoMute() catch "), TAG);
            }

        }
    }

    public void onVideoPaused() {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callVideoPaused(this.handler);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoPaused() catch "), TAG);
            }

        }
    }

    /**
     * Both positions are narrowed to int in sendVideoProgress; the target receives current in arg1
     * and total in arg2.
     */
    public void onVideoProgressUpdate(long current, long total) {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callVideoProgress(this.handler, current, total);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoProgressUpdate() catch "), TAG);
            }

        }
    }

    public void onVideoSkip() {
        try {
            if (this.destroyed) {
                return;
            }
            InnerHandler.callVideoSkip(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoSkip() catch "), TAG);
            }

        }
    }

    /**
     * Same encoding as onVideoContinuePlay, ordinals in arg1 and arg2, but sent under its own
     * message code.
     */
    public void onVideoStartPlay(QAdVideoPlayType playType,
            QAdVideoPlaySceneType sceneType) {

        try {
            if (!this.destroyed) {
                if (this.handler != null) {
                    InnerHandler.callVideoStart(this.handler, playType,
                            sceneType);
                }
            }
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoStartPlay() catch "), TAG);
            }

        }
    }

    public void onVideoUnMute() {
        try {
            if (this.destroyed) {
                return;
            }
            InnerHandler.callVideoUnMute(this.handler);
        } catch (Throwable e) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(e, StringUtils.newBuilder("onVideoUnMute() catch "), TAG);
            }

        }
    }

    /**
     * Image reference produced by queryAdIcon and queryAdImage, which only build one when the url
     * is non-empty.
     */
    public static class QAdImage {

        public int mImageHeight;
        public String mImageUrl;
        public int mImageWidth;

        public int getImageHeight() {
            return this.mImageHeight;
        }

        public String getImageUrl() {
            return this.mImageUrl;
        }

        public int getImageWidth() {
            return this.mImageWidth;
        }

        /**
         * Writes the same url, width and height keys that the query methods read, so the result
         * parses back the same way. Returns null if a put throws.
         */
        public JSONObject toJson() {
            try {
                JSONObject object = new JSONObject();
                object.put("url", this.mImageUrl);
                object.put("width", this.mImageWidth);
                object.put("height", this.mImageHeight);
                return object;
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * Forwards ad events to the handler delivered on load and reads ad data back from it.
     */
    public static class InnerHandler extends Handler {

        /**
         * The ad this handler reports to. sendDestroy clears it, and so does loadAd when a newer
         * handler replaces this one; from then on handleMessage drops every message.
         */
        public QJSAd owner;
        /**
         * Null until a successful load result arrives in handleMessage. While it is null, every
         * send method does nothing and every query returns its default. sendDestroy clears it
         * again.
         */
        public Handler target;

        public InnerHandler(QJSAd owner) {
            // Bound to the main looper, so messages posted to this handler, including the load
            // result, are handled on the main thread.
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        /**
         * The static call* helpers are thin forwarders used by QJSAd and add no checks; a null
         * handler throws NullPointerException inside the caller's try.
         */
        public static int callAppDownloadProgress(QJSAd.InnerHandler handler, String pkg) {
            return handler.queryAppDownloadProgress(pkg);
        }

        public static QAdAppInfo callAppInfo(InnerHandler handler) {
            return handler.queryAppInfo();
        }

        public static QAdAppState callAppState(InnerHandler handler, String pkg) {
            return handler.queryAppState(pkg);
        }

        public static String callAdDescription(InnerHandler handler) {
            return handler.queryAdDescription();
        }

        public static String callAdExtraData(InnerHandler handler) {
            return handler.queryAdExtraData();
        }

        public static String callH5Material(InnerHandler handler) {
            return handler.queryH5Material();
        }

        public static QAdImage callAdIcon(InnerHandler handler) {
            return handler.queryAdIcon();
        }

        public static String callAdId(InnerHandler handler) {
            return handler.queryAdId();
        }

        public static QAdImage callAdImage(InnerHandler handler) {
            return handler.queryAdImage();
        }

        public static String callAdTitle(InnerHandler handler) {
            return handler.queryAdTitle();
        }

        public static QAdVideo callAdVideo(InnerHandler handler) {
            return handler.queryAdVideo();
        }

        public static QAdInterationType callInteractionType(InnerHandler handler) {
            return handler.queryInteractionType();
        }

        public static void callAdClick(InnerHandler handler, int x, int y) {
            handler.sendAdClick(x, y);
        }

        public static void callAdClose(InnerHandler handler) {
            handler.sendAdClose();
        }

        public static void callAdDislike(InnerHandler handler, String reason) {
            handler.sendAdDislike(reason);
        }

        public static void callAdRenderError(InnerHandler handler, String error) {
            handler.sendAdRenderError(error);
        }

        public static void callDestroy(InnerHandler handler) {
            handler.sendDestroy();
        }


        public static void callRewardValid(InnerHandler handler, int arg,
                String info) {
            handler.sendRewardValid(arg, info);
        }

        public static void callVideoClick(InnerHandler handler, int x, int y) {
            handler.sendVideoClick(x, y);
        }

        public static void callVideoEndFrameClose(InnerHandler handler) {
            handler.sendVideoEndFrameClose();
        }

        public static void callVideoFullScreen(InnerHandler handler) {
            handler.sendVideoFullScreen();
        }

        public static void callVideoMute(InnerHandler handler) {
            handler.sendVideoMute();
        }

        public static void callVideoPaused(InnerHandler handler) {
            handler.sendVideoPaused();
        }

        public static void callVideoProgress(InnerHandler handler, long current,
                long total) {
            handler.sendVideoProgress(current, total);
        }

        public static void callVideoUnMute(InnerHandler handler) {
            handler.sendVideoUnMute();
        }

        public static void callVideoClose(InnerHandler handler) {
            handler.sendVideoClose();
        }

        public static void callVideoComplete(InnerHandler handler) {
            handler.sendVideoComplete();
        }

        public static void callVideoContinue(InnerHandler handler,
                QAdVideoPlayType playType,
                QAdVideoPlaySceneType sceneType) {
            handler.sendVideoContinue(playType, sceneType);
        }

        public static void callVideoEndFrameClick(InnerHandler handler, int x,
                int y) {
            handler.sendVideoEndFrameClick(x, y);
        }

        public static void callVideoEndFrameShow(InnerHandler handler) {
            handler.sendVideoEndFrameShow();
        }

        public static void callVideoError(InnerHandler handler, String error) {
            handler.sendVideoError(error);
        }

        public static void callVideoSkip(InnerHandler handler) {
            handler.sendVideoSkip();
        }

        public static void callVideoStart(InnerHandler handler,
                QAdVideoPlayType playType,
                QAdVideoPlaySceneType sceneType) {
            handler.sendVideoStart(playType, sceneType);
        }

        public static void callAdShow(InnerHandler handler, Rect rect, int w,
                int h) {
            handler.sendAdShow(rect, w, h);
        }

        public static void callVideoLoad(InnerHandler handler, long millis) {
            handler.sendVideoLoad(millis);
        }

        /**
         * Sends code 4 and then drops target and owner, so this handler can neither reach the
         * target nor report to the ad again. With no target it does nothing at all, which is why
         * loadAd clears owner itself.
         */
        public final void sendDestroy() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 4;
                this.target.handleMessage(message);
                this.target = null;
                this.owner = null;
            }
        }

        /**
         * The send methods call target.handleMessage directly instead of posting, so the target
         * runs synchronously on the caller's thread before the method returns, and the Message is
         * never queued.
         */
        public final void sendAdClick(int w, int h) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 162;
                message.arg1 = w;
                message.arg2 = h;
                this.target.handleMessage(message);
            }
        }

        /**
         * The reward int goes in arg1 and the info string in obj; arg2 stays at its default of 0.
         */
        public final void sendRewardValid(int arg, String info) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 174;
                message.arg1 = arg;
                message.obj = info;
                this.target.handleMessage(message);
            }
        }

        /**
         * Narrowing cast: only the low 32 bits of millis reach the target.
         */
        public final void sendVideoLoad(long millis) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 165;
                message.arg1 = (int) millis;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoProgress(long current, long total) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 171;
                message.arg1 = (int) current;
                message.arg2 = (int) total;
                this.target.handleMessage(message);
            }
        }

        public final void sendAdShow(Rect rect, int w, int h) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 160;
                message.obj = rect;
                message.arg1 = w;
                message.arg2 = h;
                this.target.handleMessage(message);
            }
        }

        /**
         * Enum positions, not their value fields, are sent; for both enums these coincide because
         * the values run 0, 1, 2 and so on in declaration order.
         */
        public final void sendVideoContinue(QAdVideoPlayType playType, QAdVideoPlaySceneType sceneType) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 169;
                message.arg1 = playType.ordinal();
                message.arg2 = sceneType.ordinal();
                this.target.handleMessage(message);
            }
        }

        public final void sendAdDislike(String reason) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 164;
                message.obj = reason;
                this.target.handleMessage(message);
            }
        }

        /**
         * Receives every message code other than 100 and 101 from handleMessage and returns true
         * without acting on them.
         */
        public final boolean onResult(int what, int arg, Object obj) {
            return true;
        }

        public final void sendAdClose() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 163;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoClick(int w, int h) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 176;
                message.arg1 = w;
                message.arg2 = h;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoStart(QAdVideoPlayType playType, QAdVideoPlaySceneType sceneType) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 167;
                message.arg1 = playType.ordinal();
                message.arg2 = sceneType.ordinal();
                this.target.handleMessage(message);
            }
        }

        public final void sendAdRenderError(String error) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 161;
                message.obj = error;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoComplete() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 170;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoEndFrameClick(int w, int h) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 181;
                message.arg1 = w;
                message.arg2 = h;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoError(String error) {
            if (this.target != null) {
                Message message = new Message();
                message.what = 166;
                message.obj = error;
                this.target.handleMessage(message);
            }
        }

        /**
         * Queries reuse the Message as a reply slot; because the call is synchronous, the answer
         * is readable right after handleMessage returns. An empty or null package skips the query
         * and yields 0.
         */
        public final int queryAppDownloadProgress(String pkg) {
            int progress = 0;
            if (this.target != null && !TextUtils.isEmpty(pkg)) {
                Message message = new Message();
                message.what = 193;
                message.obj = pkg;
                // the target writes its answer back into message.obj
                this.target.handleMessage(message);
                // If the target writes nothing, obj still holds the package String, which is not
                // an Integer, so the result stays 0.
                if (message.obj instanceof Integer) {
                    progress = (Integer) message.obj;
                }
            }
            return progress;
        }

        public final void sendVideoMute() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 172;
                this.target.handleMessage(message);
            }
        }

        /**
         * Accepts two reply shapes: a bare Integer state, or a JSONObject whose apkState field
         * holds it with 0 as the default. A reply of 4, or an apkState of 4, gives
         * STATE_DOWNLOADING. An untouched reply, still the package String, gives STATE_UNKNOWN.
         */
        public final QAdAppState queryAppState(String pkg) {
            if (this.target != null && !TextUtils.isEmpty(pkg)) {
                Message message = new Message();
                message.what = 192;
                message.obj = pkg;
                this.target.handleMessage(message);
                if (message.obj instanceof Integer) {
                    int state = (Integer) message.obj;
                    return QAdAppState.getQAdAppStateByInt(state);
                }

                if (message.obj instanceof JSONObject) {
                    JSONObject json = (JSONObject) message.obj;
                    int state = json.optInt("apkState", 0);
                    return QAdAppState.getQAdAppStateByInt(state);
                }
            }
            return QAdAppState.STATE_UNKNOWN;
        }

        public final void sendVideoPaused() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 168;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoUnMute() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 173;
                this.target.handleMessage(message);
            }
        }

        /**
         * Builds a QAdAppInfo from the numeric keys of the target's JSON reply. optString and
         * optInt give empty strings and 0 for missing keys, so a reply with none of them still
         * yields a non-null object. mApkState and mDownloadProgress are not filled here;
         * getAdAppState and getAdAppDownloadProgress supply those separately.
         */
        public final QAdAppInfo queryAppInfo() {

            if (this.target != null) {
                Message info = new Message();
                info.what = 188;
                this.target.handleMessage(info);
                if (info.obj instanceof JSONObject) {
                    JSONObject json = (JSONObject) info.obj;
                    QAdAppInfo appInfo = new QAdAppInfo();
                    appInfo.mPackage = json.optString("2");
                    // The value under key 4 is multiplied by 1000 as a long, then narrowed to int;
                    // for example 2048 becomes 2048000.
                    appInfo.mApkSize = (int) (json.optLong("4") * 1000L);
                    appInfo.mApkName = json.optString("13");
                    appInfo.mApkVersion = json.optString("14");
                    appInfo.mApkVersionCode = json.optInt("15");
                    appInfo.mDeveloper = json.optString("16");
                    appInfo.mPrivacyUrl = json.optString("17");
                    appInfo.mPermissionUrl = json.optString("18");
                    // mPermissions stays null when the array is absent or empty, and is an empty
                    // list when every entry is skipped, so callers must handle both.
                    JSONArray permissionArray = json.optJSONArray("19");
                    if (permissionArray != null && permissionArray.length() > 0) {
                        appInfo.mPermissions = new ArrayList<QAdApkPermission>();

                        for (int i = 0; i < permissionArray.length(); ++i) {
                            JSONObject permissionJson = permissionArray.optJSONObject(i);
                            // Entries that are not JSON objects or have an empty name are skipped,
                            // so the list keeps the array's order with those gaps removed.
                            if (permissionJson != null) {
                                QAdApkPermission apkPermission = new QAdApkPermission();
                                apkPermission.mName = permissionJson.optString("name");
                                apkPermission.mDescription = permissionJson.optString("desc");
                                if (!TextUtils.isEmpty(apkPermission.mName)) {
                                    appInfo.mPermissions.add(apkPermission);
                                }
                            }
                        }
                    }
                    return appInfo;

                }
            }
            return null;

        }

        /**
         * Returns the description only when the target replaced obj with a String; otherwise null.
         */
        public final String queryAdDescription() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 185;
                this.target.handleMessage(message);
                if (message.obj instanceof String) {
                    return (String) message.obj;
                }
            }
            return null;
        }

        /**
         * The load result from AdHolder arrives here. This is the only place target is set and the
         * only path that calls the listener, and it drops messages once the ad is destroyed or
         * this handler has been detached.
         */
        @Override
        public void handleMessage(Message message) {
            try {
                // The message and owner are logged before the checks, so dropped messages also
                // appear in debug output.
                MixLog.debug(QJSAd.TAG, "handleMessage(),msg=" + message + ",Ad=" + this.owner);

                if (this.owner == null || QJSAd.isDestroyed(this.owner)) {
                    MixLog.debug(QJSAd.TAG, "handleMessage() had destroyed");
                    return;
                }
                int what = message.what;
                // Code 100 is ignored, 101 carries the load result with arg1 0 meaning success,
                // and any other code goes to onResult.
                if (what != 100) {
                    if (what != 101) {
                        this.onResult(what, message.arg1, message.obj);
                    } else if (message.arg1 == 0) {
                        // load succeeded: the result carries the handler that serves this ad
                        this.target = (Handler) TypedParams.fromObject(message.obj).getObject(521);
                        // The listener is fetched through getListener on each use rather than
                        // cached, so a listener cleared by release is never called.
                        if (QJSAd.getListener(this.owner) != null) {
                            QJSAd.getListener(this.owner).onJSAdLoad(this.owner);
                        }
                    } else {
                        // On failure arg2 carries the error code and obj an optional message; a
                        // non-String obj is reported as null. The ad is then released, so later
                        // events and queries fall back to defaults.
                        if (QJSAd.getListener(this.owner) != null) {
                            int code = message.arg2;
                            String error = message.obj instanceof String ? (String) message.obj
                                    : null;
                            QJSAd.getListener(this.owner).onError(code, error);
                        }
                        QJSAd.destroyQuietly(this.owner);
                    }
                }
            } catch (Throwable e) {
                // An exception thrown by a listener callback is caught here as well and only
                // logged.
                if (MixLog.isEnabled()) {
                    StringUtils.logThrowable(e, StringUtils.newBuilder("handleMessage() catch "), QJSAd.TAG);
                }

            }

        }

        /**
         * Returns the extra data only when the target replied with a String; otherwise null.
         */
        public final String queryAdExtraData() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 191;
                this.target.handleMessage(message);
                if (message.obj instanceof String) {
                    return (String) message.obj;
                }
            }
            return null;
        }

        /**
         * Returns the H5 material only when the target replied with a String; otherwise null.
         */
        public final String queryH5Material() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 187;
                this.target.handleMessage(message);
                if (message.obj instanceof String) {
                    return (String) message.obj;
                }
            }
            return null;
        }

        /**
         * Width and height default to 0 when missing; a reply without a non-empty url gives null
         * even when sizes are present.
         */
        public final QAdImage queryAdIcon() {

            if (this.target != null) {
                Message info = new Message();
                info.what = 183;
                this.target.handleMessage(info);
                if (info.obj instanceof JSONObject) {
                    String url = ((JSONObject) info.obj).optString("url");
                    int width = ((JSONObject) info.obj).optInt("width");
                    int height = ((JSONObject) info.obj).optInt("height");
                    if (!TextUtils.isEmpty(url)) {
                        QAdImage image = new QAdImage();
                        image.mImageUrl = url;
                        image.mImageWidth = width;
                        image.mImageHeight = height;
                        return image;
                    }

                }
            }
            return null;

        }

        /**
         * Returns the id only when the target replied with a String; otherwise null.
         */
        public final String queryAdId() {

            if (this.target != null) {
                Message message = new Message();
                message.what = 190;
                this.target.handleMessage(message);
                if (message.obj instanceof String) {
                    return (String) message.obj;
                }
            }
            return null;

        }

        /**
         * Identical parsing to queryAdIcon under a different query code; both read url, width and
         * height from the reply.
         */
        public final QAdImage queryAdImage() {

            if (this.target != null) {
                Message info = new Message();
                info.what = 182;
                this.target.handleMessage(info);
                if (info.obj instanceof JSONObject) {
                    String url = ((JSONObject) info.obj).optString("url");
                    int width = ((JSONObject) info.obj).optInt("width");
                    int height = ((JSONObject) info.obj).optInt("height");
                    if (!TextUtils.isEmpty(url)) {
                        QAdImage image = new QAdImage();
                        image.mImageUrl = url;
                        image.mImageWidth = width;
                        image.mImageHeight = height;
                        return image;
                    }
                }
            }
            return null;
        }

        public final String queryAdTitle() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 184;
                this.target.handleMessage(message);
                if (message.obj instanceof String) {
                    return (String) message.obj;
                }
            }
            return null;
        }

        /**
         * The cover key is read as coveImgUrl and duration is copied unchanged. end_frame is
         * optional: when it is missing, the five end-frame fields stay null, while missing keys
         * inside it become empty strings through optString.
         */
        public final QAdVideo queryAdVideo() {
            if (this.target != null) {
                Message info = new Message();
                info.what = 186;
                this.target.handleMessage(info);
                if (info.obj instanceof JSONObject) {

                    String coveImgUrl = ((JSONObject) info.obj).optString("coveImgUrl");
                    String videoUrl = ((JSONObject) info.obj).optString("videoUrl");
                    int width = ((JSONObject) info.obj).optInt("width");
                    int height = ((JSONObject) info.obj).optInt("height");
                    int duration = ((JSONObject) info.obj).optInt("duration");
                    String format = ((JSONObject) info.obj).optString("format");
                    int must_play = ((JSONObject) info.obj).optInt("keep_second");

                    JSONObject endFrameObj = ((JSONObject) info.obj).optJSONObject("end_frame");
                    String ef_html = null;
                    String ef_img = null;
                    String ef_icon = null;
                    String ef_title = null;
                    String ef_desc = null;
                    if (endFrameObj != null) {
                        ef_html = endFrameObj.optString("html");
                        ef_img = endFrameObj.optString("img");
                        ef_icon = endFrameObj.optString("icon");
                        ef_title = endFrameObj.optString("title");
                        ef_desc = endFrameObj.optString("desc");
                    }

                    // A reply without a videoUrl gives null even when a cover image or an end
                    // frame is present.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        QAdVideo video = new QAdVideo();
                        video.mCoverImageUrl = coveImgUrl;
                        video.mVideoUrl = videoUrl;
                        video.mVideoWidth = width;
                        video.mVideoHeight = height;
                        video.mVideoDuration = duration;
                        video.mFormat = format;
                        // keep_second is in seconds
                        video.mMustPlayTime = must_play * 1000;

                        video.mEndFrameH5Url = ef_html;
                        video.mEndFrameImageUrl = ef_img;
                        video.mEndFrameIconUrl = ef_icon;
                        video.mEndFrameTitle = ef_title;
                        video.mEndFrameDescription = ef_desc;
                        return video;
                    }
                }
            }
            return null;

        }

        /**
         * arg1 is preset to 0, so a target that writes nothing maps to UNKNOWN. Reply codes differ
         * from the enum's own values: reply 2 gives OPEN_WEB_DEATIL, whose value is 1, reply 100
         * gives DEEP_LINK, whose value is 2, and only reply 3 matches DOWNLOAD_APK's value.
         * getValue therefore does not round-trip through this method.
         */
        public final QAdInterationType queryInteractionType() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 189;
                message.arg1 = 0;
                this.target.handleMessage(message);
                // the target reports the interaction kind in arg1
                switch (message.arg1) {
                    case 2:
                        return QAdInterationType.OPEN_WEB_DEATIL;
                    case 3:
                        return QAdInterationType.DOWNLOAD_APK;
                    case 100:
                        return QAdInterationType.DEEP_LINK;
                    default:
                        return QAdInterationType.UNKNOWN;
                }
            }

            return QAdInterationType.UNKNOWN;
        }

        public final void sendVideoClose() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 177;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoEndFrameClose() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 180;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoEndFrameShow() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 179;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoFullScreen() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 175;
                this.target.handleMessage(message);
            }
        }

        public final void sendVideoSkip() {
            if (this.target != null) {
                Message message = new Message();
                message.what = 178;
                this.target.handleMessage(message);
            }
        }

    }

    /**
     * Each value equals the constant's ordinal, which is what sendVideoStart and sendVideoContinue
     * put in arg2, so reordering or inserting constants changes what is sent.
     */
    public enum QAdVideoPlaySceneType {
        UNDEFINE(0),
        IN_AD_AREA(1),
        FULL_SCREEN_HORIZONTAL(2),
        FULL_SCREEN_VERTICAL(3),
        FULL_SCREEN_VERTICAL_WITH_DETAIL(4);

        public int value;

        QAdVideoPlaySceneType(int value) {
            this.value = value;
        }

        /**
         * Any code outside 1 to 4, including 0 and negatives, maps to UNDEFINE.
         */
        public static QJSAd.QAdVideoPlaySceneType getSceneTypeByInt(int type) {
            switch (type) {
                case 1:
                    return IN_AD_AREA;
                case 2:
                    return FULL_SCREEN_HORIZONTAL;
                case 3:
                    return FULL_SCREEN_VERTICAL;
                case 4:
                    return FULL_SCREEN_VERTICAL_WITH_DETAIL;
                default:
                    return UNDEFINE;
            }
        }
    }

    /**
     * As with the scene type, value equals the ordinal that the video start and continue messages
     * carry in arg1.
     */
    public enum QAdVideoPlayType {
        UNDEFINE(0),
        AUTO_PLAY(1),
        CLICK_TO_PLAY(2);



        public int value;

        QAdVideoPlayType(int value) {
            this.value = value;
        }

        /**
         * Codes other than 1 and 2 map to UNDEFINE.
         */
        public static QJSAd.QAdVideoPlayType getPlayTypeByInt(int type) {
            switch (type) {
                case 1:
                    return AUTO_PLAY;
                case 2:
                    return CLICK_TO_PLAY;
                default:
                    return UNDEFINE;
            }
        }
    }

    /**
     * value is what getValue reports; it is not the reply code that queryInteractionType decodes.
     */
    public enum QAdInterationType {
        UNKNOWN(0),
        OPEN_WEB_DEATIL(1),
        DEEP_LINK(2),
        DOWNLOAD_APK(3);

        public int value = 0;

        QAdInterationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * code matches the ints decoded by getQAdAppStateByInt and is what QAdAppInfo.toJson writes
     * under state. toString returns the description, so STATE_DOWNLOAD_PAUSE prints as
     * download_paused rather than its constant name.
     */
    public static enum QAdAppState {
        STATE_UNKNOWN(0, "unknown"),
        STATE_INSTALLED(1, "installed"),
        STATE_INSTALLING(2, "installing"),
        STATE_DOWNLOADED(3, "downloaded"),
        STATE_DOWNLOADING(4, "downloading"),
        STATE_DOWNLOAD_PAUSE(5, "download_paused");

        public String description;
        public int code;

        private QAdAppState(int code, String description) {
            this.code = code;
            this.description = description;
        }

        /**
         * Codes outside 1 to 5 map to STATE_UNKNOWN, which is also what queryAppState's JSON
         * default of 0 produces.
         */
        public static QJSAd.QAdAppState getQAdAppStateByInt(int state) {
            switch (state) {
                case 1:
                    return STATE_INSTALLED;
                case 2:
                    return STATE_INSTALLING;
                case 3:
                    return STATE_DOWNLOADED;
                case 4:
                    return STATE_DOWNLOADING;
                case 5:
                    return STATE_DOWNLOAD_PAUSE;
                default:
                    return STATE_UNKNOWN;
            }
        }

        public int getValue() {
            return this.code;
        }

        @Override
        public String toString() {
            return this.description;
        }
    }

    /**
     * Filled only by queryAdVideo; mMustPlayTime is in milliseconds, while mVideoDuration holds
     * the reply's duration unchanged.
     */
    public static class QAdVideo {

        public String mCoverImageUrl;

        public String mEndFrameDescription;
        public String mEndFrameH5Url;
        public String mEndFrameIconUrl;
        public String mEndFrameImageUrl;
        public String mEndFrameTitle;
        public String mFormat;
        public long mMustPlayTime;
        public long mVideoDuration;
        public int mVideoHeight;
        public String mVideoUrl;
        public int mVideoWidth;

        public String getCoverImageUrl() {
            return this.mCoverImageUrl;
        }

        public String getEndFrameDescription() {
            return this.mEndFrameDescription;
        }

        public String getEndFrameH5Url() {
            return this.mEndFrameH5Url;
        }

        public String getEndFrameIconUrl() {
            return this.mEndFrameIconUrl;
        }

        public String getEndFrameImageUrl() {
            return this.mEndFrameImageUrl;
        }

        public String getEndFrameTitle() {
            return this.mEndFrameTitle;
        }

        public String getFormat() {
            return this.mFormat;
        }

        public long getVideoDuration() {
            return this.mVideoDuration;
        }

        public int getVideoHeight() {
            return this.mVideoHeight;
        }

        public String getVideoUrl() {
            return this.mVideoUrl;
        }

        public int getVideoWidth() {
            return this.mVideoWidth;
        }

        /**
         * Returns the must-play time in milliseconds, already converted from keep_second by
         * queryAdVideo.
         */
        public long getustPlayTime() {
            return this.mMustPlayTime;
        }

        /**
         * Writes under different keys than queryAdVideo reads, such as cover_image rather than
         * coveImgUrl, video rather than videoUrl, and must_play in milliseconds rather than
         * keep_second in seconds, so its output cannot be parsed back by queryAdVideo. Returns
         * null if a put throws.
         */
        public JSONObject toJson() {

            try {
                JSONObject video = new JSONObject();
                video.put("cover_image", this.mCoverImageUrl);
                video.put("video", this.mVideoUrl);
                video.put("width", this.mVideoWidth);
                video.put("height", this.mVideoHeight);
                video.put("duration", this.mVideoDuration);
                video.put("format", this.mFormat);
                video.put("must_play", this.mMustPlayTime);
                video.put("ef_h5_url", this.mEndFrameH5Url);
                video.put("ef_image", this.mEndFrameImageUrl);
                video.put("ef_icon", this.mEndFrameIconUrl);
                video.put("ef_title", this.mEndFrameTitle);
                video.put("ef_desc", this.mEndFrameDescription);
                return video;
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * Built by queryAppInfo; mApkSize is the reply value times 1000, and mPermissions may be null.
     */
    public static class QAdAppInfo {
        public String mPackage;
        public int mApkSize;
        public String mApkName;
        public String mApkVersion;
        public int mApkVersionCode;
        public String mDeveloper;
        public String mPrivacyUrl;
        public String mPermissionUrl;
        public ArrayList<QJSAd.QAdApkPermission> mPermissions;

        public QAdAppState mApkState;
        public int mDownloadProgress;


        public QAdAppInfo() {
        }


        public String getApkName() {
            return this.mApkName;
        }

        public int getApkSize() {
            return this.mApkSize;
        }

        public QAdAppState getApkState() {
            return this.mApkState;
        }

        public String getApkVersion() {
            return this.mApkVersion;
        }

        public int getApkVersionCode() {
            return this.mApkVersionCode;
        }

        public String getDeveloper() {
            return this.mDeveloper;
        }

        public int getDownloadProgress() {
            return this.mDownloadProgress;
        }

        public String getPackage() {
            return this.mPackage;
        }

        public String getPermissionUrl() {
            return this.mPermissionUrl;
        }

        public ArrayList<QJSAd.QAdApkPermission> getPermissions() {
            return this.mPermissions;
        }

        public String getPrivacyUrl() {
            return this.mPrivacyUrl;
        }

        /**
         * Exceptions are swallowed: filling stops at the failing put, and the keys added so far
         * are returned, never null. permission_list is written only for a non-empty list, and
         * state comes from mApkState's code.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("pkg", this.mPackage);
                json.put("apk_name", this.mApkName);
                json.put("developer", this.mDeveloper);
                json.put("version", this.mApkVersion);
                json.put("version_code", this.mApkVersionCode);
                json.put("size", this.mApkSize);
                json.put("privacy_url", this.mPrivacyUrl);
                json.put("permission_url", this.mPermissionUrl);
                if (this.mPermissions != null && this.mPermissions.size() > 0) {
                    JSONArray permissionArray = new JSONArray();

                    for (int i = 0; i < this.mPermissions.size(); ++i) {
                        permissionArray.put(i, (this.mPermissions.get(i)).toJson());
                    }
                    json.put("permission_list", permissionArray);
                }
                json.put("state", this.mApkState.getValue());
                json.put("progress", this.mDownloadProgress);
            } catch (Throwable e) {

            }
            return json;
        }

        /**
         * Delegates to toJson, so the string is JSON text with the same keys and the same
         * partial-fill behaviour.
         */
        @Override
        public String toString() {
            return this.toJson().toString();
        }
    }

    /**
     * One permission entry; queryAppInfo keeps only those with a non-empty name.
     */
    public static class QAdApkPermission {
        public String mDescription;
        public String mName;

        public QAdApkPermission() {
        }

        public String getDescription() {
            return this.mDescription;
        }

        public String getName() {
            return this.mName;
        }

        /**
         * Uses the name and desc keys that queryAppInfo reads from each array entry, so an entry
         * written here parses back to the same fields. A JSONException is printed and the partly
         * filled object is returned.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();

            try {
                json.put("name", this.mName);
                json.put("desc", this.mDescription);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

}
