/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    /**
     * Does nothing here; the real SDK records the flag.
     */
    public static void setMultiProcess(boolean v) {
    }
}
