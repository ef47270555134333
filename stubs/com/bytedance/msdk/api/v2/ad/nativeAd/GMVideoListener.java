/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMVideoListener {
}
