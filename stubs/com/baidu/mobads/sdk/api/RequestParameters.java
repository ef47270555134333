/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static class Builder {
        /**
         * These setters ignore their values in this stub.
         */
        public Builder setWidth(int v) { return this; }
        public Builder setHeight(int v) { return this; }
        public Builder addExtra(String key, String value) { return this; }
        public Builder downloadAppConfirmPolicy(int v) { return this; }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
