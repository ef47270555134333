/*
 * Bridges a WebView's page script to device-query commands numbered in the 2000 range.
 * registerWebAdInterface turns on JavaScript, attaches a TQDeviceInterface and records it in a
 * static map keyed by the WebView's hash code. unRegisterWebAdInterface detaches and destroys it.
 * The annotated TQDeviceInterface methods forward to the base class, whose JsFunction is a
 * DeviceJsFunction that range-checks commands and hands them to sendCmd. Only the network-state
 * monitor commands use the asynchronous path, where a MonitorCallBack is stored so it can be
 * destroyed and sent with a remove command on removal, re-registration or a token change.
 */
package com.rentetro.wpd.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.rentetro.wpd.adapter.MixLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class QWebDeviceInterfae {
    public static final String LOG_TAG = "QWebDeviceInterface";

    /**
     * 基础值
     */
    public static final int CMD_WEB_DEVICE_BASE = 2000;
    /**
     * 获取设备信息
     */
    public static final int CMD_WEB_DEVICE_GET_INFO = 2001;
    /**
     * 获取设备ID
     */
    public static final int CMD_WEB_DEVICE_GET_ID = 2002;
    /**
     * 获取设备IMEI
     */
    public static final int CMD_WEB_DEVICE_GET_IMEI = 2003;
    /**
     * 获取设备AndroidId
     */
    public static final int CMD_WEB_DEVICE_GET_ANDROIDID = 2004;
    /**
     * 获取设备OAID
     */
    public static final int CMD_WEB_DEVICE_GET_OAID = 2005;
    /**
     * 获取设备SN
     */
    public static final int CMD_WEB_DEVICE_GET_SN = 2006;
    /**
     * 获取设备mac地址
     */
    public static final int CMD_WEB_DEVICE_GET_MAC_ADDR = 2007;
    /**
     * 获取设备ip地址
     */
    public static final int CMD_WEB_DEVICE_GET_IP = 2008;
    /**
     * 获取设备全部存储空间
     */
    public static final int CMD_WEB_DEVICE_GET_STORAGE_TOTAL_SIZE = 2009;
    /**
     * 获取设备存储空间使用情况
     */
    public static final int CMD_WEB_DEVICE_GET_STORAGE_AVAILABLE_SIZE = 2010;
    /**
     * 获取设备cpu信息
     */
    public static final int CMD_WEB_DEVICE_GET_CPU_INFO = 2011;
    /**
     * 获取设备platform信息
     */
    public static final int CMD_WEB_DEVICE_GET_PLATFORM = 2012;
    /**
     * 获取设备浏览器host信息
     */
    public static final int CMD_WEB_DEVICE_GET_HOST = 2013;
    /**
     * 获取设备咧网络类型
     */
    public static final int CMD_WEB_DEVICE_GET_NET_TYPE = 2014;
    /**
     * 获取设备网络供应商
     */
    public static final int CMD_WEB_DEVICE_GET_SIM_OPERATOR = 2015;
    /**
     * 设置网络状态监听 异步
     */
    public static final int CMD_WEB_DEVICE_SET_NET_STATE_MONITOR = 2016;
    /**
     * 移除网络状态监听
     */
    public static final int CMD_WEB_DEVICE_REMOVE_NET_STATE_MONITOR = 2017;

    /**
     * Exclusive upper bound: commands are accepted only when BASE < cmd < END, so 2001 through
     * 2017 pass and 2000 and 2018 do not.
     */
    public static final int CMD_WEB_DEVICE_END = 2018;
    //=================================================================================================================

    /**
     * 保存interface和adview的对应关系
     */
    public static HashMap<Integer, TQDeviceInterface> webInterfaces = new HashMap<Integer, TQDeviceInterface>();

    /**
     * 注册网页js接口
     *
     * @param webview 网页载体
     */
    public static final QWebInterface.WebInterfaceFunction registerWebAdInterface(WebView webview) {
        MixLog.debug(LOG_TAG, "registerWebAdInterface(),webview=" + webview);
        if (webview == null) {
            return null;
        }

        // The map is keyed by hashCode rather than by the WebView itself, and the entry stays in
        // the static map until unRegisterWebAdInterface removes it.
        int webviewHash = webview.hashCode();
        // A second registration for the same WebView returns the interface already stored, without
        // adding another JavaScript object.
        if (webInterfaces.containsKey(webviewHash)) {
            MixLog.debug(LOG_TAG, "registerWebAdInterface() fail by refrain register");
            return webInterfaces.get(webviewHash);
        }
        // Methods exposed through addJavascriptInterface are reachable from page script only when
        // JavaScript is enabled, so it is switched on here if needed.
        if (!webview.getSettings().getJavaScriptEnabled()) {
            webview.getSettings().setJavaScriptEnabled(true);
        }
        TQDeviceInterface webInterface = new TQDeviceInterface(webview);
        // The object is exposed under the name held in LOG_TAG, and unRegisterWebAdInterface
        // removes it by that same name.
        webview.addJavascriptInterface(webInterface, LOG_TAG);

        webInterfaces.put(webviewHash, webInterface);

        return webInterface;
    }

    /**
     * 取消注册网页js接口
     *
     * @param webview 网页载体
     */
    public static final boolean unRegisterWebAdInterface(WebView webview) {
        MixLog.debug(LOG_TAG, "unRegisterWebAdInterface(),webview=" + webview);
        if (webview == null) {
            return false;
        }
        // This runs before the map lookup, so the name is removed even from a WebView that was
        // never registered. The method returns true whenever webview is non-null.
        webview.removeJavascriptInterface(LOG_TAG);

        int webviewHash = webview.hashCode();
        // Removing the entry means a later registerWebAdInterface on this WebView builds a fresh
        // interface instead of returning this one.
        TQDeviceInterface webinterface = webInterfaces.remove(webviewHash);
        if (webinterface != null) {
            // 释放interface持有的资源
            webinterface.destroy("user unregister");
        } else {
            MixLog.debug(LOG_TAG, "unRegisterWebAdInterface(), webview not register");
        }
        return true;
    }

    //=================================================================================================================

    public static final class TQDeviceInterface extends QWebInterface.BaseWebInterface {

        public TQDeviceInterface(WebView webView) {
            super(webView);
        }

        /**
         * Supplies the JsFunction the base class dispatches to, so the device commands end up in
         * DeviceJsFunction.
         */
        @Override
        public QWebInterface.JsFunction createJsFunction(Context context) {
            return new DeviceJsFunction(context);
        }

        /**
         * The flag is forwarded only when the base class's jsFunction is a DeviceJsFunction. A
         * null or different function ignores it.
         */
        @Override
        public void onTokenChanged(boolean signedIn) {
            QWebInterface.JsFunction function = this.jsFunction;
            if (function instanceof DeviceJsFunction) {
                ((DeviceJsFunction) function).onTokenChanged(signedIn);
            }
        }

        // 以下仅仅为了添加JavascriptInterface注解
        @JavascriptInterface
        @Override
        public int getInterfaceVersion() {
            return super.getInterfaceVersion();
        }

        @JavascriptInterface
        @Override
        public String getProvider() {
            return super.getProvider();
        }

        @JavascriptInterface
        @Override
        public String onSyncCmd(int cmd, String id, String param) {
            return super.onSyncCmd(cmd, id, param);
        }

        @JavascriptInterface
        @Override
        public String onAsynCmd(final int cmd, final String id, final String uniqueReqeustNo, String param, String extComm) {
            return super.onAsynCmd(cmd, id, uniqueReqeustNo, param, extComm);
        }
    }

    /**
     * monitorCallBacks maps a command to its live MonitorCallBack. Only
     * CMD_WEB_DEVICE_SET_NET_STATE_MONITOR is ever used as a key, so the map holds at most one
     * entry.
     */
    public static class DeviceJsFunction extends QWebInterface.JsFunctionImpl {

        public Context context = null;
        public HashMap<Integer, MonitorCallBack> monitorCallBacks;
        /**
         * Set from the "reserved" flag of the latest set-monitor request. While it is true,
         * onTokenChanged leaves the monitor in place.
         */
        public boolean reserved = false;

        public DeviceJsFunction(Context context) {
            super(context);
            this.context = context;
            monitorCallBacks = new HashMap<Integer, MonitorCallBack>();
        }

        @Override
        public void destroy(String info) {
            super.destroy(info);
            // Only the context is cleared here. monitorCallBacks keeps its entries.
            this.context = null;
        }

        @Override
        public String onSyncCmd(int cmd, String id, String param) {
            // Example: cmd 2009 falls inside 2000 < cmd < 2018 and goes to sendCmd with no
            // callback, while 2018 or 1999 gets error 2002.
            if (cmd > CMD_WEB_DEVICE_BASE && cmd < CMD_WEB_DEVICE_END) {
                // Setting the monitor needs a callback to deliver later events, so the synchronous
                // path refuses it with error 1003.
                if (CMD_WEB_DEVICE_SET_NET_STATE_MONITOR == cmd) {
                    return QWebInterface.buildResponse(cmd, id, 1003, "cmd " + cmd + " need call by onAsynCmd");
                }

                if (CMD_WEB_DEVICE_REMOVE_NET_STATE_MONITOR == cmd) {
                    // Removal is allowed synchronously. An existing monitor is destroyed and taken
                    // out of the map, then passed to sendCmd with the remove command. If none is
                    // registered, sendCmd gets null.
                    Object callback = monitorCallBacks.get(CMD_WEB_DEVICE_SET_NET_STATE_MONITOR);
                    if (callback instanceof MonitorCallBack) {
                        ((MonitorCallBack) callback).destroy();
                        callback = monitorCallBacks.remove(CMD_WEB_DEVICE_SET_NET_STATE_MONITOR);
                    }
                    return sendCmd(cmd, id, param, (Handler.Callback) callback);
                }

                return sendCmd(cmd, id, param, null);
            }
            MixLog.debug(LOG_TAG, "onAsynCmd(), unknown cmd. cmd=" + cmd);
            return QWebInterface.buildResponse(cmd, id, 2002, "unknown cmd");
        }

        @Override
        public String onAsynCmd(final int cmd, final String id, String param, QWebInterface.AsynCallBack asyncallback) {
            MixLog.debug(LOG_TAG, "onAsynCmd(), call method fail. cmd=" + cmd + ",id=" + id + ",param=" + param);
            // A null callbackHandler, which is inherited, is treated as the function having been
            // destroyed and is answered with error 1000.
            if (null == callbackHandler) {
                return QWebInterface.buildResponse(cmd, id, 1000, "had destroyed");
            }

            if (CMD_WEB_DEVICE_SET_NET_STATE_MONITOR == cmd) {
                // Re-registering replaces any earlier monitor. The old callback is destroyed,
                // dropped from the map and sent with a remove command before the new one is set
                // up.
                Object callback = monitorCallBacks.get(cmd);
                if (callback instanceof MonitorCallBack) {
                    MonitorCallBack monitorCallBack = (MonitorCallBack) callback;
                    monitorCallBack.destroy();
                    monitorCallBacks.remove(cmd);
                    sendCmd(CMD_WEB_DEVICE_REMOVE_NET_STATE_MONITOR, id, param, monitorCallBack);
                }

                Handler.Callback callback2 = null;
                // With no asyncallback, callback2 stays null, so the set command is sent without a
                // callback and a success stores null in the map.
                if (null != asyncallback) {
                    callback2 = new MonitorCallBack(cmd, id, asyncallback);
                }

                boolean isReserved = false;
                // A missing, empty or malformed param leaves isReserved false, since parse errors
                // are swallowed. For example, {"reserved":true} makes it true.
                if (!TextUtils.isEmpty(param)) {
                    try {
                        JSONObject obj = new JSONObject(param);
                        isReserved = obj.optBoolean("reserved", false);
                    } catch (Throwable e) {
                    }
                }
                // This is assigned before sendCmd and regardless of its outcome, so a failed set
                // still changes reserved.
                reserved = isReserved;

                String ret = sendCmd(cmd, id, param, (Handler.Callback) callback2);
                // The monitor is kept only when the response parses as JSON with errCode 0. A
                // missing errCode reads as -1, and an empty or non-JSON response stores nothing,
                // even though the callback was already handed to sendCmd.
                if (!TextUtils.isEmpty(ret)) {
                    try {
                        JSONObject obj = new JSONObject(ret);
                        int errCode = obj.optInt("errCode", -1);
                        if (errCode == 0) {
                            monitorCallBacks.put(cmd, (MonitorCallBack) callback2);
                        }
                    } catch (Throwable e) {
                    }
                }

                return ret;
            }

            // Same removal sequence as the synchronous path: destroy, remove from the map, then
            // send the remove command with the old callback or null.
            if (CMD_WEB_DEVICE_REMOVE_NET_STATE_MONITOR == cmd) {
                Object callback = monitorCallBacks.get(CMD_WEB_DEVICE_SET_NET_STATE_MONITOR);
                if (callback instanceof MonitorCallBack) {
                    ((MonitorCallBack) callback).destroy();
                    callback = monitorCallBacks.remove(CMD_WEB_DEVICE_SET_NET_STATE_MONITOR);
                }
                return sendCmd(cmd, id, param, (Handler.Callback) callback);
            }

            // Every other command is refused here with error 1003, including numbers outside the
            // device range.
            return QWebInterface.buildResponse(cmd, id, 1003, "cmd " + cmd + " need call by onSyncCmd");
        }

        /**
         * Returns at once when the flag is true or the last set request was reserved. Otherwise an
         * active monitor is destroyed, removed and sent with a remove command carrying a null id
         * and param. Exceptions are printed, not thrown.
         */
        public void onTokenChanged(boolean signOut) {
            try {
                if (signOut || reserved) {
                    return;
                }

                if (monitorCallBacks.size() <= 0) {
                    return;
                }

                Object callback = monitorCallBacks.get(CMD_WEB_DEVICE_SET_NET_STATE_MONITOR);
                if (callback instanceof MonitorCallBack) {
                    MonitorCallBack monitorCallBack = (MonitorCallBack) callback;
                    monitorCallBack.destroy();
                    monitorCallBacks.remove(CMD_WEB_DEVICE_SET_NET_STATE_MONITOR);
                    sendCmd(CMD_WEB_DEVICE_REMOVE_NET_STATE_MONITOR, null, null, monitorCallBack);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Inner class, so each instance also holds its DeviceJsFunction. It turns Handler messages
         * into AsynCallBack calls: arg1 above zero means success, and a String obj is the result.
         */
        public class MonitorCallBack implements Handler.Callback {
            public int cmd;
            public String id;
            /**
             * handleMessage reads the target only through this weak reference. After destroy both
             * references are cleared, so later messages are dropped.
             */
            public WeakReference<QWebInterface.AsynCallBack> mCallBack;
            public QWebInterface.AsynCallBack heldCallBack;//保持回调存活，直到监听移除

            public MonitorCallBack(int cmd, String id, QWebInterface.AsynCallBack callback) {
                this.cmd = cmd;
                this.id = id;
                mCallBack = new WeakReference<QWebInterface.AsynCallBack>(callback);
                heldCallBack = callback;
            }

            public void destroy() {
                // A cmd of -1 and a null id mark the callback as spent. A null mCallBack is what
                // isDestroyed checks.
                cmd = -1;
                id = null;
                if (null != mCallBack) {
                    mCallBack.clear();
                    mCallBack = null;
                }
                heldCallBack = null;
            }

            public boolean isDestroyed() {
                return null == mCallBack;
            }

            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // Returns false, leaving the message unhandled, once destroyed or once the
                    // weakly held target has been collected.
                    if (mCallBack == null) {
                        MixLog.debug(LOG_TAG, "MonitorCallBack.handleMessage(),mCallBack is null");
                        return false;
                    }

                    QWebInterface.AsynCallBack callback = mCallBack.get();
                    if (callback == null) {
                        MixLog.debug(LOG_TAG, "MonitorCallBack.handleMessage(),mCallBack is null");
                        return false;
                    }

                    String obj = null;
                    if (msg.obj instanceof String) {
                        obj = (String) msg.obj;
                    }
                    // Example: arg1 of 1 calls onSuccess, while arg1 of 0 or -1 calls onFail. A
                    // non-String obj is passed on as null.
                    boolean isSuccess = msg.arg1 > 0;

                    MixLog.debug(LOG_TAG, "MonitorCallBack.handleMessage(),cmd=" + cmd + ",id="+ id + ",success=" + isSuccess + ",result=" + obj);

                    if (isSuccess) {
                        callback.onSuccess(cmd, id, obj);
                    } else {
                        callback.onFail(cmd, id, obj);
                    }

                    return true;
                } catch (Throwable e) {
                    MixLog.debug(LOG_TAG, "MonitorCallBack.handleMessage() catch " + e.getMessage());
                }
                return false;
            }
        }
    }
}
