/*
 * Wraps a GDT reward video as an AdInstance. loadAd checks posId, creates a RewardVideoAD whose
 * listener captures this load's ad, stores it in the loader field and calls loadAD. On onADLoad a
 * RewardVideoAdHolder is built and passed to onAdLoaded. Caching, exposure, reward, click,
 * completion and close are then forwarded only while the loader's adHolder is live. The caller
 * bids through getECPM and the win/loss notifications, then plays the video with showVideoAd.
 * destroy clears the holder, plus the loader's two fields while they still point to it.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.json.JSONObject;

/**
 * 激励视屏
 */
public class GdtRewardVideoLoader extends BaseAdLoader {

	/**
	 * One loader tracks a single ad: each loadAd call replaces rewardVideoAd, and the callback
	 * guards read adHolder rather than a local.
	 */
	public static final String TAG = "GdtRewardVideoLoader";

	/**
	 * The ad created by the latest loadAd. destroy clears it only while it is still that holder's
	 * ad.
	 */
	public RewardVideoAD rewardVideoAd = null;
	/**
	 * The holder the callback guards read; replaced on each onADLoad.
	 */
	public RewardVideoAdHolder adHolder = null;

	@Override
	public AdAdapter getAdapter() {
		MixAdLog.debug(TAG, "getAdadpter() start");
		return new AdAdapter() {
			@Override
			public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
				MixAdLog.debug(TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
				if(param == null) {
					MixAdLog.debug(TAG, "loadAd() fail. param is null");
					reportAdFailed(listener, 2001, "Param Err");
					return;
				}
				String posId = param.optString("posId");
				if(TextUtils.isEmpty(posId)) {
					MixAdLog.debug(TAG, "loadAd() fail. posId is null");
					reportAdFailed(listener, 2002, "Unknow posId");
					return;
				}
				MixAdLog.debug(TAG, "loadAd() start. posId=" + posId);
				// The guards read the loader's adHolder field, so they follow whichever holder this
				// loader holds when they fire. The ad itself, and the holder onError judges by,
				// are this load's own, kept below.
				final RewardVideoAD[] loadedAd = new RewardVideoAD[1];
				final RewardVideoAdHolder[] ownHolder = new RewardVideoAdHolder[1];
				// loadedAd[0] is set before loadAD runs below, so every callback can read it.
				rewardVideoAd = loadedAd[0] = new RewardVideoAD(activity, posId, new RewardVideoADListener() {
					@Override
					public void onADLoad() {
						MixAdLog.debug(TAG, "onADLoad()");
						// Stored in the shared field for the guards, and in ownHolder for onError.
						adHolder = ownHolder[0] = new RewardVideoAdHolder(loadedAd[0]);
						listener.onAdLoaded(adHolder);
					}

					@Override
					public void onVideoCached() {
						MixAdLog.debug(TAG, "onVideoCached()");
						if(adHolder != null && !adHolder.isDestroyed()) {
							listener.onVideoCached();
						}
					}

					@Override
					public void onADShow() {
						MixAdLog.debug(TAG, "onADShow()");
					}

					@Override
					public void onADExpose() {
						MixAdLog.debug(TAG, "onADExpose()");
						if(adHolder != null && !adHolder.isDestroyed()) {
							// The ad's own reward ad type goes out with the show event, and again
							// with clicks.
							listener.onAdShow(null, loadedAd[0].getRewardAdType());
						}
					}

					@Override
					public void onReward(Map<String, Object> map) {
						MixAdLog.debug(TAG, "onReward()");
						if(adHolder != null && !adHolder.isDestroyed()) {
							// Reported as verified, with amount 0 and no extra data; the SDK's map
							// is not read.
							listener.onRewardVerify(true, 0, null);
						}
					}

					@Override
					public void onADClick() {
						MixAdLog.debug(TAG, "onADClick()");
						if(adHolder != null && !adHolder.isDestroyed()) {
							listener.onAdClicked(null, loadedAd[0].getRewardAdType());
						}
					}

					@Override
					public void onVideoComplete() {
						MixAdLog.debug(TAG, "onVideoComplete()");
						if(adHolder != null && !adHolder.isDestroyed()) {
							listener.onVideoComplete();
						}
					}

					@Override
					public void onADClose() {
						MixAdLog.debug(TAG, "onADClose()");
						if(adHolder != null && !adHolder.isDestroyed()) {
							listener.onAdClose(null);
						}
					}

					@Override
					public void onError(AdError adError) {
						int code = adError.getErrorCode();
						String emsg = adError.getErrorMsg();
						MixAdLog.debug(TAG, "onNoAD(). code=" + code + ",emsg=" + emsg);
						// With no holder from this load yet, or after it was destroyed, this
						// reports onNoAd. While that holder is live it reports onVideoError.
						if(ownHolder[0] == null || ownHolder[0].isDestroyed()) {
							listener.onNoAd(code, emsg);
						} else {
							listener.onVideoError(code, emsg);
						}
					}
				});
				rewardVideoAd.loadAD();
			}
		};
	}

