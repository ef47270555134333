/*
 * Defines what each ad platform manager provides: a one-time init2 that reports through
 * SdkCallback, an isInited flag, and getAdAdapter2, which hands out an AdLoader per ad type. The
 * KEY_ strings name entries read from the init2 param object. The AD_TYPE_ and REASON_ integers
 * are the values callers pass to getAdAdapter2 and to loss notifications.
 */
package com.rentetro.wpd.ad;

import android.content.Context;

import org.json.JSONObject;

public interface AdSdk {
    /**
     * BdSdkManager.init2 reads this with optBoolean, default false, and passes it to the Baidu
     * config's setLpMultiProcess.
     */
    public static final String KEY_MIX_PRC = "mix_prc";
    public static final String KEY_V_CACHE = "en_v_cache";
    public static final String KEY_EN_NOTIF = "en_notif";
    public static final String KEY_EN_HTTPS = "en_https";
    /**
     * The next three are booleans read by BdSdkManager.init2 and passed, in that order, to the
     * running-app, app-list and limit-personal-ads permission settings.
     */
    public static final String KEY_EN_RUN_APP = "en_run_app";
    public static final String KEY_EN_APP_LST = "en_app_lst";
    public static final String KEY_EN_PERS = "en_pers";


    public static final String KEY_EN_PROG_RCMD= "en_prog_rcmd";
    public static final String KEY_EN_MAC= "en_mac";
    public static final String KEY_TITLE_STYLE="title_style";
    public static final String KEY_DOWNLOAD_NET_STATE ="d_dw_nt_st";
    public static final String KEY_US_TX_V = "us_tx_v";
    public static final String KEY_AGR_PS = "agr_ps";
    public static final String KEY_DBG = "dbg";

    public static final int VALUE_0=0;
    public static final int VALUE_1=1;
    public static final int VALUE_2=2;
    public static final int VALUE_3=3;
    public static final int VALUE_4=4;
    public static final int VALUE_5=5;

    public static final int VALUE_A1=1;
    public static final int VALUE_A2=2;
    public static final int VALUE_A3=3;
    public static final int VALUE_A4=4;


    public static final int CODE_1001=1001;



    /**
     * BdSdkManager.getAdAdapter2 maps these as 1 splash, 2 banner, 3 reward video, 4 interstitial,
     * 5 native and 6 full screen video; any other value gives null.
     */
    public static final int AD_TYPE_1=1;
    public static final int AD_TYPE_2=2;
    public static final int AD_TYPE_3=3;
    public static final int AD_TYPE_4=4;
    public static final int AD_TYPE_5=5;
    public static final int AD_TYPE_6=6;

    /**
     * BdSdkManager.getLossReasonCode turns reason 1 into "203", reasons 2 and 3 into "100", and
     * every other value into "900".
     */
    public static final int REASON_0 = 0;
    public static final int REASON_1 = 1;
    public static final int REASON_2 = 2;
    public static final int REASON_3 = 3;
    public static final int REASON_4 = 4;
    public static final int REASON_5 = 5;
    public static final int REASON_6 = 6;


    public static final String PLATFORM_ZK="zk";
    public static final String PLATFORM_TT="tt";
    public static final String PLATFORM_GDT="gdt";
    public static final String PLATFORM_BD="bd";
    public static final String PLATFORM_KS="ks";
    public static final String PLATFORM_VIVO="vivo";
    public static final String PLATFORM_OPPO="oppo";




    /**
     * 返回adapter
     */
    AdLoader getAdAdapter2(int adType);

    /**
     * 初始化sdk
     */
    void init2(Context context, String appId, JSONObject param, SdkCallback listener);


    /**
     * 返回平台id
     */
    int getPlatformId();

    /**
     * 返回平台名
     */
    String getPlatformName();

    /**
     * 返回平台sdk版本
     */
    String getSdkVersion();

    /**
     * 检查sdk是否初始化成功
     */
    boolean isInited();

    /**
     * 返回sdk配置类名
     */
    abstract String getAdConfigClassName();


    /**
     * 初始化失败时回调
     */
    void onInitFail(int errorCode, String message);

    /**
     * 初始化成功时回调
     */
    void onInitSuccess();

    /**
     * In BdSdkManager this is the app id given to init2, and null before init2 runs.
     */
    public String getAppId();





}
