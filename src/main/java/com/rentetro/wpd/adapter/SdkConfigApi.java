/*
 * Declares the contract that each ad SDK adapter implements (init, state queries and getAdAdapter)
 * plus shared constants. Implementations such as BdSdkConfig read the JSON keys and ad-type
 * numbers defined here.
 */
package com.rentetro.wpd.adapter;

import android.content.Context;

import org.json.JSONObject;

/**
 * 实现此接口，完成具体sdk的适配组件
 */
public interface SdkConfigApi {
    int CODE_ZERO = 0;
    int CODE_ONE = 1;
    int CODE_TWO = 2;
    int CODE_THREE = 3;
    int CODE_FOUR = 4;
    int CODE_FIVE = 5;

    int STYLE_ONE = 1;
    int STYLE_TWO = 2;
    int STYLE_THREE = 3;
    int STYLE_FOUR = 4;

    /**
     * The feed loader reports an empty ad list with this same value, 1001.
     */
    int NO_AD_CODE = 1001; // 无广告

    /**
     * BdSdkConfig.getAdAdapter switches on these values to pick a loader, for example 5 gives the
     * feed loader.
     */
    int AD_TYPE_ONE = 1;
    int AD_TYPE_TWO = 2;
    int AD_TYPE_THREE = 3; // 激励视频
    int AD_TYPE_FOUR = 4;
    int AD_TYPE_FIVE = 5; // 信息流广告
    int AD_TYPE_SIX = 6;

    int STATUS_ZERO = 0;
    int STATUS_ONE = 1;
    int STATUS_TWO = 2;
    int STATUS_THREE = 3;
    int STATUS_FOUR = 4;
    int STATUS_FIVE = 5;
    int STATUS_SIX = 6;

    /**
     * Keys of the JSON param passed to init. BdSdkConfig reads five of them with optBoolean,
     * defaulting to false.
     */
    String AGR_PS_KEY = "agr_ps";
    String CONFIG_DOWNLOAD_NT_KEY = "d_dw_nt_st";
    String EN_NOTIF_KEY = "en_notif";
    String MIX_PRC_KEY = "mix_prc"; // 落地页是否多进程
    String US_TX_V_KEY = "us_tx_v";
    String EN_V_CACHE_KEY = "en_v_cache";
    String EN_PERS_KEY = "en_pers"; // 禁用个性化
    String EN_HTTPS_KEY = "en_https"; // 是否使用https
    String EN_APP_LST_KEY = "en_app_lst"; // 允许获取app_list
    String EN_RUN_APP_KEY = "en_run_app"; // 允许获取run_app_list
    String EN_MAC_KEY = "en_mac";
    String EN_PROG_RCMD_KEY = "en_prog_rcmd";
    String TITLE_STYLE_KEY = "title_style";
    String DBG_KEY = "dbg";

    /**
     * BdSdkConfig.getChannelName returns this value.
     */
    String CHANNEL_BD = "bd"; // 百度
    String CHANNEL_KS = "ks";
    String CHANNEL_TT = "tt";
    String CHANNEL_GDT = "gdt";
    String CHANNEL_ZK = "zk";
    String CHANNEL_OPPO = "oppo";
    String CHANNEL_VIVO = "vivo";

    // =============================== 以下由子类定义 ============================================================


    /**
     * 是否已经初始化
     */
    boolean isInitialized();

    /**
     * 获取渠道名称
     */
    String getChannelName();

    /**
     * 获取sdk的版本
     */
    String getSdkVersion();

    /**
     * 获取本适配类启动的类名称
     */
    String getAdapterClassName();

    /**
     * 获取sdk对应的类型编号
     */
    int getAdType();

    /**
     * 获取媒体id
     */
    String getAppId();

    /**
     * 初始化成功
     */
    void onInitSuccess();


    /**
     * 初始化失败
     * @param code 错误码
     * @param msg  错误信息
     */
    void onInitFailed(int code, String msg);

    /**
     * 开始初始化sdk
     * @param act  上下文
     * @param appId  媒体应用号id
     * @param param  额外的参数
     * @param listener  初始化结果回调
     */
    void init(Context act, String appId, JSONObject param, SdkInitListener listener);

    /**
     * 可以加载广告的类
     * @param adType 广告类型
     */
    AdAdapter getAdAdapter(int adType);
}
