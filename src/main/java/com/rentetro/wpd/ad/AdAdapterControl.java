/*
 * Keeps a process-wide registry of ad SDK descriptors keyed by platform id and makes sure each
 * SDK's init is started at most once. prepareSdks fills the registry with just those SDKs whose
 * config class the app's class loader can load. initSdk2 then starts a registered SDK through a
 * per-id AtomicBoolean. getAdAdapter asks a registered SDK for a loader for one ad type.
 * prepareSdks has to run first, because both other methods look the id up in the registry and do
 * nothing useful for an unknown id.
 */
package com.rentetro.wpd.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdAdapterControl {

    public static final String TAG = "AdAdapterControl";

    /**
     * The single instance is built by LazyValue on the first getInstance call.
     */
    public static final LazyValue<AdAdapterControl> INSTANCE_FACTORY = new LazyValue<AdAdapterControl>() {

        @Override
        public AdAdapterControl create() {
            return new AdAdapterControl();
        }
    };
    public final SparseArray<AdSdk> adapters = new SparseArray<AdSdk>(8);
    /**
     * Holds one flag per SDK id, created on the first init attempt. Nothing here resets a flag, so
     * an init that later fails cannot be started again through initSdk2.
     */
    public final SparseArray<AtomicBoolean> initFlags = new SparseArray<AtomicBoolean>(8);

    public static AdAdapterControl getInstance() {
        return INSTANCE_FACTORY.get();
    }

    /**
     * Resolves the label resource of the app's own package. Any failure returns null, including a
     * label with no resource id, since getString with id 0 throws.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * An unregistered platform gives a null sdk, so the call throws, the throwable is caught and
     * printed, and null is returned. Null also comes back when the SDK has no loader for adType.
     */
    public AdLoader getAdAdapter(final int platform, int adType) {
        try {
            AdSdk sdk = adapters.get(platform);
            return sdk.getAdAdapter2(adType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * There are three outcomes: an SDK already inited is only logged; the first call for an id
     * runs init2 and returns without logging; a repeat call before init finishes is logged.
     * Example: two calls with sdkId 6 before init completes. The first flips the flag from false
     * to true and calls init2. The second gets true back from getAndSet and logs "had call init".
     */
    public void initSdk2(final Context context, final int sdkId, final String platformAppId, final JSONObject extParam, final SdkCallback callback) {
        AdSdk sdk = adapters.get(sdkId);
        String tip;
        if (sdk != null) {
            if (sdk.isInited()) {
                tip = "initSdk(), sdk had inited. sdk=" + sdk.getPlatformName();
            } else {//check run once
                AtomicBoolean flag = initFlags.get(sdkId);
                if (flag == null) {
                    flag = new AtomicBoolean(false);
                    initFlags.put(sdkId, flag);
                }
                if (!flag.getAndSet(true)) {
                    sdk.init2(context, platformAppId, extParam, callback);
                    return;
                }
                tip = "initSdk(), sdk had call init. sdk=" + sdk.getPlatformName();
            }
        } else {
            tip = "initSdk(), not found sdk config." + "sdkId=" + sdkId;
        }
        MixLogLevels.logErrorChunked(TAG, tip);
    }

    /**
     * Each non-null call clears the registry first, so it replaces earlier sets. An SDK with an
     * empty config class name is skipped without a log. A later SDK with the same platform id
     * overwrites the earlier one. loadClass throws for a missing class rather than returning null,
     * so the catch branch is where that case is logged.
     */
    public void prepareSdks(Context context, AdSdk... sdks) {
        if (sdks != null) {
            adapters.clear();
            for (AdSdk sdk : sdks) {
                String clsName = sdk.getAdConfigClassName();
                if (!TextUtils.isEmpty(clsName)) {
                    try {//init class exist
                        if (context.getClassLoader().loadClass(clsName) != null) {
                            adapters.put(sdk.getPlatformId(), sdk);
                        } else {
                            MixLogLevels.logErrorChunked(TAG, "prepare(), sdk init class not found! sdk=" + sdk.getPlatformName() + ",cls=" + clsName);
                        }
                    } catch (ClassNotFoundException e) {
                        MixLogLevels.logErrorChunked(TAG, "prepare(), sdk init class not found! sdk=" + sdk.getPlatformName() + ",cls=" + clsName);
                    }
                }
            }
        }
    }
}
