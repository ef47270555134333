package com.syritra.zoo.widget.lib.page;

/**
 * Page addresses the app was handed. The privacy page loads privacyUrl when one is set, else it
 * asks the server's app config for it.
 */
public class PageConfig {
    public static String privacyUrl;
}
