/*
 * Wraps one native feed ad whose work is done behind the shared AdHolder. loadAd hands AdHolder a
 * fresh InnerHandler on the main looper, and that handler then receives the load result and later
 * events as Messages. A successful load stores the ad's Handler, view, provider name, position id
 * and ECPM in the InnerHandler, and the public getters read them from there. isValid and destroy
 * call the stored Handler's handleMessage directly. Events go to the load listener or the
 * interaction listener, and an error that arrives before an interaction listener exists is held
 * and replayed when one is set.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 展示信息流广告
 */
public class QNativeAd {
    public static final String TAG = "QNativeAd";
    public AdHolder adManager;
    public Context context;
    public QAdLoader.NativeAdListener nativeAdListener = null;
    public AdInteractionListener interactionListener = null;
    public InnerHandler innerHandler = null;
    /**
     * The constructor clears this flag, so it only becomes true through doDestroy. Nothing here
     * sets it back, so a destroyed instance ignores every later message, getter and listener call,
     * even after a new loadAd.
     */
    public boolean destroyed = true;

    public QNativeAd(Context context) {
        this.context = context;
        adManager = AdHolder.getInstance();
        destroyed = false;
    }

    /**
     * 加载广告
     */
    public void loadAd(QAdSlot adSlot, QAdLoader.NativeAdListener nativeAdListener) {
        // The previous load's handler is told to destroy its ad before a new load starts.
        if (innerHandler != null) {
            innerHandler.doDestroy();
            // The inner doDestroy clears ad only when the old load had succeeded, so this line
            // also detaches a handler whose load is still pending. Messages still queued for it
            // are then dropped by the null check in its handleMessage.
            innerHandler.ad = null;
        }
        // The listener is stored before the handler exists, because the handler reads
        // ad.nativeAdListener when the load result arrives.
        this.nativeAdListener = nativeAdListener;
        innerHandler = new InnerHandler(this);
        adManager.asyncInit(context, 3, adSlot, innerHandler);
    }

    /**
     * 销毁广告，释放资源
     */
    public void destroy() {
        doDestroy();
    }

