/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2;

/** The dislike dialog: showing it reports shown; the stand-in offers no reasons, so the user can only cancel. */
public class GMAdDislike {
    private GMDislikeCallback callback;

    public void setDislikeCallback(GMDislikeCallback callback) {
        this.callback = callback;
    }

    /**
     * No dialog appears here; the SDK's call puts one on screen.
     */
    public void showDislikeDialog() {
        if (callback != null) {
            callback.onShow();
        }
    }
}
