/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.ads.nativ;

public class ADSize {
    /**
     * Discards both values; the real class keeps them.
     */
    public ADSize(int width, int height) {
    }
}
