/*
 * Wraps one rewarded video ad. loadAd hands a fresh InnerHandler on the main looper to the shared
 * AdHolder, and a successful load stores the ad's Handler, provider name, position id and ECPM
 * there. Later messages become calls on the reward listener or the interaction listener. showAd,
 * isValid and destroy reach the ad by calling the stored Handler's handleMessage directly, so
 * showing does nothing until a load has succeeded. An error that arrives before an interaction
 * listener is set is held and replayed when one is set, and doDestroy ends the ad only once.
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

public class QRewardVideoAd {

  public static final String TAG = "QSplashAd";
  public AdHolder adManager = null;
  public InnerHandler innerHandler = null;
  public Context context = null;
  public QAdLoader.RewardVideoAdListener rewardListener = null;
  public QRewardVideoAd.AdInteractionListener interactionListener = null;
  /**
   * The constructor clears this flag, and only doDestroy sets it, with nothing here resetting it.
   * After destroy every getter returns its default and every message is ignored.
   */
  public boolean destroyed = true;

  public QRewardVideoAd(Context context) {
    this.context = context;
    adManager = AdHolder.getInstance();
    destroyed = false;
  }

  /**
   * 加载广告
   */
  public void loadAd(QAdSlot adSlot, QAdLoader.RewardVideoAdListener splashAdListener) {
    if (innerHandler != null) {
      innerHandler.doDestroy();
      // A pending or finished earlier load is detached, so its queued messages are dropped by the
      // null check in handleMessage instead of reaching the new listener.
      innerHandler.ad = null;
    }
    // Stored before the handler is created, because the load result is reported through
    // ad.rewardListener.
    this.rewardListener = splashAdListener;
    innerHandler = new QRewardVideoAd.InnerHandler(this);
    adManager.asyncInit(context, 4, adSlot, innerHandler);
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
      // ECPM stays 0 until a load succeeds and returns to 0 once destroyed.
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
        ret = innerHandler.queryValid();
      }
      return ret;
    } catch (Throwable ex) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, StringUtils.newBuilder("isValid(). catch ").append(ex.getMessage()).toString());
        ex.printStackTrace();
      }
      return false;
    }
  }

  /**
   * 设置广告事件监听器。
   *
   * @param listener 广告事件监听器
   */
  public void setAdInteractionListener(QRewardVideoAd.AdInteractionListener listener) {
    try {
      if (destroyed || innerHandler == null) {
        return;
      }
      interactionListener = listener;
      // An error (event 108) that came while no interaction listener was set is replayed at the
      // front of the main-looper queue, after this call returns.
      if (innerHandler.errorPending && null != interactionListener) {
        innerHandler.postAtFrontOfQueue(new Runnable() {
          @Override
          public void run() {
            try {
              // The re-check covers a destroy that ran between posting and running. The replay
              // then destroys the ad, as a live error would.
              if (null != interactionListener && innerHandler != null) {
                interactionListener.onVideoError(innerHandler.errorCode, innerHandler.errorMessage);
                doDestroy();
              }
            } catch (Throwable ex) {
              if (MixLog.isEnabled()) {
                MixLog.error(TAG, StringUtils.newBuilder("delay call onVideoError(). catch ").append(ex.getMessage())
                    .toString());
                ex.printStackTrace();
              }
            }
          }
        });
      }
    } catch (Throwable ex) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, StringUtils.newBuilder("setAdInteractionListener(). catch ").append(ex.getMessage()).toString());
        ex.printStackTrace();
      }
    }
  }

  /**
   * 展示广告
   */
  public void showAd(Activity activity) {
    try {
      if (destroyed || innerHandler == null) {
        MixLog.info(TAG, "ad had destroyed");
        return;
      }
      // Nothing is shown after destroy, before a load has started, or for an Activity that is
      // null, finishing or destroyed; these cases are only logged.
      if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
        MixLog.info(TAG, "activity is null or finished");
        return;
      }
      innerHandler.showInner(activity);
    } catch (Throwable ex) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, StringUtils.newBuilder("showAd(). catch ").append(ex.getMessage()).toString());
        ex.printStackTrace();
      }
    }
  }

  /**
   * 本Message为AdHander与本ad传递消息的消息
   */
  public static class InnerHandler extends Handler {

    public QRewardVideoAd ad;
    public String providerName;
    public String positionId;
    public int ecpm;
    public Handler adHandler;
    // 传递广告结果
    public boolean errorPending;
    public int errorCode;
    public String errorMessage;

    public InnerHandler(QRewardVideoAd ad) {
      super(Looper.getMainLooper());
      this.ad = ad;
    }

    public final void showInner(Activity activity) {
      if (adHandler != null) {
        // The Activity is put under entry 524 of a TypedParams map and handed to the ad's Handler
        // through a direct handleMessage call. Showing therefore starts on the caller's thread,
        // and before a successful load nothing happens.
        Message msg = Message.obtain();
        msg.what = 5;
        TypedParams.ParamWriter builder = TypedParams.newWriter();
        builder.putObject(524, activity);
        msg.obj = builder.toMap();
        adHandler.handleMessage(msg);
      }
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
              TypedParams.ParamReader reader = TypedParams.fromObject(obj);
              // Entries 521, 551, 557 and 558 of the payload become the ad Handler, provider name,
              // position id and ECPM. A wrong type in 521 is caught and logged, and
              // onRewardVideoAdLoad is then skipped.
              adHandler = (Handler) reader.getObject(521);
              providerName = reader.getString(551);
              positionId = reader.getString(557);
              ecpm = reader.getInt(558);
              if (ad.rewardListener != null) {
                ad.rewardListener.onRewardVideoAdLoad(ad);
              }
            } else {
              if (ad.rewardListener != null) {
                int erid = msg.arg2;
                // Failure takes the code from arg2 and the message from obj only when it is a
                // String. The ad is destroyed even when no reward listener is set.
                String errorMsg = (msg.obj instanceof String) ? (String) msg.obj : null;
                ad.rewardListener.onError(erid, errorMsg);
              }
              ad.doDestroy();
            }
            break;
          case 110:
            // Message 110 goes to the reward listener, unlike the events in dispatchEvent, which
            // go to the interaction listener.
            if (ad.rewardListener != null) {
              ad.rewardListener.onRewardVideoCached(ad);
            }
            break;
          default:
            dispatchEvent(msg);
            break;
        }
      } catch (Throwable ex) {
        if (MixLog.isEnabled()) {
          MixLog.error(TAG, StringUtils.newBuilder("handleMessage(). catch ").append(ex.getMessage()).toString());
          ex.printStackTrace();
        }
      }
    }

    public final void dispatchEvent(Message msg) {
      // 外部所有方法调用前判断，若ad为null，则return
      if (ad == null || ad.destroyed) {
        return;
      }
      switch (msg.what) {
        case 108:
          int errorCode = msg.arg1;
          String errorMessage = (msg.obj instanceof String) ? (String) msg.obj : null;
          // Without a listener the error is stored for setAdInteractionListener to replay, and the
          // ad stays alive until then.
          if (ad.interactionListener != null) {
            ad.interactionListener.onVideoError(errorCode, errorMessage);
            ad.doDestroy();
          } else {
            errorPending = true;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
          }
          break;
        case 106:
          if (null != ad.interactionListener) {
            ad.interactionListener.onVideoComplete();
          }
          break;
        case 107:
          if (null != ad.interactionListener) {
            ad.interactionListener.onAdClose();
          }
          // Close always destroys the ad, listener or not, so no later event is delivered.
          ad.doDestroy();
          break;
        case 103:
          if (null != ad.interactionListener) {
            ad.interactionListener.onAdClick();
          }
          break;
        case 109:
          if (null != ad.interactionListener) {
            // Entry 547 is the verify flag and defaults to false when absent; 543 is the amount
            // and 544 the name. The payload is only read when a listener is set.
            TypedParams.ParamReader reader = TypedParams.fromObject(msg.obj);
            ad.interactionListener
                .onRewardVerify(reader.readBoolean(547, false),
                    reader.getInt(543),
                    reader.getString(544));
          }
          break;
        case 102:
          if (null != ad.interactionListener) {
            ad.interactionListener.onAdShow();
          }
          break;
        // Unknown ids are ignored silently.
        default:
          break;
      }
    }


    public final boolean queryValid() {
      if (adHandler != null) {
        Message msg = new Message();
        msg.what = 10;
        adHandler.handleMessage(msg);
        Object retObj = msg.obj;
        // A Boolean reply is returned as is, and an Integer counts as valid only above zero (2
        // gives true, 0 gives false). Anything else, including no reply, gives false.
        if (retObj instanceof Boolean) {
          return (boolean) (Boolean) retObj;
        } else if (retObj instanceof Integer) {
          return (int) (Integer) retObj > 0;
        }
      }
      return false;
    }

    public final void doDestroy() {
      // Acts only after a successful load: message 4 is sent synchronously, then both links are
      // cleared, so showInner and queryValid become no-ops.
      if (adHandler != null) {
        Message msg = new Message();
        msg.what = 4;
        adHandler.handleMessage(msg);
        adHandler = null;
        ad = null;
      }
    }

  }

  public final void doDestroy() {
    try {
      // Guards against running twice when a replay, a close event and an error event each call
      // this.
      if (destroyed) {
        return;
      }
      destroyed = true;
      rewardListener = null;
      interactionListener = null;
      if (innerHandler != null) {
        innerHandler.doDestroy();
        // Clearing the queue also drops a posted error replay and any undelivered events.
        innerHandler.removeCallbacksAndMessages(null);
        innerHandler = null;
      }
    } catch (Throwable ex) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, StringUtils.newBuilder("doDestroy(). catch ").append(ex.getMessage()).toString());
        ex.printStackTrace();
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
    void onAdClick();

    /**
     * 展示事件回调
     */
    void onAdShow();

    /**
     * 广告关闭事件回调
     */
    void onAdClose();

    /**
     * 视频播放完毕
     */
    void onVideoComplete();

    /**
     * 广告加载后即将实施展示出现异常回调
     *
     * @param code 错误码
     * @param msg 错误信息
     */
    void onVideoError(int code, String msg);

    /**
     * 视频广告验证
     *
     * @param amount 奖励的数量
     */
    void onRewardVerify(boolean rewardVerify, int amount, String name);
  }

}
