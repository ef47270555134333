/*
 * Wraps a GDT splash ad as an AdInstance. loadAd checks posId, builds a SplashAD stored in the
 * loader field and calls fetchAdOnly, which loads the ad without showing it. onADLoaded wraps that
 * ad in a SplashAdHolder, keeps it in the loader and passes it to onAdLoaded. The caller can then
 * bid with getECPM and the notifications, and display the ad with showAd(container). Present,
 * click and dismiss events are forwarded only while the stored holder is live, and destroy clears
 * both loader fields so those callbacks stop.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

/**
 * 开屏
 */
public class GdtSplashLoader extends BaseAdLoader {

	public static final String TAG = "GdtSplashLoader";
	/**
	 * Null until onADLoaded. onNoAD tests it to tell a failed load from a failure after loading.
	 */
	public SplashAdHolder splashAdHolder = null;
	public SplashAD splashAd = null;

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
				// The listener reads splashAd and splashAdHolder through the loader fields, so it
				// sees whatever they hold when it fires.
				splashAd = new SplashAD(activity, posId, new SplashADListener() {
					@Override
					public void onADDismissed() {
						MixAdLog.debug(TAG, "onADDismissed()");
						if (splashAdHolder != null && !splashAdHolder.isDestroyed()) {
							listener.onAdDismissed();
						}
					}

					@Override
					public void onNoAD(AdError adError) {
						int code = adError.getErrorCode();
						String emsg = adError.getErrorMsg();
						MixAdLog.debug(TAG, "onNoAD(). code=" + code + ",emsg=" + emsg);
						// There are three cases. With no holder yet, the load failed and onNoAd is
						// sent. A live holder turns the error into onVideoError. A destroyed
						// holder reports nothing.
						if (splashAdHolder == null) {
							listener.onNoAd(code, emsg);
						} else if (!splashAdHolder.isDestroyed()) {
							listener.onVideoError(code, emsg);
						}
					}

					@Override
					public void onADPresent() {
						MixAdLog.debug(TAG, "onADPresent()");
						if (splashAdHolder != null && !splashAdHolder.isDestroyed()) {
							// Splash events carry -1 as their type, where the reward loader passes
							// the SDK's reward ad type.
							listener.onAdShow(null, -1);
						}
					}

					@Override
					public void onADClicked() {
						MixAdLog.debug(TAG, "onADClicked()");
						if (splashAdHolder != null && !splashAdHolder.isDestroyed()) {
							listener.onAdClicked(null, -1);
						}
					}

					@Override
					public void onADTick(long t) {
						// Ticks and exposure only log; the show event comes from onADPresent.
						MixAdLog.debug(TAG, "onADTick(), t=" + t);
					}

					@Override
					public void onADExposure() {
						MixAdLog.debug(TAG, "onADExposure()");
					}

					@Override
					public void onADLoaded(long valid) {
						// The log shows valid minus elapsedRealtime; for example, valid 65000 at
						// 5000 ms uptime logs 60000.
						MixAdLog.debug(TAG, "onADLoaded(). valid time=" + (valid - SystemClock.elapsedRealtime()));
						// Wraps the loader's current splashAd, which is the ad created by the
						// latest loadAd.
						splashAdHolder = new SplashAdHolder(splashAd);
						listener.onAdLoaded(splashAdHolder);
					}
				});
				splashAd.fetchAdOnly();
			}
		};
	}

	public class SplashAdHolder implements AdInstance {

		public SplashAD splashAd = null;

		public SplashAdHolder(SplashAD splashAd) {
			this.splashAd = splashAd;
		}

		public boolean isDestroyed() {
			return splashAd == null;
		}

		@Override
		public boolean isValid() {
			return splashAd != null;
		}

		@Override
		public void destroy() {
			if (splashAd == null) return;
			MixAdLog.debug(TAG, "SplashAdAdapter.destroy()");
			// Clears the loader's ad field whenever it is set, and the holder field
			// unconditionally, so later callbacks fail their guards.
			if (GdtSplashLoader.this.splashAd != null) {
				GdtSplashLoader.this.splashAd = null;
			}
			splashAd = null;
			splashAdHolder = null;
		}

		@Override
		public void sendWinNotification(int ecpm) {
			if (splashAd == null) {
				MixAdLog.debug(TAG, "SplashAdAdapter.sendWinNotification(), had destroyed");
				return;
			}
			MixAdLog.info(TAG, "SplashAdAdapter.sendWinNotification(),price=" + ecpm);
			splashAd.sendWinNotification(ecpm);
		}

		@Override
		public void sendLossNotification(int ecpm, int reason, String adnId) {
			if (splashAd == null) {
				MixAdLog.debug(TAG, "SplashAdAdapter.sendLossNotification(), had destroyed");
				return;
			}
			MixAdLog.debug(TAG, "SplashAdAdapter.sendLossNotification(),price=" + ecpm + ",reason=" + reason + ",adnId=" + adnId);
			// Reasons 1 to 4 pass through and all others become 10001, as in the reward loader.
			splashAd.sendLossNotification(ecpm, GdtSdkConfig.toLossReason(reason), adnId);
		}

		@Override
		public int getECPM() {
			if (splashAd == null) {
				MixAdLog.debug(TAG, "SplashAdAdapter.getECPM(), had destroyed");
				return 0;
			}
			try {
				int price = splashAd.getECPM();
				MixAdLog.debug(TAG, "SplashAdAdapter.getECPM(),price=" + price);
				return price;
			} catch (Exception e) {
				MixAdLog.debug(TAG, "SplashAdAdapter.getECPM(),catch " + e.getMessage());
				e.printStackTrace();
				return 0;
			}
		}

		@Override
		public void showVideoAd(Activity activity) {
			// Only logs; a splash is displayed through showAd with a container.
			MixAdLog.debug(TAG, "SplashAdAdapter.showVideoAd(),activity=" + activity);
		}

		@Override
		public void showAd(ViewGroup container) {
			if (splashAd == null) {
				MixAdLog.debug(TAG, "SplashAdAdapter.showAd(), had destroyed");
				return;
			}
			// A null container is ignored rather than passed to the SDK.
			if (container == null) {
				MixAdLog.debug(TAG, "SplashAdAdapter.showAd(), container is null");
				return;
			}
			MixAdLog.debug(TAG, "SplashAdAdapter.showAd(), container=" + container);
			splashAd.showAd(container);
		}

		@Override
		public View getAdView() {
			MixAdLog.debug(TAG, "SplashAdAdapter.getAdView()");
			return null;
		}
	}
}
