/*
 * Wraps a Baidu banner AdView as an AdInstance for the mixing layer. loadAd checks the params,
 * builds the view with a listener and stores a BdBannerAdHolder in the loader field. It then posts
 * a 10 ms task that passes the holder to onAdLoaded and marks it started. The listener forwards
 * show, click and close only while that field holds a live holder. Failures are routed by whether
 * the hand-off has run: before it, the load is reported failed and the holder destroyed; after it,
 * the error goes to onVideoError. destroy clears the field, so later SDK callbacks are ignored.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdSize;
import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;

import org.json.JSONObject;

public class BdBannerLoader extends BaseAdLoader {

	public static final String TAG = "BdBannerLoader";
	/**
	 * Read by every listener callback and by the delayed hand-off. Set on each loadAd and cleared
	 * by the holder's destroy.
	 */
	public BdBannerAdHolder bannerAdHolder = null;

	@Override
	public AdAdapter getAdapter() {
		MixAdLog.debug(TAG, "getAdadpter() start");
		return new AdAdapter() {
			@Override
			public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
				MixAdLog.debug(TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
				if (param == null) {
					MixAdLog.debug(TAG, "loadAd() fail. param is null");
					reportAdFailed(listener, 2001, "Param Err");
					return;
				}
				String posId = param.optString("posId");
				if (TextUtils.isEmpty(posId)) {
					MixAdLog.debug(TAG, "loadAd() fail. posId is null");
					reportAdFailed(listener, 2002, "Unknow posId");
					return;
				}
				MixAdLog.debug(TAG, "loadAd() start. posId=" + posId);
				AdView adView = new AdView(activity, null, true, AdSize.Banner, posId);
				adView.setListener(new AdViewListener() {
					@Override
					public void onAdFailed(String reason) {
						MixAdLog.debug(TAG, "onAdFailed(). msg=" + reason);
						// A failure that arrives with no live holder is dropped, so the listener
						// hears nothing about it.
						if(bannerAdHolder != null && !bannerAdHolder.isDestroyed()) {
							if(!bannerAdHolder.isStarted()) {
								// Clears this handler's queued callbacks, which include the
								// pending hand-off, so onAdLoaded is not sent for an ad that was
								// just reported failed.
								getHandler().removeCallbacksAndMessages(null);
								reportAdFailed(listener, 0, reason);
								bannerAdHolder.destroy();
							} else {
								listener.onVideoError(0, reason);
							}
						}
					}

					@Override
					public void onAdSwitch() {
						MixAdLog.debug(TAG, "onAdSwitch()");
					}

					@Override
					public void onAdShow(JSONObject msg) {
						MixAdLog.debug(TAG, "onAdShow(). msg=" + msg);
						if(bannerAdHolder != null && !bannerAdHolder.isDestroyed()) {
							listener.onAdShow(null, 0);
						}
					}

					@Override
					public void onAdReady(AdView adView) {
						MixAdLog.debug(TAG, "onAdReady(). adView=" + adView);
					}

					@Override
					public void onAdClose(JSONObject msg) {
						MixAdLog.debug(TAG, "onAdClose(). msg=" + msg);
						if(bannerAdHolder != null && !bannerAdHolder.isDestroyed()) {
							listener.onAdClose(null);
						}
					}

					@Override
					public void onAdClick(JSONObject msg) {
						MixAdLog.debug(TAG, "onAdClick(). msg=" + msg);
						if(bannerAdHolder != null && !bannerAdHolder.isDestroyed()) {
							listener.onAdClicked(null, 0);
						}
					}
				});
				bannerAdHolder = new BdBannerAdHolder(adView);
				// Hand the holder over shortly after, so an immediate failure can still cancel it
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						BdBannerAdHolder holder = bannerAdHolder;
						listener.onAdLoaded(holder);
						holder.markStarted();
					}
				}, 10);
			}
		};
	}

	public class BdBannerAdHolder implements AdInstance {

		public AdView adView = null;
		/**
		 * Becomes true once the hand-off has run. onAdFailed uses it to choose between reporting a
		 * failed load and a playback error.
		 */
		public boolean started = false;

		public BdBannerAdHolder(AdView adView) {
			this.adView = adView;
		}

		public boolean isStarted() {
			return started;
		}

		public void markStarted() {
			started = true;
		}

		public boolean isDestroyed() {
			return adView == null;
		}

		@Override
		public boolean isValid() {
			return adView != null;
		}

		@Override
		public void destroy() {
			MixAdLog.debug(TAG, "destroy()");
			// Makes repeated calls no-ops.
			if(adView == null) return;
			adView.destroy();
			adView = null;
			// Clearing the loader field makes every listener guard fail from here on.
			bannerAdHolder = null;
			started = false;
		}

		@Override
		public void sendWinNotification(int ecpm) {
			MixAdLog.info(TAG, "sendWinNotification(), price=" + ecpm);
		}

		@Override
		public void sendLossNotification(int ecpm, int reason, String adnId) {
			MixAdLog.debug(TAG, "sendLossNotification(), price=" + ecpm + ",reason=" + reason + ",adnId=" + adnId);
			// A lost bid frees the view right away; nothing is passed on to the SDK.
			if(adView == null) {
				MixAdLog.error(TAG, "sendLossNotification(), had destroyed");
			} else {
				destroy();
				MixAdLog.error(TAG, "sendLossNotification(), to destroy");
			}
		}

		@Override
		public int getECPM() {
			MixAdLog.debug(TAG, "getECPM()");
			if(adView == null) {
				MixAdLog.error(TAG, "getECPM(),had destroyed");
			}
			// Always 0, whether or not the view is still held.
			return 0;
		}

		@Override
		public void showVideoAd(Activity activity) {
			MixAdLog.debug(TAG, "showVideoAd()");
		}

		@Override
		public void showAd(ViewGroup container) {
			MixAdLog.debug(TAG, "showAd(), container=" + container);
			// Only logs. The banner view itself is exposed through getAdView, which returns null
			// once the holder is destroyed.
			if(adView == null) {
				MixAdLog.error(TAG, "showAd(), had destroyed");
			}
		}

		@Override
		public View getAdView() {
			return adView;
		}
	}
}
