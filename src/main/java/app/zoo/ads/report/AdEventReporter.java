/*
 * Sends ad lifecycle events to TrackManager, tagging each one with the space and id given at
 * construction. Every method forwards a fixed event name, a message and the ad type. Only the
 * three failure reports pass a caller message; the others send an empty string.
 */
package app.zoo.ads.report;

import app.track.TrackManager;

/**
 * 广告上报
 */
public class AdEventReporter {

    public String adId;
    public String adSpace;

    public AdEventReporter(String id, String space) {
        this.adId = id;
        this.adSpace = space;
    }

    /**
     * 加载请求发生了
     */
    public void reportStartRequest(String adType) {
        // trackEvent takes the space before the id, the reverse of the constructor's order, so new
        // report methods must keep this argument order.
        TrackManager.getInstance().trackEvent(adSpace, adId, "start_req", "", adType);
    }

    /**
     * 加载请求失败了
     */
    public void reportStartRequestFailed(String msg, String adType) {
        TrackManager.getInstance().trackEvent(adSpace, adId, "start_req_failed", msg, adType);
    }

    /**
     * 加载成功了
     */
    public void reportLoadSuccess(String adType) {
        TrackManager.getInstance().trackEvent(adSpace, adId, "ad_load_success", "", adType);
    }

    /**
     * 加载失败了
     */
    public void reportLoadFailed(String msg, String adType) {
        TrackManager.getInstance().trackEvent(adSpace, adId, "ad_load_failed", msg, adType);
    }

    /**
     * 展示成功
     */
    public void reportShowSuccess(String adType) {
        TrackManager.getInstance().trackEvent(adSpace, adId, "ad_show_success", "", adType);
    }

    /**
     * 展示失败
     */
    public void reportShowFailed(String msg, String adType) {
        TrackManager.getInstance().trackEvent(adSpace, adId, "ad_show_failed", msg, adType);
    }

    /**
     * 广告点击
     */
    public void reportClick(String adType) {
        TrackManager.getInstance().trackEvent(adSpace, adId, "click_ad", "", adType);
    }

    /**
     * 广告关闭
     */
    public void reportClose(String adType) {
        TrackManager.getInstance().trackEvent(adSpace, adId, "ad_close", "", adType);
    }

}
