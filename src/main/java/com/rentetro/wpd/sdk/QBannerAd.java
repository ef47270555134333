/*
 * Drives one banner ad: loadAd hands the slot and a main-looper InnerHandler to
 * AdHolder.asyncInit, and that handler later receives the load result and ad events as messages.
 * On success the handler keeps the banner View, a provider Handler, and the provider name,
 * position id and eCPM, which the public getters read back. Queries and teardown are then sent
 * straight to the provider Handler's handleMessage. Load results go to the BannerAdListener, and
 * show, click, close and error events go to the AdInteractionListener. Close, error, load failure,
 * detaching the view from its window, or destroy all end in doDestroy2, after which the instance
 * ignores further messages.
 */
package com.rentetro.wpd.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import common.util.text.format.StringUtils;

import com.rentetro.wpd.ad.AdHolder;
import com.rentetro.wpd.ad.TypedParams;
import com.rentetro.wpd.adapter.MixLog;

// banner广告类
public class QBannerAd {

    public static final String logTag = "QBannerAd";

    public Context context;

    public AdHolder adManager;

    /**
     * Set by doDestroy2 and never cleared afterwards; once true, the getters return null, 0 or
     * false and the handler drops every incoming message.
     */
    public boolean destroyed;
    /**
     * 广告加载侦听器
     */
    public QAdLoader.BannerAdListener bannerAdListener;
    /***
     * 广告互动侦听器
     */
    public AdInteractionListener interactionListener;

    /**
     * Created anew by each loadAd; it is null before the first load and after destroy, and every
     * public method checks for that before use.
     */
    public InnerHandler bannerHandler;

    public QBannerAd(Context context) {
        destroyed = true;
        bannerAdListener = null;
        interactionListener = null;
        bannerHandler = null;
        this.context = context;
        // No ad is requested here; nothing loads until loadAd is called.
        adManager = AdHolder.getInstance();
        destroyed = false;
    }

    /**
     * 获取banner广告view
     *
     * @return banner广告view
     */
    public View getBannerView() {
        if (destroyed) {
            return null;
        }
        // The handler's view is set only when a successful load result arrives, so this returns
        // null until then.
        if (bannerHandler != null) {
            return bannerHandler.getBannerView2();
        }
        return null;
    }

    /**
     * 请求banner广告
     *
     * @param adslot            广告参数
     * @param bannerAdListener  注册广告加载侦听器
     */
    public void loadAd(QAdSlot adslot, QAdLoader.BannerAdListener bannerAdListener) {
        // Tears down the previous handler so its provider ad is released. ad is cleared explicitly
        // because doDestroy4 clears it only when a provider Handler was set; without this, a late
        // result for an old request that never loaded could still reach this banner.
        if (bannerHandler != null) {
            bannerHandler.doDestroy4();
            bannerHandler.ad = null;
        }
        this.bannerAdListener = bannerAdListener;

        bannerHandler = new InnerHandler(this);
        // The result comes back asynchronously as message 101 on bannerHandler. destroyed is not
        // reset here, so loading on an instance that was already destroyed delivers no callbacks.
        adManager.asyncInit(context, 2, adslot, bannerHandler);
    }

