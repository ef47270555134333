/*
 * Handle type for a requested ad; loadBanner returns its banner as one. The nested AdLoadListener
 * receives that handle with each load, show, click and close stage.
 */
package app.zoo.ads.callback;

/**
 * 广告加载监听
 */
public interface AdLoader {

    interface AdLoadListener {
        void onLoadStart(AdLoader loader, Object result);   // 广告开始加载了
        void onLoadSuccess(AdLoader loader, Object result);   // 广告加载完成了
        void onLoadFail(AdLoader loader, Object result);   // 广告加载失败了
        void onShowStart(AdLoader loader, Object result);   // 广告开始了
        void onShowSuccess(AdLoader loader, Object result);   // 广告成功展示完成
        void onShowFail(AdLoader loader, String msg, int code, Object result);   // 广告展示失败
        void onClickAd(AdLoader loader, Object result);   // 广告被点击了
        void onCloseAd(AdLoader loader, Object result);   // 广告被关闭了
    }
}
