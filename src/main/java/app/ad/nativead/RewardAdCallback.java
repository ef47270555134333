/*
 * Turns each SDK reward-ad event into at most one rewardListener call, plus a report on the host
 * for some events. RewardAd.loadAd creates one instance per load and registers it with
 * setRewardAdListener. Every handler null-checks host.rewardListener because RewardAd.onDestroy
 * sets it to null. After that, listener calls stop, but the host report calls still run.
 */
package app.ad.nativead;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

import app.zoo.ads.AdLog;

/**
 * Forwards play events of a RewardAd to host.rewardListener and to the host's report methods.
 * host.rewardListener is read at each event, so a listener set or cleared later takes effect.
 */
public class RewardAdCallback implements GMRewardedAdListener {
    public final RewardAd host;//所属的激励广告

    public RewardAdCallback(RewardAd host) {
        this.host = host;
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        // Reward verification is forwarded as onRewardVideoLoaded.
        if (host.rewardListener != null)
            host.rewardListener.onRewardVideoLoaded(host, null);
        AdLog.debug(RewardAd.TAG, "onRewardVerify");
    }

    @Override
    public void onRewardedAdShowFail(AdError adError) {
        try {
            // A null adError becomes "", so both the listener and the report receive an empty
            // string.
            String errorStr;
            if(adError!=null) {
                errorStr = adError.toString();
            } else {
                errorStr = "";
            }
            if (host.rewardListener != null)
                host.rewardListener.onAdShowFailed(host, null, errorStr);
            host.reportShowFailed(errorStr, "");
            AdLog.error(RewardAd.TAG, "onRewardedAdShowFail, errCode: " + adError.code + ", errMsg: " + adError.message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardClick() {
        // A click is forwarded as onAdLoaded and reported through reportClick.
        if (host.rewardListener != null)
            host.rewardListener.onAdLoaded(host, null);
        AdLog.debug(RewardAd.TAG, "onRewardClick");
        host.reportClick("");
    }

    @Override
    public void onRewardedAdClosed() {//广告被关闭
        // Closing is forwarded as onAdShown and reported as a close.
        if (host.rewardListener != null)
            host.rewardListener.onAdShown(host, null);
        AdLog.debug(RewardAd.TAG, "onRewardedAdClosed");
        host.reportClose("");
    }

    @Override
    public void onRewardedAdShow() {
        // Showing is forwarded as onAdClosed and reported as a show success.
        if (host.rewardListener != null)
            host.rewardListener.onAdClosed(host, null);
        AdLog.debug(RewardAd.TAG, "onRewardedAdShow");
        host.reportShowSuccess("");
    }

    @Override
    public void onVideoComplete() {
        // Completion is forwarded only; no report is sent.
        if (host.rewardListener != null)
            host.rewardListener.onVideoComplete();//播放完成
        AdLog.debug(RewardAd.TAG, "onVideoComplete");
    }

    @Override
    public void onSkippedVideo() {
        AdLog.debug(RewardAd.TAG, "onSkippedVideo");
        // A skip is handled like a close, with onAdShown and a close report whose reason is "ad
        // skip".
        if (host.rewardListener != null)
            host.rewardListener.onAdShown(host, null);
        host.reportClose("ad skip");
    }

    @Override
    public void onVideoError() {//播放失败
        // A video error is forwarded only; failures are reported from onRewardedAdShowFail.
        if (host.rewardListener != null)
            host.rewardListener.onVideoError();
        AdLog.error(RewardAd.TAG, "onVideoError");
    }
}
