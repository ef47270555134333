/*
 * Puts a JavaScript bridge named QWebAppInterface on a WebView, with one TQAppInterface per
 * WebView kept in a static registry keyed by hashCode. Registering turns JavaScript on if it is
 * off and adds the bridge; unregistering removes it and destroys the stored instance. Page calls
 * go to QWebInterface.BaseWebInterface, whose JsFunction here is AppJsFunction: commands strictly
 * between 3000 and 3009 run synchronously through sendCmd, and asynchronous calls are always
 * refused.
 */
package com.rentetro.wpd.sdk;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.rentetro.wpd.adapter.MixLog;

import java.util.HashMap;

public class QWebAppInterface {
  public static final String TAG = "QWebAppInterface";
  /**
   * The base and end values are exclusive bounds, so the usable package commands are 3001 to 3008.
   */
  public static final int CMD_WEB_PKG_BASE = 3000;
  public static final int CMD_WEB_FUNC_PKG_GET_STATE = CMD_WEB_PKG_BASE + 1;
  public static final int CMD_WEB_FUNC_PKG_GET_INFO = CMD_WEB_PKG_BASE + 2;
  public static final int CMD_WEB_FUNC_PKG_GET_SIGN_DIGE = CMD_WEB_PKG_BASE + 3;
  public static final int CMD_WEB_FUNC_PKG_INSTALL_APK = CMD_WEB_PKG_BASE + 4;
  public static final int CMD_WEB_FUNC_PKG_OPEN_APK = CMD_WEB_PKG_BASE + 5;
  public static final int CMD_WEB_FUNC_PKG_DOWN_FILE = CMD_WEB_PKG_BASE + 6;
  public static final int CMD_WEB_FUNC_PKG_DOWN_INSTALL_APK = CMD_WEB_PKG_BASE + 7;
  public static final int CMD_WEB_FUNC_PKG_STOP_DOWNLOAD = CMD_WEB_PKG_BASE + 8;
  public static final int CMD_WEB_PKG_END = CMD_WEB_PKG_BASE + 9;
  /**
   * An entry stays in this map until unRegisterWebAdInterface is called for its WebView.
   */
  public static HashMap<Integer, TQAppInterface> registry = new HashMap<>();

  public static final QWebInterface.WebInterfaceFunction registerWebAdInterface(WebView webView) {
    MixLog.debug(TAG, "registerWebAdInterface(),webview=" + webView);
    if (webView == null) {
      return null;
    }
    int hash = webView.hashCode();
    // Registering the same WebView again returns the existing instance and does not add the bridge
    // a second time.
    if (registry.containsKey(hash)) {
      MixLog.debug(TAG, "registerWebAdInterface() had registered");
      return registry.get(hash);
    }
    // JavaScript is turned on because the bridge methods can only be reached from page scripts.
    if (!webView.getSettings().getJavaScriptEnabled()) {
      webView.getSettings().setJavaScriptEnabled(true);
    }
    TQAppInterface tqAppInterface = new TQAppInterface(webView);
    webView.addJavascriptInterface(tqAppInterface, "QWebAppInterface");
    registry.put(hash, tqAppInterface);
    return tqAppInterface;
  }

  public static final boolean unRegisterWebAdInterface(WebView webView) {
    MixLog.debug(TAG, "unRegisterWebAdInterface(),webview=" + webView);
    if (webView == null) {
      return false;
    }
    // The bridge is removed even when the WebView was never registered, and the method returns
    // true for any non-null WebView.
    webView.removeJavascriptInterface("QWebAppInterface");
    int hash = webView.hashCode();
    QWebInterface.BaseWebInterface webInterface = registry.remove(hash);
    if (null != webInterface) {
      webInterface.destroy("user unregister");
    } else {
      MixLog.debug(TAG, "unRegisterWebAdInterface(), webview not register");
    }
    return true;
  }

  public static class AppJsFunction extends QWebInterface.JsFunctionImpl {
    public Context context = null;

    public AppJsFunction(Context context) {
      super(context);
      this.context = context;
    }

    @Override public String onAsynCmd(int cmd, String pkgName, String params,
        QWebInterface.AsynCallBack asynCallBack) {
      // Every asynchronous command is answered with code 1003, pointing the caller to the
      // synchronous path.
      return QWebInterface.buildResponse(cmd, pkgName, 1003,
          "cmd " + cmd + " need call by onSyncCmd");
    }

    @Override public String onSyncCmd(int cmd, String pkgName, String params) {
      // The range check is exclusive, so 3001 to 3008 are sent with no callback, while 3000, 3009
      // or anything else gets code 2002.
      if (cmd > CMD_WEB_PKG_BASE && cmd < CMD_WEB_PKG_END) {
        String result = sendCmd(cmd, pkgName, params, null);
        return QWebInterface.withCmdAndId(cmd, pkgName, result);
      } else {
        return QWebInterface.buildResponse(cmd, pkgName, 2002, "unknown cmd");
      }
    }

    @Override public void destroy(String msg) {
      super.destroy(msg);
      // The context is cleared only after the base class has finished its own destroy.
      context = null;
    }
  }

  public static final class TQAppInterface extends QWebInterface.BaseWebInterface {
    public TQAppInterface(WebView webView) {
      super(webView);
    }

    @Override public QWebInterface.JsFunction createJsFunction(Context context) {
      return new AppJsFunction(context);
    }

    @JavascriptInterface @Override public int getInterfaceVersion() {
      return super.getInterfaceVersion();
    }

    @JavascriptInterface @Override public java.lang.String getProvider() {
      return super.getProvider();
    }

    @JavascriptInterface @Override
    public java.lang.String onAsynCmd(int cmd, java.lang.String pkgName, java.lang.String params,
        java.lang.String callname, java.lang.String extraParam) {
      return super.onAsynCmd(cmd, pkgName, params, callname, extraParam);
    }

    @JavascriptInterface @Override
    public java.lang.String onSyncCmd(int cmd, java.lang.String pkgName, java.lang.String params) {
      return super.onSyncCmd(cmd, pkgName, params);
    }
  }

}
