/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api;

/** What getShowEcpm returns; the stand-in names itself as the network. */
public class GMAdEcpmInfo {
    public String getAdNetworkPlatformName() {
        return "stand-in";
    }
}
