/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.comm.util;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    /** The error a network gives for this request, or null when it would serve an ad. */
    public static AdError refusal(String posId) {
        if (!com.qq.e.comm.managers.GDTAdSdk.isInited()) {
            return new AdError(4001, "sdk not initialized");
        }
        return android.text.TextUtils.isEmpty(posId) ? new AdError(4002, "pos id is empty") : null;
    }
}