    /**
     * 获取广告平台名称
     *
     * @return 广告平台名称
     */
    public String getAdProviderName() {
        try {
            String ret = null;

            if (!destroyed) {
                if (bannerHandler != null) {
                    ret = bannerHandler.getProviderName();
                }
            }

            return ret;

        } catch (Throwable localThrowable) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(localThrowable, StringUtils.newBuilder("getAdProviderName() catch "), logTag);
            }
        }

        return null;
    }

    /**
     * 获取驱动广告的代码位
     *
     * @return 获取广告平台代码位的id
     */
    public String getAdProviderPositionId() {
        try {
            String ret = null;
            if (!destroyed) {
                if (bannerHandler != null) {
                    ret = bannerHandler.getProviderPositionId();
                }
            }
            return ret;
        } catch (Throwable localThrowable) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(localThrowable, StringUtils.newBuilder("getAdProviderPositionId() catch "), logTag);
            }
        }

        return null;
    }

    /**
     * 获取eCPM
     *
     * @return eCPM
     */
    public int getECPM() {
        try {
            int ret = 0;

            // A result of 0 can mean not loaded, destroyed, or a provider eCPM of 0; callers
            // cannot tell these apart.
            if (!destroyed) {
                if (bannerHandler != null) {
                    ret = bannerHandler.getECPM2();
                }
            }

            return ret;
        } catch (Throwable localThrowable) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(localThrowable, StringUtils.newBuilder("getECPM() catch "), logTag);
            }
        }

        return 0;
    }

    /**
     * 广告是否可用
     *
     * @return true可用 false不可用
     */
    public boolean isValid() {
        try {
            boolean ret = false;
            if (!destroyed) {
                if (bannerHandler != null) {
                    // Asks the provider Handler synchronously through isValid2; this is false
                    // before a successful load or after destroy.
                    ret = bannerHandler.isValid2();
                }
            }
            return ret;
        } catch (Throwable localThrowable) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(localThrowable, StringUtils.newBuilder("isValid() catch "), logTag);
            }
        }
        return false;
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        doDestroy2();
    }

    /**
     * Repeated calls are no-ops because of the destroyed check. This matters because close, error,
     * load failure, view detach and the public destroy can each reach here for the same banner.
     */
    public final void doDestroy2() {
        try {
            if (destroyed) {
                return;
            }

            // The flag is set first, so any handler message or attach callback reached during the
            // teardown below is dropped by the isDestroyed checks.
            destroyed = true;
            interactionListener = null;
            bannerAdListener = null;
            if (bannerHandler != null) {
                // Clears every queued message and runnable, including a pending error replay
                // posted by setBannerInteractionListener, before the provider is released.
                bannerHandler.removeCallbacksAndMessages(null);
                bannerHandler.doDestroy4();
                bannerHandler = null;
            }

        } catch (Throwable localThrowable) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(localThrowable, StringUtils.newBuilder("doDestroy() catch "), logTag);
            }
        }
    }

    /**
     * 设置广告交互监听器
     *
     * @param interactionListener 广告交互监听器
     */
    public void setBannerInteractionListener(AdInteractionListener interactionListener) {
        try {
            if (destroyed) {
                return;
            }
            // A listener set before loadAd is ignored because bannerHandler is still null, so it
            // has to be set after loadAd.
            if (bannerHandler == null) {
                return;
            }
            this.interactionListener = interactionListener;
            // An error that arrived while no interaction listener was set is stored by
            // dispatchCallback. Setting a listener replays it at the front of the main queue and
            // then destroys the banner.
            if (bannerHandler.isErrorPending()) {
                if (this.interactionListener != null) {
                    if (bannerHandler != null) {
                        bannerHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Checked again when the runnable runs, because destroy may
                                    // have cleared the listener or the handler between posting and
                                    // running.
                                    if (QBannerAd.this.interactionListener == null || bannerHandler == null) {
                                        return;
                                    }

                                    QBannerAd.this.interactionListener.onAdError(bannerHandler.getErrorCode(),
                                            bannerHandler.getErrorMessage());
                                    destroyAd(QBannerAd.this);
                                } catch (Throwable localThrowable) {
                                    if (!MixLog.isEnabled()) {
                                        return;
                                    }
                                    StringUtils.logThrowable(localThrowable, StringUtils.newBuilder("delay call onAdError() catch "), logTag);
                                }
                            }
                        });

                    }
                }
            }
        } catch (Throwable localThrowable) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(localThrowable, StringUtils.newBuilder("setBannerInteractionListener() catch "), logTag);
            }
        }
    }

    /**
     * 设置刷新轮询时间
     *
     */
    public void setRefreshTime(int time) {
        try {
            if (destroyed) {
                return;
            }

            if (bannerHandler == null) {
                return;
            }
            // Reaches the provider only after a successful load; before that adHandler is null and
            // the value is dropped.
            bannerHandler.setRefreshTime2(time);

        } catch (Throwable localThrowable) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(localThrowable, StringUtils.newBuilder("setRefreshTime() catch "), logTag);
            }
        }
    }

    /**
     * banner广告交互监听器
     */
    public interface AdInteractionListener {

        /**
         * banner广告展示回调
         */
        void onAdShow();

        /**
         * banner广告点击回调
         */
        void onAdClicked();

        /**
         * banner广告关闭回调，同时，该方法会自动销毁广告
         */
        void onAdClose(String extraInfo);

        /**
         * 广告错误回调
         *
         * @param errCode    错误码
         * @param errMessage 错误描述
         */
        void onAdError(int errCode, String errMessage);
    }

    /**
     * Bound to the main looper, so messages sent to it run on the main thread. It holds the
     * provider Handler and the banner View. Its calls into the provider Handler invoke
     * handleMessage directly on the caller's thread rather than queuing a message.
     */
    public static class InnerHandler extends Handler {
        public QBannerAd ad;
        public Handler adHandler;
        public View bannerView;
        public View.OnAttachStateChangeListener attachListener;
        /**
         * Set only when an error arrives with no interaction listener; together with errorCode and
         * errorMessage it keeps that error for a later replay.
         */
        public boolean errorPending;
        public int errorCode;
        public String errorMessage;
        public String providerName;
        public String providerPositionId;
        public int ecpm;

        public InnerHandler(QBannerAd ad) {
            super(Looper.getMainLooper());
            this.ad = null;
            this.adHandler = null;
            this.bannerView = null;
            this.attachListener = null;

            this.errorPending = false;
            this.errorCode = 0;
            this.errorMessage = null;

            this.ad = ad;
        }

        /**
         * Does nothing when no load succeeded. Otherwise it tells the provider Handler to tear
         * down with message 4, then unlinks the banner and removes the attach listener, so a later
         * window detach cannot call back into it.
         */
        public final void doDestroy4() {
            if (adHandler != null) {
                Message msg = new Message();
                msg.what = 4;
                adHandler.handleMessage(msg);

                adHandler = null;
                ad = null;
                if (bannerView != null) {
                    if (attachListener != null) {
                        bannerView.removeOnAttachStateChangeListener(attachListener);
                        attachListener = null;
                    }
                    bannerView = null;
                }
            }
        }

        public final void setRefreshTime2(int time) {
            if (adHandler != null) {
                Message msg = new Message();
                // The time travels in arg2 of message 12011; no range check is made here.
                msg.what = 12011;
                msg.arg2 = time;
                adHandler.handleMessage(msg);
            }
        }

        private int getECPM2() {
            return ecpm;
        }

        private String getProviderName() {
            return providerName;
        }

        private String getProviderPositionId() {
            return providerPositionId;
        }

        private boolean isErrorPending() {
            return errorPending;
        }

        private int getErrorCode() {
            return errorCode;
        }

        private String getErrorMessage() {
            return errorMessage;
        }

        // 获取广告状态
        public final boolean isValid2() {
            // The provider Handler fills msg.obj during the direct handleMessage call. A Boolean
            // is used as is, and an Integer counts as valid when above zero (3 gives true; 0 or -1
            // gives false). Anything else, including null, gives false.
            boolean valid = false;
            if (adHandler != null) {
                Message msg = new Message();
                msg.what = 10;
                adHandler.handleMessage(msg);
                if (msg.obj instanceof Boolean) {
                    valid = ((Boolean)msg.obj).booleanValue();
                }
                else if (msg.obj instanceof Integer) {
                    int adStat = ((Integer)msg.obj).intValue();
                    valid = adStat > 0;
                }
            }
            return valid;
        }

        private View getBannerView2() {
            return bannerView;
        }

        /**
         * Called when the banner view is attached to a window; it does nothing until a provider
         * Handler exists.
         */
        public final void sendRefresh() {
            if (adHandler != null) {
                Message msg = new Message();
                msg.what = 11;
                adHandler.handleMessage(msg);
            }
        }

        /**
         * Returns true for the four handled event codes, and false for unknown codes or when the
         * banner is already unlinked; handleMessage ignores the result.
         */
        public final boolean dispatchCallback(int what, int arg, Object obj) {
            QBannerAd banner = this.ad;
            if (banner == null) {
                return false;
            }

            boolean ret = true;
            String adError = null;
            switch (what) {
                // 曝光
                case 102: {
                    if (banner.interactionListener != null) {
                        banner.interactionListener.onAdShow();
                    }
                    break;
                }

                // 点击
                case 103: {
                    if (banner.interactionListener != null) {
                        banner.interactionListener.onAdClicked();
                    }
                    break;
                }

                // 关闭
                case 107: {
                    // A non-String obj leaves the close info null.
                    if (obj instanceof String) {
                        adError = (String)obj;
                    }

                    if (banner.interactionListener != null) {
                        banner.interactionListener.onAdClose(adError);
                    }

                    // Closing always destroys the banner after the listener is told, even when no
                    // listener is set.
                    destroyAd(banner);
                    break;
                }

                // 错误
                case 108: {
                    if (obj instanceof String) {
                        adError = (String)obj;
                    }

                    // Without a listener the error is stored rather than dropped, and the banner
                    // stays alive so setBannerInteractionListener can replay it.
                    if (banner.interactionListener == null) {
                        this.errorPending = true;
                        this.errorCode = arg;
                        this.errorMessage = adError;
                        break;
                    }

                    banner.interactionListener.onAdError(arg, adError);
                    destroyAd(banner);
                    break;
                }

                default: {
                    ret = false;
                    break;
                }
            }

            return ret;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                MixLog.debug(logTag, "handleMessage(),msg=" + msg + ",Ad=" + ad);

                final QBannerAd banner = ad;
                // Both links are checked: ad is null after doDestroy4 and destroyed is true after
                // doDestroy2, and either one means the message is discarded.
                if (banner == null || isDestroyed(banner)) {
                    MixLog.debug(logTag, "handleMessage(), had destroyed");

                    return;
                }

                switch (msg.what) {
                    case 100: {
                        break;
                    }

                    // 加载结果
                    case 101: {
                        // A non-zero arg1 marks failure, with the error code in arg2 and an
                        // optional String message in obj. The banner is destroyed whether or not a
                        // load listener exists.
                        if (msg.arg1 != 0) {
                            // 加载失败
                            if (banner.bannerAdListener != null) {
                                int errCode = msg.arg2;
                                String errMessage = null;
                                if (msg.obj instanceof String) {
                                    errMessage = (String)msg.obj;
                                }
                                banner.bannerAdListener.onError(errCode, errMessage);
                            }
                            destroyAd(banner);
                            break;
                        }

                        // Success data arrives as TypedParams in obj, and each value is read under
                        // a fixed key. If the view is missing, getBannerView keeps returning null
                        // and no attach listener is registered.
                        TypedParams.ParamReader adLoadSuccess = TypedParams.fromObject(msg.obj);
                        bannerView = (View) adLoadSuccess.getObject(526);
                        adHandler = (Handler) adLoadSuccess.getObject(521);
                        providerName = adLoadSuccess.getString(551);
                        providerPositionId = adLoadSuccess.getString(557);
                        ecpm = adLoadSuccess.getInt(558);

                        if (bannerView != null) {
                            // The listener is registered at most once per handler, so a repeated
                            // success message does not add it twice.
                            if (attachListener == null) {
                                attachListener = new View.OnAttachStateChangeListener() {
                                    @Override
                                    public void onViewAttachedToWindow(View v) {
                                        try {
                                            MixLog.debug(logTag, "onViewAttachedToWindow()");
                                            // Attach events that arrive after teardown are
                                            // ignored, so no refresh reaches a released provider.
                                            if (ad == null || isDestroyed(ad)) {
                                                return;
                                            }
                                            // 绑定到父亲窗口后发送刷新消息
                                            sendRefresh();
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onViewDetachedFromWindow(View v) {
                                        try {
                                            if (ad == null || isDestroyed(ad)) {
                                                return;
                                            }

                                            // Removing the view from its window destroys the whole
                                            // banner. Reattaching cannot show it again, and
                                            // because destroyed stays true, a new QBannerAd has to
                                            // load another ad.
                                            MixLog.debug(logTag, "onViewDetachedFromWindow(). so destroy");
                                            // 从父亲窗口detached
                                            destroyAd(ad);
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    }
                                };
                                bannerView.addOnAttachStateChangeListener(attachListener);
                            }
                        }

                        // The load listener is told only after all state above is stored, so
                        // getters called inside onBannerAdLoad already see the view and the
                        // provider data.
                        if (banner.bannerAdListener != null) {
                            banner.bannerAdListener.onBannerAdLoad(banner);
                        }
                        break;
                    }

                    // 其余消息
                    default: {
                        // Show, click, close and error events go to dispatchCallback, with arg1
                        // passed as the error code.
                        dispatchCallback(msg.what, msg.arg1, msg.obj);
                        break;
                    }
                }

            } catch (Throwable localThrowable) {
                if (MixLog.isEnabled()) {
                    StringUtils.logThrowable(localThrowable, StringUtils.newBuilder("handlerMessage() catch "), logTag);
                }
            }
        }
    }

    private static boolean isDestroyed(QBannerAd banner) {
        return banner.destroyed;
    }

    /**
     * Every destroy path in the handler and its listeners goes through here, so each one ends in
     * the same doDestroy2, which is a no-op when repeated.
     */
    private static void destroyAd(QBannerAd banner) {
        banner.doDestroy2();
    }
}