    /**
     * 第三方提供商名称
     *
     * @return 第三方提供商名称
     */
    public String getAdProviderName() {
        try {
            String ret = null;
            // Returns null before a successful load and after destroy; getAdProviderPositionId and
            // getECPM follow the same rule, with 0 as the ECPM default.
            if (!destroyed && innerHandler != null) {
                ret = innerHandler.providerName;
            }
            return ret;
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("getAdProviderName() catch "), TAG);
            }
            return null;
        }
    }

    /**
     * 第三方提供商广告位ID
     *
     * @return 第三方广告位ID
     */
    public String getAdProviderPositionId() {
        try {
            String ret = null;
            if (!destroyed && innerHandler != null) {
                ret = innerHandler.positionId;
            }
            return ret;
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("getAdProviderPositionId() catch "), TAG);
            }
            return null;
        }
    }

    /**
     * 获取广告的ECPM
     *
     * @return 广告的ECPM，未获取到时返回0
     */
    public int getECPM() {
        try {
            int ret = 0;
            if (!destroyed && innerHandler != null) {
                ret = innerHandler.ecpm;
            }
            return ret;
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("getECPM() catch "), TAG);
            }
            return 0;
        }
    }

    /**
     * 广告是否有效
     *
     * @return 是否
     */
    public boolean isValid() {
        try {
            boolean ret = false;
            if (!destroyed && innerHandler != null) {
                // queryValid asks the ad's own Handler synchronously; without a successful load
                // the answer is false.
                ret = innerHandler.queryValid();
            }
            return ret;
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("isValid() catch "), TAG);
            }
            return false;
        }
    }

    /**
     * 设置广告事件监听器。
     *
     * @param listener 广告事件监听器
     */
    public void setAdInteractionListener(AdInteractionListener listener) {
        try {
            if (destroyed || innerHandler == null) {
                return;
            }
            interactionListener = listener;
            // dispatchEvent stores an error (event 108) that arrived while no interaction listener
            // was set. Setting a listener replays it as a runnable posted at the front of the
            // main-looper queue, so it runs ahead of other pending messages rather than inside
            // this call.
            if (innerHandler.errorPending && null != interactionListener) {
                innerHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The re-check covers a destroy that ran between posting and running
                            // and nulled innerHandler or the listener. Like a live error, the
                            // replay is followed by doDestroy.
                            if (null != interactionListener && innerHandler != null) {
                                interactionListener.onAdError(innerHandler.errorCode,
                                        innerHandler.errorMessage);
                                doDestroy();
                            }
                        } catch (Throwable ex) {
                            if (MixLog.isEnabled()) {
                                StringUtils.logThrowable(ex, StringUtils.newBuilder("delay call onAdError() catch "), TAG);
                            }
                        }
                    }
                });
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("setAdInteractionListener() catch "), TAG);
            }
        }
    }

    /**
     * 本Message为AdHander与本ad传递消息的消息
     */
    public static class InnerHandler extends Handler {
        public QNativeAd ad;

        public String providerName;
        public String positionId;

        public int ecpm;

        // 投放方的view
        public View nativeAdView = null;
        /**
         * This is the ad's own Handler, taken from the load result. It is null until a success and
         * again after doDestroy, and queryValid, queryInfo and doDestroy do nothing without it.
         */
        public Handler adHandler;
        public View.OnAttachStateChangeListener attachListener;

        // 传递广告结果
        public boolean errorPending;
        public int errorCode;
        public String errorMessage;


        public InnerHandler(QNativeAd ad) {
            // Bound to the main looper, so messages and posted replays run on the main thread,
            // whichever thread loadAd was called from.
            super(Looper.getMainLooper());
            this.ad = ad;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                MixLog.debug(TAG, "handleMessage(),msg=" + msg + ",Ad=" + ad);
                if (ad == null || ad.destroyed) {
                    MixLog.debug(TAG, "handleMessage(), had destroyed");
                    return;
                }
                switch (msg.what) {
                    // 加载结果，arg1为0表示成功
                    case 101:
                        if (msg.arg1 == 0) {
                            Object obj = msg.obj;
                            // Entries 521, 526, 551, 557 and 558 of the payload become the ad
                            // Handler, its View, the provider name, the position id and the ECPM.
                            // A wrong type in 521 or 526 throws ClassCastException, which the
                            // outer catch logs, and onNativeAdLoad is then not called.
                            TypedParams.ParamReader reader = TypedParams.fromObject(obj);
                            adHandler = (Handler) reader.getObject(521);
                            nativeAdView = (View) reader.getObject(526);
                            providerName = reader.getString(551);
                            positionId = reader.getString(557);
                            ecpm = reader.getInt(558);
                            // view附加到窗口时查询信息
                            if (nativeAdView != null && attachListener == null) {
                                attachListener = new View.OnAttachStateChangeListener() {
                                    @Override
                                    public void onViewAttachedToWindow(View view) {
                                        try {
                                            MixLog.debug(TAG,
                                                    "onViewAttachedToWindow()");
                                            if (ad != null && !ad.destroyed) {
                                                // Each time the view is attached to a window while
                                                // the ad is live, queryInfo sends message 11 to the
                                                // ad's Handler.
                                                queryInfo();
                                            }
                                        } catch (Throwable ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onViewDetachedFromWindow(View view) {
                                        MixLog.debug(TAG,
                                                "onViewDetachedFromWindow(). so destroy");
                                    }
                                };
                                nativeAdView.addOnAttachStateChangeListener(attachListener);
                            }
                            if (ad.nativeAdListener != null) {
                                List<QNativeAd> adList = new ArrayList<QNativeAd>(1);
                                adList.add(ad);
                                ad.nativeAdListener.onNativeAdLoad(adList);
                            }
                        } else {
                            if (ad.nativeAdListener != null) {
                                // On failure arg2 carries the error code and obj the message when
                                // it is a String. For example, arg1=1, arg2=-3 and obj="timeout"
                                // give onError(-3, "timeout"). The ad is destroyed whether or not
                                // a listener was set.
                                int erid = msg.arg2;
                                String errorMsg =
                                        (msg.obj instanceof String) ? (String) msg.obj : null;
                                ad.nativeAdListener.onError(erid, errorMsg);
                            }
                            ad.doDestroy();
                        }
                        break;
                    default:
                        dispatchEvent(msg.what, msg.arg1, msg.obj);
                        break;
                }
            } catch (Throwable ex) {
                // Exceptions thrown by listener callbacks land here and are only logged, so they
                // never reach the looper.
                if (MixLog.isEnabled()) {
                    StringUtils.logThrowable(ex, StringUtils.newBuilder("handlerMessage() catch "), TAG);
                }
            }
        }

        // false则未派发并拒绝，返回true则是被处理
        public final boolean dispatchEvent(int msgId, int arg1, Object obj) {
            if (ad == null) {
                return false;
            }
            switch (msgId) {
                case 108:
                    String errorMsg = (obj instanceof String) ? (String) obj : null;
                    // With no interaction listener set, the error is stored and the ad stays alive
                    // until setAdInteractionListener replays it.
                    if (ad.interactionListener == null) {
                        errorPending = true;
                        errorCode = arg1;
                        errorMessage = errorMsg;
                        break;
                    }
                    ad.interactionListener.onAdError(arg1, errorMsg);
                    ad.destroy();
                    break;
                case 107:
                    errorMsg = (obj instanceof String) ? (String) obj : null;
                    if (null != ad.interactionListener) {
                        ad.interactionListener.onAdClose(errorMsg);
                    }
                    // Close destroys the ad even when no listener is set. Click and show leave it
                    // live.
                    ad.destroy();
                    break;
                case 103:
                    if (null != ad.interactionListener) {
                        ad.interactionListener.onAdClicked();
                    }
                    break;
                case 102:
                    if (null != ad.interactionListener) {
                        ad.interactionListener.onAdShow();
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }

        public final boolean queryValid() {
            if (adHandler != null) {
                // The reply is read from msg.obj after a direct handleMessage call on the current
                // thread, not through the queue. A Boolean is returned as is, and an Integer
                // counts as valid only above zero (1 gives true, 0 or -1 give false). A null or
                // any other type gives false.
                Message msg = new Message();
                msg.what = 10;
                adHandler.handleMessage(msg);
                Object retObj = msg.obj;
                if (retObj instanceof Boolean) {
                    return (boolean) (Boolean) retObj;
                } else if (retObj instanceof Integer) {
                    return (int) (Integer) retObj > 0;
                }
            }
            return false;
        }

        public final void queryInfo() {
            if (adHandler != null) {
                Message msg = new Message();
                msg.what = 11;
                adHandler.handleMessage(msg);
            }
        }

        public final void doDestroy() {
            if (adHandler != null) {
                Message msg = new Message();
                msg.what = 4;
                // Message 4 goes to the ad's Handler synchronously. All links are then cleared,
                // including the view's attach listener, so queryInfo can no longer fire for this
                // view.
                adHandler.handleMessage(msg);
                adHandler = null;
                ad = null;
                if (nativeAdView != null) {
                    if (attachListener != null) {
                        nativeAdView.removeOnAttachStateChangeListener(attachListener);
                        attachListener = null;
                    }
                    nativeAdView = null;
                }
            }
        }
    }

    public View getNativeAdView() {
        View retView = null;
        // Null until a load succeeds and after destroy; the view is the one read from entry 526 of
        // the load result.
        if (!destroyed && innerHandler != null) {
            retView = innerHandler.nativeAdView;
        }
        return retView;
    }

    public final void doDestroy() {
        try {
            // The flag makes this run once, even though a replay, a close event and an error event
            // can each lead here.
            if (destroyed) {
                return;
            }
            destroyed = true;
            interactionListener = null;
            nativeAdListener = null;
            if (innerHandler != null) {
                innerHandler.doDestroy();
                // Clearing the queue also drops a posted error replay and any undelivered events.
                innerHandler.removeCallbacksAndMessages(null);
                innerHandler = null;
            }
        } catch (Throwable ex) {
            if (MixLog.isEnabled()) {
                StringUtils.logThrowable(ex, StringUtils.newBuilder("doDestroy catch "), TAG);
            }
        }
    }

    /**
     * 广告交互监听器
     */
    public interface AdInteractionListener {
        /**
         * 点击事件回调
         */
        void onAdClicked();

        /**
         * 展示事件回调
         */
        void onAdShow();

        /**
         * 广告关闭事件回调
         *
         * @param msg 关闭相关信息
         */
        void onAdClose(String msg);

        /**
         * 广告加载后即将实施展示出现异常回调
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onAdError(int code, String msg);


    }

}
