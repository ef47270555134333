/*
 * Supplies an AdLoader; BdSdkManager picks a provider by ad type and asks it for one.
 */
package com.rentetro.wpd.ad;

public interface AdAdapterProvider {

    /**
     * 获取广告适配器
     */
    public AdLoader getAdapter();
}
