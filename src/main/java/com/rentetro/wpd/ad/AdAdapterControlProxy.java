/*
 * Lets a message sender drive one AdAdapter. handleMessage maps each Message.what code to a call
 * on the adapter. Query codes write their answer back into the same Message (arg2 for the ECPM,
 * obj for the view or the ready flag), and the sender reads it after dispatch. Destroy, by code
 * 3007 or 4, releases the adapter and nulls the field; every later message is then ignored. A
 * Throwable from any call is logged and swallowed.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import common.util.text.format.LogFormatter;

public class AdAdapterControlProxy implements Handler.Callback {

    /**
     * Null after destroy(). Only handleMessage and destroy() check it, so the other public methods
     * need a live adapter.
     */
    public AdAdapter adapter = null;

    public AdAdapterControlProxy(AdAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public boolean handleMessage(Message msg) {
        try {
            if(adapter==null) {
                return false;
            }
            switch (msg.what) {
                case 3003:
                    sendLoss(msg.obj);
                    break;
                case 3004:
                    sendWin(msg.obj);
                    break;
                case 3005:
                    msg.arg2 = getECPM();
                    break;
                case 3006:
                    msg.obj = getAdView();
                    break;
                case 3007:
                    destroy();
                    break;
                case 3008:
                    showVideoAd(msg.obj);
                    break;
                case 3009:
                    msg.obj = isValid();
                    break;
                case 4:
                    destroy();
                    break;
                case 102:
                    // A non-ViewGroup obj throws ClassCastException here; the catch below logs it
                    // and nothing is shown.
                    showAd((ViewGroup) msg.obj);
                    break;
            }

        }catch (Throwable e) {
            MixLogLevels.logErrorChunked("AdAdapterControlProxy", LogFormatter.formatPrefix("handleMessage() catch ").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        // False is returned on every path, both for ignored messages and for handled ones.
        return false;
    }

    public boolean isValid() {
        return adapter.isReady();
    }

    public void sendLoss(Object obj) {
        int price = 0;
        int reason = 0;
        String adnId = null;
        // With a null obj the loss is still reported, with price 0, reason 0 and a null network
        // id.
        if(obj!=null) {
            TypedParams.ParamReader pms = TypedParams.fromObject(obj);
            price = pms.getInt(3007);
            reason = pms.getInt(3008);
            adnId = pms.getString(3009);
        }
        adapter.sendLossNotification2( price, reason, adnId);
    }

    public void sendWin(Object obj) {

        int price = 0;
        // A null obj still reports a win, at price 0.
        if(obj!=null) {
            price = TypedParams.fromObject(obj).getInt(3007);
        }
        adapter.sendWinNotification2( price);
    }

    public void destroy() {
        if(adapter==null) {
            return;
        }
        adapter.destroy2();
        adapter = null;
    }

    public void showVideoAd(Object obj) {
        Activity activity = null;
        // Anything other than an Activity, including null, is passed on as a null activity.
        if(obj instanceof Activity) {
            activity = (Activity) obj;
        }
        adapter.showVideoAd2(activity);
    }

    public int getECPM() {

        return adapter.getECPM2();
    }

    public void showAd(ViewGroup container) {
        adapter.showAd2( container);
    }

    public View getAdView() {

        return adapter.getAdView2();
    }
}
