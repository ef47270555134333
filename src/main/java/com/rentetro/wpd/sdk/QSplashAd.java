/*
 * Loads and drives one splash ad for the host app. loadAd hands a fresh InnerHandler to
 * AdHolder.asyncInit with type 1, and results come back as Messages on the main looper. A
 * successful load (what 101, arg1 0) fills the handler with the provider's target Handler, view,
 * name, position id and ecpm, which the public getters then read. Later event codes go to the
 * AdInteractionListener. QSplashAd and its handler reach each other's state through static
 * accessors, and every final event, failed load or view detach ends in doDestroy, after which the
 * getters return null, 0 or false.
 */
package com.rentetro.wpd.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.rentetro.wpd.ad.AdHolder;
import com.rentetro.wpd.ad.TypedParams;
import com.rentetro.wpd.adapter.MixLog;

public class QSplashAd {
  public static final String TAG = "QSplashAd";
  public AdHolder adManager = null;
  public InnerHandler handler = null;
  public Context context = null;
  public QAdLoader.SplashAdListener splashListener = null;
  public AdInteractionListener interactionListener = null;
  /**
   * Only the constructor sets this to false. Once doDestroy sets it, nothing here clears it, so a
   * later loadAd on the same instance has every result dropped by the destroyed check in
   * handleMessage.
   */
  public boolean destroyed = true;

  public QSplashAd(Context context) {
    this.context = context;
    this.adManager = AdHolder.getInstance();
    this.destroyed = false;
  }

  /**
   * The previous handler is released before the new one is built, so a message still queued for it
   * is ignored rather than overwriting this load's state.
   */
  public void loadAd(QAdSlot adSlot, QAdLoader.SplashAdListener listener) {
    if (null != this.handler) {
      InnerHandler.release(this.handler);
      // releaseResources clears ad only when a target was set, so this line also detaches an old
      // handler whose load never completed; handleMessage then returns early on the null ad.
      this.handler.ad = null;
    }
    this.splashListener = listener;
    // A new handler per request keeps results of an earlier request apart from this one; the
    // handler is the only place the loaded values live.
    this.handler = new InnerHandler(this);
    // 1: 开屏广告
    this.adManager.asyncInit(this.context, 1, adSlot, this.handler);
  }

  /**
   * 由外部主动调用 destroy，释放广告资源
   */
  public void destroy() {
    this.doDestroy();
  }

