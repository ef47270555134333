/*
 * Logs every event that arrives through the listener RewardAd.loadAd registers with
 * setRewardPlayAgainListener, tagged with RewardAd.TAG. Unlike RewardAdCallback, it calls no
 * RewardVideoListener and sends no reports. One instance is created on each load.
 */
package app.ad.nativead;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

import app.zoo.ads.AdLog;

public class PlayAgainCallback implements GMRewardedAdListener {
    public final RewardAd host;//所属的激励广告

    public PlayAgainCallback(RewardAd host) {
        this.host = host;
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        AdLog.debug(RewardAd.TAG, "onRewardVerify---play again");
    }

    @Override
    public void onRewardedAdShowFail(AdError adError) {
        // Any Throwable raised while building the log line is caught and printed, so it does not
        // reach the SDK code that invoked this listener.
        try {
            String errorStr;
            if(adError!=null) {
                errorStr = adError.toString();
            } else {
                errorStr = "";
            }
            AdLog.error(RewardAd.TAG, "onRewardedAdShowFail---play again, errCode: " + adError.code + ", errMsg: " + adError.message);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRewardClick() {
        AdLog.debug(RewardAd.TAG, "onRewardClick---play again");
    }

    @Override
    public void onRewardedAdClosed() {//广告被关闭
        AdLog.debug(RewardAd.TAG, "onRewardedAdClosed---play again");
    }

    @Override
    public void onRewardedAdShow() {
        AdLog.debug(RewardAd.TAG, "onRewardedAdShow---play again");
    }

    /**
     * Logged at error level, unlike the other non-failure events here.
     */
    @Override
    public void onVideoComplete() {
        AdLog.error(RewardAd.TAG, "onVideoComplete---play again");
    }

    @Override
    public void onSkippedVideo() {
        AdLog.debug(RewardAd.TAG, "onSkippedVideo---play again");
    }

    @Override
    public void onVideoError() {//播放失败
        AdLog.error(RewardAd.TAG, "onVideoError---play again");
    }
}
