/*
 * Single-method contract: start loading an ad and report through the listener.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;

import org.json.JSONObject;

public interface AdLoader {
    public void loadAd(final Activity activity, final JSONObject param, final AdListener listener);
}
