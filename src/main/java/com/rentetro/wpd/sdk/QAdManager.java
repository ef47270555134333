/*
 * Each createAdLoader call returns a new QAdLoader for the given context; nothing is cached.
 */
package com.rentetro.wpd.sdk;

import android.content.Context;

/**
 * What RenteTro.init and RenteTro.getAdManager hand out: the factory of ad loaders.
 */
public class QAdManager {
    public QAdLoader createAdLoader(Context context) {
        return new QAdLoader(context);
    }
}
