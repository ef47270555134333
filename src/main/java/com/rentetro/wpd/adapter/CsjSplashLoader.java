/*
 * Loads a splash ad through the TTAdSdk native API and wraps the result in a SplashAdAdapter that
 * the caller can price, ask for a view and destroy. getAdapter returns an AdAdapter whose loadAd
 * checks the JSON params, builds an AdSlot and registers a SplashAdListener. The shared loaded
 * flag makes that listener report at most one of onAdLoaded or onNoAd per loader. The adapter
 * field is set on load and cleared by destroy, and onError uses it to tell a load failure from a
 * later playback error. Click, show, skip and time-over events reach the listener only after
 * sendWinNotification installs the forwarding listener.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import org.json.JSONObject;

public class CsjSplashLoader extends BaseAdLoader
{
  public static final String TAG = "CsjSplashLoader";
  public static final int TIMEOUT_MS = 4000;
  /**
   * Holds the wrapper for the loaded ad; it stays null until onSplashAdLoad and returns to null
   * when SplashAdAdapter.destroy runs.
   */
  public SplashAdAdapter adapter = null;
  /**
   * Set to true by the first onSplashAdLoad, onError or onTimeout that reports a result, so later
   * callbacks of the same load report nothing more; it is never reset to false.
   */
  public boolean loaded = false;

  /**
   * These static accessors let the anonymous listener classes read and write the loader's fields
   * through an explicit loader argument.
   */
  public static SplashAdAdapter getSplashAdapter(CsjSplashLoader paramCsjSplashLoader)
  {
    return paramCsjSplashLoader.adapter;
  }

  public static SplashAdAdapter setSplashAdapter(CsjSplashLoader paramCsjSplashLoader, SplashAdAdapter paramSplashAdAdapter)
  {
    paramCsjSplashLoader.adapter = paramSplashAdAdapter;
    return paramSplashAdAdapter;
  }

  /**
   * Used for a null param object with code 2001; reportPosIdError below does the same for an empty
   * posId with code 2002, and both only forward to notifyError.
   */
  public static boolean reportParamError(CsjSplashLoader paramCsjSplashLoader, AdListener paramAdListener, int paramInt, String paramString)
  {
    return paramCsjSplashLoader.notifyError(paramAdListener, paramInt, paramString);
  }

  public static boolean setLoaded(CsjSplashLoader paramCsjSplashLoader, boolean paramBoolean)
  {
    paramCsjSplashLoader.loaded = paramBoolean;
    return paramBoolean;
  }

  public static boolean isLoaded(CsjSplashLoader paramCsjSplashLoader)
  {
    return paramCsjSplashLoader.loaded;
  }

  public static boolean reportPosIdError(CsjSplashLoader paramCsjSplashLoader, AdListener paramAdListener, int paramInt, String paramString)
  {
    return paramCsjSplashLoader.notifyError(paramAdListener, paramInt, paramString);
  }

  @Override
  public AdAdapter getAdapter()
  {
    MixAdLog.logLongWithTag("CsjSplashLoader", "getAdadpter() start");
    // Each call returns a new AdAdapter, but every one of them shares this loader's adapter and
    // loaded fields.
    return new AdAdapter()
    {
      @Override
      public void loadAd(Activity paramActivity, JSONObject paramJSONObject, AdListener paramAdListener)
      {
        MixAdLog.logLongWithTag("CsjSplashLoader", "loadAd() in, activity=" + paramActivity + ",param=" + paramJSONObject + ",listener=" + paramAdListener);
        // The native loader is created from the activity before any checks, so it is built even
        // when the params are then rejected.
        TTAdNative localTTAdNative = TTAdSdk.getAdManager().createAdNative(paramActivity);
        // A null param object or an empty "posId" ends the load early through notifyError, never
        // through the SplashAdListener callbacks.
        if (paramJSONObject == null)
        {
          MixAdLog.logLongWithTag("CsjSplashLoader", "loadAd() fail. param is null");
          CsjSplashLoader.reportParamError(CsjSplashLoader.this, paramAdListener, 2001, "Param Err");
          return;
        }
        String str = paramJSONObject.optString("posId");
        if (TextUtils.isEmpty(str))
        {
          MixAdLog.logLongWithTag("CsjSplashLoader", "loadAd() fail. posId is null");
          CsjSplashLoader.reportPosIdError(CsjSplashLoader.this, paramAdListener, 2002, "Unknow posId");
          return;
        }
        // Non-positive sizes are raised to 1, so a result of {0, 640} becomes a 1 x 640 slot.
        int[] arrayOfInt = AdSizeUtil.getAdSize(paramActivity, paramJSONObject, true);
        int i = arrayOfInt[0];
        int j = arrayOfInt[1];
        if (i <= 0)
          i = 1;
        if (j <= 0)
          j = 1;
        // The "timeout" value, in milliseconds, falls back to 4000 when the key is absent and is
        // passed as the last argument of loadSplashAd.
        int k = paramJSONObject.optInt("timeout", 4000);
        AdSlot.Builder localBuilder = new AdSlot.Builder().setCodeId(str).setSupportDeepLink(true).setAdLoadType(TTAdLoadType.LOAD);
        float f1 = i;
        float f2 = j;
        // The express size takes the values as given, while the image size runs them through
        // dp2px, so the sizes from getAdSize are treated as dp.
        AdSlot localAdSlot = localBuilder.setExpressViewAcceptedSize(f1, f2).setImageAcceptedSize(AdSizeUtil.dp2px(paramActivity, f1), AdSizeUtil.dp2px(paramActivity, f2)).build();
        MixAdLog.logLongWithTag("CsjSplashLoader", "loadAd() start. posId=" + str + ",width=" + i + ",height=" + j);
        localTTAdNative.loadSplashAd(localAdSlot, new TTAdNative.SplashAdListener()
        {
          @Override
          public void onError(int paramInt, String paramString)
          {
            MixAdLog.logLongWithTag("CsjSplashLoader", "onError(). code=" + paramInt + ",msg=" + paramString);
            // With no adapter the error is a load failure and becomes onNoAd if nothing was
            // reported yet; with a live adapter it is reported as onVideoError, and with a
            // destroyed one it is dropped.
            if (CsjSplashLoader.getSplashAdapter(CsjSplashLoader.this) == null)
            {
              if (!CsjSplashLoader.isLoaded(CsjSplashLoader.this))
              {
                CsjSplashLoader.setLoaded(CsjSplashLoader.this, true);
                paramAdListener.onNoAd(paramInt, paramString);
              }
            }
            else
              if (!CsjSplashLoader.getSplashAdapter(CsjSplashLoader.this).isDestroyed())
                paramAdListener.onVideoError(paramInt, paramString);
          }

          @Override
          public void onSplashAdLoad(TTSplashAd paramTTSplashAd)
          {
            MixAdLog.logLongWithTag("CsjSplashLoader", "onSplashAdLoad(). ad=" + paramTTSplashAd);
            // Only the first successful load creates the wrapper and reports it; a later load
            // result while loaded is true is ignored.
            if (!CsjSplashLoader.isLoaded(CsjSplashLoader.this))
            {
              CsjSplashLoader.setLoaded(CsjSplashLoader.this, true);
              CsjSplashLoader.setSplashAdapter(CsjSplashLoader.this, new CsjSplashLoader.SplashAdAdapter(paramTTSplashAd, paramAdListener));
              paramAdListener.onAdLoaded(CsjSplashLoader.getSplashAdapter(CsjSplashLoader.this));
            }
          }

          @Override
          public void onTimeout()
          {
            MixAdLog.logLongWithTag("CsjSplashLoader", "onTimeout()");
            // A timeout becomes onNoAd with code 0 only when nothing has been loaded or reported
            // yet.
            if ((CsjSplashLoader.getSplashAdapter(CsjSplashLoader.this) == null) && (!CsjSplashLoader.isLoaded(CsjSplashLoader.this)))
            {
              CsjSplashLoader.setLoaded(CsjSplashLoader.this, true);
              paramAdListener.onNoAd(0, "timeout");
            }
          }
        }
        , k);
      }
    };
  }

  /**
   * Inner class, so destroy can clear the enclosing loader's adapter field; ad and listener stay
   * non-null until destroy sets both to null.
   */
  public class SplashAdAdapter
    implements AdInstance
  {
    public TTSplashAd ad = null;
    public AdListener listener = null;

    public SplashAdAdapter(TTSplashAd paramTTSplashAd, AdListener paramAdListener)
    {
      this.ad = paramTTSplashAd;
      this.listener = paramAdListener;
    }

    /**
     * Attaching the interaction listener here means clicks, shows, skips and time-overs are
     * forwarded only for an ad that won; the price is just logged.
     */
    @Override
    public void sendWinNotification(int paramInt)
    {
      MixAdLog.logLongWithTag("CsjSplashLoader", "SplashAdAdapter.sendWinNotification(), price=" + paramInt);
      if ((this.ad == null) || (this.listener == null))
        return;
      this.ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener()
      {
        @Override
        public void onAdClicked(View paramView, int paramInt)
        {
          MixAdLog.logLongWithTag("CsjSplashLoader", "onAdClicked(). view=" + paramView + ",type=" + paramInt);
          // The listener is read again at each event, so events that arrive after destroy find
          // null and are dropped.
          AdListener localAdListener = SplashAdAdapter.this.listener;
          if (localAdListener != null)
            localAdListener.onAdClicked(paramView, paramInt);
        }

        @Override
        public void onAdShow(View paramView, int paramInt)
        {
          MixAdLog.logLongWithTag("CsjSplashLoader", "onAdShow(). view=" + paramView + ",type=" + paramInt);
          AdListener localAdListener = SplashAdAdapter.this.listener;
          if (localAdListener != null)
            localAdListener.onAdShow(paramView, paramInt);
        }

        @Override
        public void onAdSkip()
        {
          MixAdLog.logLongWithTag("CsjSplashLoader", "onAdSkip()");
          AdListener localAdListener = SplashAdAdapter.this.listener;
          if (localAdListener != null)
            localAdListener.onAdSkip();
        }

        @Override
        public void onAdTimeOver()
        {
          MixAdLog.logLongWithTag("CsjSplashLoader", "onAdTimeOver()");
          AdListener localAdListener = SplashAdAdapter.this.listener;
          if (localAdListener != null)
            localAdListener.onAdTimeOver();
        }
      });
    }

    @Override
    public void sendLossNotification(int paramInt1, int paramInt2, String paramString)
    {
      // Only logs the losing price, reason and adnId; the ad keeps no record of the loss.
      MixAdLog.logLongWithTag("CsjSplashLoader", "SplashAdAdapter.sendLossNotification(), price=" + paramInt1 + ",reason=" + paramInt2 + ",adnId=" + paramString);
    }

    @Override
    public void showVideoAd(Activity paramActivity)
    {
      // Only logs; the splash view is handed out through getAdView for the caller to place.
      MixAdLog.logLongWithTag("CsjSplashLoader", "SplashAdAdapter.showVideoAd(), activity=" + paramActivity);
    }

    @Override
    public void showAd(ViewGroup paramViewGroup)
    {
      // Also only logs and adds nothing to the container.
      MixAdLog.logLongWithTag("CsjSplashLoader", "SplashAdAdapter.showAd(), container=" + paramViewGroup);
    }

    @Override
    public boolean isValid()
    {
      return this.ad != null;
    }

    @Override
    public void destroy()
    {
      // A second call finds ad already null and returns without logging or touching the loader.
      if (this.ad == null)
        return;
      MixAdLog.logLongWithTag("CsjSplashLoader", "SplashAdAdapter.destroy()");
      this.ad = null;
      this.listener = null;
      // Clearing the loader's field sends a later onError into the no-adapter branch, where loaded
      // is already true, so nothing is reported.
      CsjSplashLoader.setSplashAdapter(CsjSplashLoader.this, null);
    }

    @Override
    public View getAdView()
    {
      if (this.ad == null)
      {
        MixAdLog.logLongWithTag("CsjSplashLoader", "SplashAdAdapter.getAdView(), had destroyed");
        return null;
      }
      View localView = this.ad.getSplashView();
      MixAdLog.logLongWithTag("CsjSplashLoader", "SplashAdAdapter.getAdView(), view=" + localView);
      return localView;
    }

    @Override
    public int getECPM()
    {
      // A missing price key, a null extra-info map or a non-Integer value throws and is caught
      // below, giving 0.
      TTSplashAd localTTSplashAd = this.ad;
      if (localTTSplashAd == null)
      {
        MixAdLog.logLongWithTag("CsjSplashLoader", "SplashAdAdapter.getECPM(), had destroyed");
        return 0;
      }
      try
      {
        // The price comes from the ad's media extra info; negative values count as 0.
        int i = ((Integer)localTTSplashAd.getMediaExtraInfo().get("price")).intValue();
        MixAdLog.logLongWithTag("CsjSplashLoader", "SplashAdAdapter.getECPM(), price=" + i);
        return i >= 0 ? i : 0;
      }
      catch (Exception localException)
      {
        MixAdLog.logLongWithTag("CsjSplashLoader", "SplashAdAdapter.getECPM(), catch " + localException.getMessage());
        localException.printStackTrace();
        return 0;
      }
    }

    /**
     * Same test as isValid with the opposite result; onError uses it to drop errors for a
     * destroyed ad.
     */
    public boolean isDestroyed()
    {
      return this.ad == null;
    }
  }
}
