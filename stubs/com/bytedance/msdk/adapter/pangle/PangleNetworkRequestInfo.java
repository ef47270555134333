/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    /**
     * Both arguments are dropped here, while the SDK keeps them to request a fallback splash from
     * that network.
     */
    public PangleNetworkRequestInfo(String appId, String slotId) {
    }
}
