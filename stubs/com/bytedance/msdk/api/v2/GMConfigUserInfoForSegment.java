/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {
    /**
     * All these setters ignore their values, which the SDK keeps for segmenting.
     */
    public void setUserId(String v) {
    }

    public void setChannel(String v) {
    }

    public void setSubChannel(String v) {
    }

    public void setAge(int v) {
    }
}
