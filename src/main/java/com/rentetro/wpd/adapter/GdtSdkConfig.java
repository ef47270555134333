/*
 * Sets up the GDT SDK and builds ad adapters for it. init3 reads options from the JSON, applies
 * the process mode, initializes the SDK with the app id and writes the global settings. It then
 * reports success or failure through the stored SdkInitListener, which is cleared after the first
 * report. The static sdkReady flag set there gates getAdAdapter2, which maps a position number to
 * a new loader and returns its adapter. toLossReason converts bidding loss codes for the loaders'
 * loss notifications.
 */
package com.rentetro.wpd.adapter;

import android.content.Context;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;

import org.json.JSONObject;

public class GdtSdkConfig implements SdkConfigApi {

	public static final String TAG = "GdtSdkConfig";
	public String appId;

	/**
	 * Held until the first init outcome is reported, then cleared so later outcomes notify no one.
	 */
	public SdkInitListener initListener;
	/**
	 * Static, so one successful init makes adapters available from every instance until a later
	 * failure clears it.
	 */
	public static boolean sdkReady = false;

	public static final int LOSS_REASON_LOW_PRICE = 1;
	public static final int LOSS_REASON_NO_AD = 2;
	public static final int LOSS_REASON_NO_BID = 3;
	public static final int LOSS_REASON_TIMEOUT = 4;
	public static final int LOSS_REASON_OTHER = 10001;

	@Override
	public AdAdapter getAdAdapter2(int adPos) {
		// Until init succeeds, no adapter is built and callers get null.
		if (!sdkReady) {
			MixAdLog.info(TAG, "getAdAdapter() but sdk not init finish. adType=" + adPos);
			return null;
		} else {
			MixAdLog.info(TAG, "getAdAdapter(), adType=" + adPos);
		}
		AdLoader loader = null;
		// Positions 1 to 6 each get a fresh loader. Any other value leaves loader null and reaches
		// the error log below.
		switch (adPos) {
			case 1: {
				loader = new GdtSplashLoader();
				break;
			}
			case 2: {
				loader = new BannerLoader();
				break;
			}
			case 3: {
				loader = new GdtRewardVideoLoader();
				break;
			}
			case 4: {
				loader = new FullScreenVideoLoader3();
				break;
			}
			case 5: {
				loader = new GdtInterstitialLoader();
				break;
			}
			case 6: {
				loader = new GdtNativeLoader();
				break;
			}
		}
		if (loader != null) {
			return loader.getAdapter();
		}
		MixAdLog.error(TAG, "getAdAdapter(). unknown adType");
		return null;
	}

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public int getAdType() {
		return 2;
	}

	@Override
	public String getAdapterClassName() {
		return "com.qq.e.comm.managers.GDTAdSdk";
	}

	@Override
	public boolean isInitialized() {
		return sdkReady;
	}

	@Override
	public void onInitSuccess() {
		sdkReady = true;
		if (initListener != null) {
			initListener.onInitFinished(this, true, 0, null);
			initListener = null;
		}
	}

	@Override
	public void init3(Context context, String appId, JSONObject o, SdkInitListener listener) {
		initListener = listener;
		this.appId = appId;
		MixAdLog.debug(TAG, "init() start, appId=" + appId + ",param=" + o);
		// Defaults used when no options object is given.
		boolean mixPrc = true;
		boolean agr_ps = false;
		boolean en_v_cache = false;
		boolean en_pers = false;
		boolean agreeReadAndroidId=false;
		boolean agreeReadDeviceId=false;
		if (o != null) {
			mixPrc = o.optBoolean("mix_prc", true);
			agr_ps = o.optBoolean("agr_ps", false);
			en_v_cache = o.optBoolean("en_v_cache", false);
			en_pers = o.optBoolean("en_pers", false);
			// Device ID reading is allowed only when options exist and the listener agrees; a null
			// options object leaves both flags false.
			if(listener!=null&&listener.allowReadDeviceInfo()){
				agreeReadAndroidId=true;
				agreeReadDeviceId=true;
			}

		}
		try {
			MultiProcessFlag.setMultiProcess(mixPrc);
			GDTAdSdk.init(context, this.appId);
			GlobalSetting.setChannel(1);
			// en_pers true writes state 0; false writes 1.
			GlobalSetting.setPersonalizedState(en_pers ? 0 : 1);
			GlobalSetting.setEnableMediationTool(true);
			GlobalSetting.setAgreeReadAndroidId(agreeReadAndroidId);
			GlobalSetting.setAgreeReadDeviceId(agreeReadDeviceId);
			GlobalSetting.setAgreePrivacyStrategy(agr_ps);
			GlobalSetting.setEnableVideoDownloadingCache(en_v_cache);
			MixAdLog.info(TAG, "init.success");
			onInitSuccess();
		} catch (Throwable e) {
			MixAdLog.info(TAG, "init.fail(), catch " + e.getMessage());
			onInitFailed(0, e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onInitFailed(int i, String reason) {
		sdkReady = false;
		if (initListener != null) {
			initListener.onInitFinished(this, false, i, reason);
			initListener = null;
		}
	}

	@Override
	public String getChannelName() {
		return "gdt";
	}

	@Override
	public String getSdkVersion() {
		return SDKStatus.getIntegrationSDKVersion();
	}

	// Maps a bidding loss reason to the GDT SDK's loss reason code.
	public static final int toLossReason(int i) {
		// Codes 1 to 4 pass through unchanged. Anything else maps to LOSS_REASON_OTHER; for
		// example, 0 gives 10001.
		int val = LOSS_REASON_OTHER;
		switch (i) {
			case 1:
				val = LOSS_REASON_LOW_PRICE;
				break;
			case 2:
				val = LOSS_REASON_NO_AD;
				break;
			case 3:
				val = LOSS_REASON_NO_BID;
				break;
			case 4:
				val = LOSS_REASON_TIMEOUT;
				break;
		}
		return val;
	}
}
