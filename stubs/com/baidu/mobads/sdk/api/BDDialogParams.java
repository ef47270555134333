/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    public static class Builder {
        public Builder setDlDialogType(int v) { return this; }
        public Builder setDlDialogAnimStyle(int v) { return this; }

        public BDDialogParams build() {
            return new BDDialogParams();
        }
    }
}