	public class RewardVideoAdHolder implements AdInstance {

		public RewardVideoAD rewardVideoAd = null;

		public RewardVideoAdHolder(RewardVideoAD rewardVideoAd) {
			this.rewardVideoAd = rewardVideoAd;
		}

		public boolean isDestroyed() {
			return rewardVideoAd == null;
		}

		@Override
		public boolean isValid() {
			return rewardVideoAd != null;
		}

		@Override
		public void destroy() {
			// Repeated calls return here. The loader fields are cleared too while they still
			// refer to this holder and its ad, so later SDK callbacks for this ad fail the
			// holder guard.
			if(rewardVideoAd == null) return;
			MixAdLog.debug(TAG, "destroy()");
			// Another load may have replaced either field in the meantime; that load's holder and
			// ad are left in place.
			if(adHolder == this) {
				adHolder = null;
			}
			if(GdtRewardVideoLoader.this.rewardVideoAd == rewardVideoAd) {
				GdtRewardVideoLoader.this.rewardVideoAd = null;
			}
			rewardVideoAd = null;
		}

		@Override
		public void sendWinNotification(int ecpm) {
			if(rewardVideoAd == null) {
				MixAdLog.debug(TAG, "sendWinNotification(), had destroyed");
				return;
			}
			MixAdLog.info(TAG, "sendWinNotification(),price=" + ecpm);
			rewardVideoAd.sendWinNotification(ecpm);
		}

		@Override
		public void sendLossNotification(int ecpm, int reason, String adnId) {
			if(rewardVideoAd == null) {
				MixAdLog.debug(TAG, "sendLossNotification(), had destroyed");
				return;
			}
			MixAdLog.debug(TAG, "sendLossNotification(),price=" + ecpm + ",reason=" + reason + ",adnId=" + adnId);
			// Reason codes 1 to 4 map to themselves and any other value maps to 10001; for
			// example, reason 7 is sent as 10001.
			rewardVideoAd.sendLossNotification(ecpm, GdtSdkConfig.toLossReason(reason), adnId);
		}

		@Override
		public int getECPM() {
			if(rewardVideoAd == null) {
				MixAdLog.debug(TAG, "getECPM(), had destroyed");
				return 0;
			}
			// An exception from the SDK's getECPM is caught and reported as a price of 0, the same
			// value a destroyed holder gives.
			try {
				int ecpm = rewardVideoAd.getECPM();
				MixAdLog.debug(TAG, "getECPM(),price=" + ecpm);
				return ecpm;
			} catch (Exception e) {
				MixAdLog.debug(TAG, "getECPM(),catch " + e.getMessage());
				e.printStackTrace();
				return 0;
			}
		}

		@Override
		public void showVideoAd(Activity activity) {
			if(rewardVideoAd == null) {
				MixAdLog.debug(TAG, "showVideoAd(), had destroyed");
				return;
			}
			MixAdLog.debug(TAG, "showVideoAd(), activity=" + activity);
			// Playback starts from the activity. This holder's showAd only logs, and getAdView
			// always returns null.
			rewardVideoAd.showAD(activity);
		}

		@Override
		public void showAd(ViewGroup container) {
			MixAdLog.debug(TAG, "showAd(), container=" + container);
		}

		@Override
		public View getAdView() {
			MixAdLog.debug(TAG, "getAdView()");
			return null;
		}
	}
}