  /**
   * 获取当前广告展示 渠道名称
   *
   * @return 渠道名称，未加载或已销毁时返回 null
   */
  public String getAdProviderName() {
    // This getter and the ones below catch every Throwable and fall back to null, 0 or false, so
    // the host never sees an exception from them.
    try {
      String providerName = null;
      if (this.destroyed || null == handler) {
        return providerName;
      }
      return InnerHandler.getProviderName(handler);
    } catch (Throwable throwable) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, "getAdProviderName() catch " + throwable.getMessage());
        throwable.printStackTrace();
      }
      return null;
    }
  }

  /**
   * 获取当前广告展示 渠道 广告位Id
   *
   * @return 广告位Id
   */
  public String getAdProviderPositionId() {
    try {
      String positionId = null;
      if (this.destroyed || null == handler) {
        return positionId;
      }
      return InnerHandler.getPositionId(handler);
    } catch (Throwable throwable) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, "getAdProviderPositionId() catch " + throwable.getMessage());
        throwable.printStackTrace();
      }
      return null;
    }
  }

  /**
   * 获取广告的ecpm
   *
   * @return ecpm, 未知返回0
   */
  public int getECPM() {
    // ecpm is taken from the load result, so it stays 0 until a successful 101 arrives.
    try {
      int ecpm = 0;
      if (this.destroyed || null == this.handler) {
        return ecpm;
      }
      return InnerHandler.getEcpm(this.handler);
    } catch (Throwable throwable) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, "getECPM() catch " + throwable.getMessage());
        throwable.printStackTrace();
      }
      return 0;
    }
  }

  /**
   * 获取开屏广告View，使用前建议判断一下 {@code QSplashAd.isValid()} 是否有效
   * @see #isValid()
   *
   * @return 开屏 View，未加载或已销毁时返回 null
   */
  public View getSplashView() {
    try {
      View view = null;
      if (this.destroyed || null == this.handler) {
        return view;
      }
      // The cached view is returned whether or not the provider still reports it valid; validity
      // is asked separately through isValid.
      return InnerHandler.getView(this.handler);
    } catch (Throwable throwable) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, "getSplashView(). catch " + throwable.getMessage());
        throwable.printStackTrace();
      }
      return null;
    }
  }

  /**
   * 广告是否有效
   *
   * @return true: valid
   */
  public boolean isValid() {
    try {
      boolean valid = false;
      if (this.destroyed || null == this.handler) {
        return valid;
      }
      // This asks the provider synchronously on every call through a what 10 message instead of
      // using a cached flag.
      return InnerHandler.isValid(this.handler);
    } catch (Throwable throwable) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, "isValid(). catch " + throwable.getMessage());
        throwable.printStackTrace();
      }
      return false;
    }
  }

  /**
   * 设置广告行为的监听器
   * 如果设置前已有未回调的错误，会立即回调 onAdError
   *
   * @param listener {@link AdInteractionListener}
   */
  public void setSplashInteractionListener(AdInteractionListener listener) {
    try {
      if (this.destroyed || null == this.handler) {
        return;
      }
      this.interactionListener = listener;
      // isReady returns the pending flag, which is set only when a what 108 error arrived while no
      // listener was set, so this replays that stored error.
      if (InnerHandler.isReady(handler)) {
        if (null != this.interactionListener) {
          // Posting at the front of the main-looper queue delivers the replay before any event
          // already queued, and the ad is then destroyed just as a directly delivered 108 would
          // be.
          this.handler.postAtFrontOfQueue(new Runnable() {
            @Override public void run() {
              try {
                // Both are checked again because doDestroy may run between posting and running,
                // and it clears the listener and the handler.
                if (null != QSplashAd.getInteractionListener(QSplashAd.this) && null != QSplashAd.getHandler(QSplashAd.this)) {
                  QSplashAd.getInteractionListener(QSplashAd.this).onAdError(InnerHandler.getErrorCode(QSplashAd.getHandler(QSplashAd.this)), InnerHandler.getErrorMessage(QSplashAd.getHandler(QSplashAd.this)));
                  QSplashAd.destroyAd(QSplashAd.this);
                }
              } catch (Throwable throwable) {
                if (MixLog.isEnabled()) {
                  MixLog.error(TAG, "delay call onAdError(). catch " + throwable.getMessage());
                  throwable.printStackTrace();
                }
              }
            }
          });
        }
      }
    } catch (Throwable throwable) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, "setSplashInteractionListener(). catch " + throwable.getMessage());
        throwable.printStackTrace();
      }
    }
  }

  /**
   * This is idempotent through the destroyed flag. The provider is told to release (what 4) before
   * queued messages are removed, and splashListener is left as it is.
   */
  public final void doDestroy() {
    try {
      if (this.destroyed) {
        return;
      }
      this.destroyed = true;
      interactionListener = null;
      if (null != handler) {
        InnerHandler.release(handler);
        // Passing null removes every queued message and runnable, including a pending error replay
        // that has not run yet.
        handler.removeCallbacksAndMessages(null);
        handler = null;
      }
    } catch (Throwable throwable) {
      if (MixLog.isEnabled()) {
        MixLog.error(TAG, "doDestroy(). catch " + throwable.getMessage());
        throwable.printStackTrace();
      }
    }
  }

  /**
   * Main-looper handler that receives the load result and later events for one load. It talks back
   * to the provider by calling target.handleMessage directly with what 4, 10 or 11, so those calls
   * finish before they return.
   */
  public static class InnerHandler extends Handler {
    public Handler target = null;
    public QSplashAd ad = null;
    public View splashView = null;
    public int ecpm = 0;
    public String providerName = null;
    public String positionId = null;
    /**
     * Set when an error arrives before a listener exists; errorCode and errorMessage hold it until
     * setSplashInteractionListener replays it.
     */
    public boolean pending = false;
    public int errorCode = 0;
    public String errorMessage = null;
    public View.OnAttachStateChangeListener attachListener = null;

    public InnerHandler(QSplashAd ad) {
      super(Looper.getMainLooper());
      this.ad = ad;
    }

    /**
     * This does nothing until a successful load has set target. The release message is handled by
     * the provider before the references and the attach listener are dropped.
     */
    public final void releaseResources() {
      if (null != this.target) {
        // 4: 通知渠道释放
        Message message = new Message();
        message.what = 4;
        this.target.handleMessage(message);
        target = null;
        ad = null;
        if (null != splashView) {
          if (null != attachListener) {
            splashView.removeOnAttachStateChangeListener(attachListener);
            attachListener = null;
          }
          splashView = null;
        }
      }
    }

    /**
     * Returns whether the code was handled. 102 and 103 only notify. 104, 105 and 108 notify and
     * then destroy the ad. 108 with no listener stores the error and returns true without
     * destroying. For example, code 999 returns false and changes nothing.
     */
    @SuppressWarnings("ConstantConditions") public final boolean dispatchEvent(int what, int errorCode, Object obj) {
      boolean was = true;
      if (null == ad) {
        return false;
      }
      switch (what) {
        case 102:
          if (null != QSplashAd.getInteractionListener(ad)) {
            QSplashAd.getInteractionListener(ad).onAdShow();
          }
          return true;
        case 103:
          if (null != QSplashAd.getInteractionListener(ad)) {
            QSplashAd.getInteractionListener(ad).onAdClicked();
          }
          return true;
        case 104:
          if (null != QSplashAd.getInteractionListener(ad)) {
            QSplashAd.getInteractionListener(ad).onAdSkip();
          }
          break;
        case 105:
          if (null != QSplashAd.getInteractionListener(ad)) {
            QSplashAd.getInteractionListener(ad).onAdTimeOver();
          }
          break;
        case 108:
          String message = null;
          if (obj instanceof String) {
            message = (String) obj;
          }
          if (null == QSplashAd.getInteractionListener(ad)) {
            // 监听器未设置，先保存错误，设置监听器时再回调
            pending = true;
            this.errorCode = errorCode;
            this.errorMessage = message;
            // Returning before the destroy step keeps the ad and handler alive, so a listener set
            // later can still receive this error.
            return true;
          }
          QSplashAd.getInteractionListener(ad).onAdError(errorCode, message);
          break;
        default:
          was = false;
          break;
      }
      if (was) {
        QSplashAd.destroyAd(ad);
      }
      return was;
    }

    /**
     * The provider answers by writing into message.obj. A Boolean is used as it is, and an Integer
     * counts as valid only above zero, so 1 gives true and 0 gives false. Any other type, or no
     * target yet, gives false.
     */
    public final boolean queryValid() {
      boolean result = false;
      if (null != target) {
        // 10: 查询广告是否有效
        Message message = new Message();
        message.what = 10;
        target.handleMessage(message);
        if (message.obj instanceof Boolean) {
          result = (Boolean) message.obj;
        } else if ((message.obj instanceof Integer) && (Integer) message.obj > 0) {
          result = true;
        }
      }
      return result;
    }

    /**
     * Called from the attach listener when the splash view enters a window; it forwards that as
     * what 11 without waiting on the queue.
     */
    public final void onAttached() {
      if (null == target) {
        return;
      }
      // 11: 通知 View 已附加到窗口
      Message message = new Message();
      message.what = 11;
      target.handleMessage(message);
    }

    @Override public void handleMessage(Message msg) {
      try {
        MixLog.debug(TAG, "handleMessage().msg=" + msg + ",Ad=" + ad);
        // A null ad means this handler was replaced or released, so late messages from an earlier
        // load or after destroy are dropped here.
        if (null == ad || isDestroyed(ad)) {
          MixLog.debug(TAG, "handleMessage().had destroyed");
          return;
        }
        switch (msg.what) {
          case 100:
            break;
          case 101:
            // arg1 of 0 means the load succeeded. Any other value is a failure, with the error
            // code in arg2 and an optional message string in obj.
            if (msg.arg1 == 0) {
              TypedParams.ParamReader reader = TypedParams.fromObject(msg.obj);
              // The values are read from the provider's parameter object by its integer keys;
              // target becomes the channel used later for what 4, 10 and 11.
              target = (Handler) reader.getObject(521);
              splashView = (View) reader.getObject(526);
              providerName = reader.getString(551);
              positionId = reader.getString(557);
              ecpm = reader.getInt(558);
              // The listener is added only once per handler. Attaching the view notifies the
              // provider, and detaching it from its window destroys the whole ad.
              if (null != splashView && null == attachListener) {
                attachListener = new View.OnAttachStateChangeListener() {
                  @Override public void onViewAttachedToWindow(View v) {
                    try {
                      MixLog.warn(TAG, "onViewAttachedToWindow().");
                      if (null == getAd(InnerHandler.this) || isDestroyed(getAd(InnerHandler.this))) {
                        return;
                      }
                      notifyAttached(InnerHandler.this);
                    } catch (Throwable e) {
                      e.printStackTrace();
                    }
                  }

                  @Override public void onViewDetachedFromWindow(View v) {
                    try {
                      if (null == getAd(InnerHandler.this) || isDestroyed(getAd(InnerHandler.this))) {
                        return;
                      }
                      MixLog.warn(TAG, "onViewDetachedFromWindow(). so destroy");
                      destroyAd(getAd(InnerHandler.this));
                    } catch (Throwable throwable) {
                      throwable.printStackTrace();
                    }
                  }
                };
                splashView.addOnAttachStateChangeListener(attachListener);
              }
              // The load callback runs only after every value is cached, so getters called inside
              // onSplashAdLoad already see them.
              if (null != QSplashAd.getSplashListener(ad)) {
                QSplashAd.getSplashListener(ad).onSplashAdLoad(ad);
              }
            } else {
              if (null != QSplashAd.getSplashListener(ad)) {
                String errorMessage = null;
                if (msg.obj instanceof String) {
                  errorMessage = (String) msg.obj;
                }
                QSplashAd.getSplashListener(ad).onError(msg.arg2, errorMessage);
              }
              // A failed load is reported first and then destroyed, so later getters return their
              // empty values.
              destroyAd(ad);
            }
            break;
          default:
            // For event messages arg1 carries the error code that dispatchEvent uses for what 108.
            dispatchEvent(msg.what, msg.arg1, msg.obj);
            break;
        }
      } catch (Throwable throwable) {
        if (MixLog.isEnabled()) {
          MixLog.error(TAG, "handleMessage(). catch " + throwable.getMessage());
          throwable.printStackTrace();
        }
      }
    }

    public static View getView(InnerHandler handler) {
      return handler.splashView;
    }

    /**
     * This returns the pending-error flag, not whether the ad has loaded.
     */
    public static boolean isReady(InnerHandler handler) {
      return handler.pending;
    }

    public static String getPositionId(InnerHandler handler) {
      return handler.positionId;
    }

    public static void release(InnerHandler handler) {
      handler.releaseResources();
    }

    public static QSplashAd getAd(InnerHandler handler) {
      return handler.ad;
    }

    public static void notifyAttached(InnerHandler handler) {
      handler.onAttached();
    }

    public static int getErrorCode(InnerHandler handler) {
      return handler.errorCode;
    }

    public static String getErrorMessage(InnerHandler handler) {
      return handler.errorMessage;
    }

    public static boolean isValid(InnerHandler handler) {
      return handler.queryValid();
    }

    public static int getEcpm(InnerHandler handler) {
      return handler.ecpm;
    }

    public static String getProviderName(InnerHandler handler) {
      return handler.providerName;
    }
  }

  /**
   * These static accessors let InnerHandler and its anonymous classes read and end the owning ad.
   */
  public static void destroyAd(QSplashAd ad) {
    ad.doDestroy();
  }

  public static InnerHandler getHandler(QSplashAd ad) {
    return ad.handler;
  }

  public static boolean isDestroyed(QSplashAd ad) {
    return ad.destroyed;
  }

  public static QAdLoader.SplashAdListener getSplashListener(QSplashAd ad) {
    return ad.splashListener;
  }

  public static AdInteractionListener getInteractionListener(QSplashAd ad) {
    return ad.interactionListener;
  }

  /**
   * 开屏事件
   */
  public interface AdInteractionListener {

    /**
     * 广告曝光回调
     */
    void onAdShow();

    /**
     * 广告点击回调
     */
    void onAdClicked();

    /**
     * 广告跳过回调
     */
    void onAdSkip();

    /**
     * 广告展示时间结束回调
     */
    void onAdTimeOver();

    /**
     * 广告展示错误回调
     */
    void onAdError(int code, String message);

  }

}
