/*
 * Result hook for AdSdkManager.initSdk; fail carries a code and message.
 */
package app.zoo.ads.callback;

public interface InitCallback {
    void success();

    void fail(int code, String msg);
}
