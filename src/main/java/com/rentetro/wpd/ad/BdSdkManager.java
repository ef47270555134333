/*
 * Initializes the Baidu ad SDK and hands out per-type ad loaders once it is ready. init2 stores
 * the app id and a one-shot callback, reads options from the param object and the callback, builds
 * and initializes the Baidu config, then applies permission settings. Success or any throwable
 * ends in onInitSuccess or onInitFail, which set the shared static inited flag and fire the
 * callback once. getAdAdapter2 refuses to hand out loaders until inited is true, and
 * getLossReasonCode converts loss reasons into Baidu codes for the bid wrappers.
 */
package com.rentetro.wpd.ad;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import org.json.JSONObject;

public class BdSdkManager implements AdSdk {
    public static final String TAG="BdSdkConfig";
    /**
     * Static, so it is shared by all instances: a successful init on one manager lets isInited and
     * getAdAdapter2 succeed on every other, and a later failed init turns them all off.
     */
    public static boolean inited=false;

    /**
     * Set by init2 and cleared by the first onInitSuccess or onInitFail, so the callback fires at
     * most once per init2.
     */
    public SdkCallback initListener=null;
    public String appId=null;
    
    /**
     * Baidu loss codes; getLossReasonCode returns only 100, 203 and 900 of these.
     */
    public static final String  CODE_100 = "100";
    public static final String  CODE_201 = "201";
    public static final String  CODE_202 = "202";
    public static final String  CODE_203 = "203";
    public static final String  CODE_301 = "301";
    public static final String  CODE_302 = "302";
    public static final String  CODE_303 = "303";
    public static final String  CODE_900 = "900";
    


    @Override
    public int getPlatformId() {
        return 3;
    }

    @Override
    public String getPlatformName() {
        return "bd";
    }

    @Override
    public String getAppId(){
        return this.appId;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public String getSdkVersion() {
        return AdSettings.getSDKVersion();
    }

    @Override
    public String getAdConfigClassName() {
        return "com.baidu.mobads.sdk.api.BDAdConfig";
    }


    @Override
    public AdLoader getAdAdapter2(int adType) {
        // A call made before init has succeeded gets null, the same result as an unknown type.
        if(!inited){
            MixLog.logErrorChunked(TAG,"getAdAdapter() but sdk not init finish. adType="+adType);
            return null;
        }
        MixLog.logInfo(TAG,"getAdAdapter(), adType="+adType);
        AdAdapterProvider provider=null;
        // A new provider is made on every call, so each returned AdLoader has its own loader
        // fields for its current ad and bid wrapper.
        switch (adType) {
            case 1:
                provider=new BdSplashLoader();
                break;
            case 2:
                provider=new BannerAdLoader();
                break;
            case 3:
                provider=new RewardVideoLoader();
                break;
            case 4:
                provider=new BaiduInterstitialLoader();
                break;
            case 5:
                provider=new BaiduNativeLoader();
                break;
            case 6:
                provider=new FullScreenVideoAdLoader();
                break;
            default:
                break;
        }

        // Only the default case leaves provider null, so reaching the warning means adType was
        // outside 1 to 6.
        if(provider!=null){
            return provider.getAdapter();
        }

        MixLog.logWarn(TAG,"getAdAdapter(). unknown adType");
        return null;
    }


    @Override
    public void init2(final Context context,String appId, JSONObject param, SdkCallback listener) {
        // Stored before any other work so that the synchronous onInitSuccess or onInitFail below
        // can reach it.
        initListener=listener;
        this.appId=appId;

        MixLog.logErrorChunked(TAG,"init() start, appId="+appId+",param="+param);

        //优先获取参数
        boolean mixProcess=false;
        boolean enableHttps=false;
        boolean agreeAppList=false;
        boolean perssonalStyle=false;

        boolean deviceInfo=false;
        boolean agreeLocation=false;
        boolean agreeStorge=false;

        boolean agreeRuningApp=false;
        // With a null param every option stays false, and the callback's flags are not read even
        // when a listener exists, so all permissions below end up off.
        if(param!=null){
            mixProcess=param.optBoolean(KEY_MIX_PRC, false);
            enableHttps=param.optBoolean(KEY_EN_HTTPS, false);
            agreeAppList=param.optBoolean(KEY_EN_APP_LST,false);
            perssonalStyle=param.optBoolean(KEY_EN_PERS,false);
            agreeRuningApp=param.optBoolean(KEY_EN_RUN_APP,false);

            // These three flags come from the callback, not from param; deviceInfo drives three
            // settings below: device id, OAID and device info.
            if(listener!=null){
                deviceInfo=listener.isCanUseWifi();
                agreeLocation=listener.isPersonalized();
                agreeStorge=listener.isCanUseLocation();
            }

        }


        try {


            // The dialog type and animation style are both fixed at 0 here, not taken from param.
            final BDDialogParams dialogParams = new BDDialogParams.Builder().setDlDialogType(0).setDlDialogAnimStyle(0).build();
            BDAdConfig bdAdConfig = new BDAdConfig.Builder().setAppName(AdAdapterControl.getAppName(context)).setAppsid(this.appId).setLpMultiProcess(mixProcess).setHttps(enableHttps).setDialogParams(dialogParams).build(context);
            // The config is initialized before the permission flags are applied. Both steps sit
            // inside the try, so a throw from either one is reported as a failure.
            bdAdConfig.init();

            MobadsPermissionSettings.setPermissionReadDeviceID(deviceInfo);
            MobadsPermissionSettings. setPermissionLocation(agreeLocation);
            MobadsPermissionSettings.setPermissionStorage(agreeStorge);
            MobadsPermissionSettings.setPermissionAppList(agreeAppList);
            MobadsPermissionSettings.setLimitPersonalAds(perssonalStyle);
            MobadsPermissionSettings.setPermissionOAID(deviceInfo);
            MobadsPermissionSettings.setPermissionDeviceInfo(deviceInfo);
            MobadsPermissionSettings.setPermissionRunningApp(agreeRuningApp);
            // App-update permission is turned off whatever the input.
            MobadsPermissionSettings.setPermissionAppUpdate(false);
            // Success is reported synchronously, as soon as the settings calls return, without
            // waiting for any SDK callback.
            onInitSuccess();
            MixLog.logInfo(TAG,"init success!");

        } catch (Throwable e) {
            MixLog.logInfo(TAG,"init.fail(), catch "+e.getMessage());
            onInitFail(0, e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onInitSuccess(){
        // Set before notifying, so the callback can already obtain adapters.
        inited=true;
        if(initListener!=null){
            initListener.onInitFinished(this,true,0,null);
            // Cleared after the call, so a second report for the same init2 is dropped.
            initListener=null;
        }
    }

    @Override
    public void onInitFail(final int errCode,final String errMsg){
        // Clears the shared flag, so adapter requests on every manager are refused until a later
        // init succeeds.
        inited=false;
        if(initListener!=null){
            initListener.onInitFinished(this,false,errCode,errMsg);
            initListener=null;
        }
    }

    //将竞价失败原因转换为百度的失败码
   public static final String getLossReasonCode(int reason){
       // Example: reason 1 gives "203", reasons 2 and 3 give "100", and 0 or anything from 4 up
       // gives "900".
       switch (reason) {
           case 1:
               return CODE_203;
           case 2:
           case 3:
               return CODE_100;
           default:
               return  CODE_900;
       }
    }



}
