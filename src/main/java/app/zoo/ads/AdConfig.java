/*
 * Mutable per-slot ad settings; loadBanner passes an instance straight to BannerAdImpl.
 */
package app.zoo.ads;

public class AdConfig {
    public int mode = 1;
    public boolean enabled = true;// 是否开启
    public float ratio = 1F;// 宽高比
    public boolean autoRefresh = false;// 是否允许自动刷新底层广告

    public String slotId;
    public int width;
    public int height;
}
