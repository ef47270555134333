/*
 * Starts a BackendServer for one test and points ServerConfig.baseUrl at it, so every request the
 * app makes goes there. It also offers helpers that sign in and create shares through the app's
 * own API classes. Each helper sends its request, waits with Await while the main looper delivers
 * the reply, then reads the result. stop must be called after the test to shut the server down and
 * reset the base URL.
 */
package com.syritra.zoo.widget.lib.page;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

import app.api.ZooApi;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.net.repo.ServerConfig;
import app.widget.bean.ShareUrlInfo;
import app.widget.bean.WechatUserInfoData;
import lib.app.core.base.api.ResponseConverter;
import zoo.backend.BackendServer;

/** The backend stand-in for a test, with the sign-ins and shares the tests start from. */
public final class Backend {
    public final BackendServer server;

    public Backend() throws Exception {
        server = new BackendServer(0, BackendServer.DEFAULT_DIR);
        server.start();
        // Set only after start, so that every request made later in the test reaches the running
        // server.
        ServerConfig.baseUrl = server.baseUrl();
    }

    public void stop() {
        server.stop();
        // Resets to a fixed URL, not to the value seen before the constructor ran.
        ServerConfig.baseUrl = "http://127.0.0.1:8026";
    }

    /** Signs in with a WeChat code and stores the login as WXEntryActivity does. */
    public WechatUserInfoData login(Context context, String code) throws Exception {
        final AtomicReference<ResponseParser> reply = new AtomicReference<>();
        ApiClient.Request request = new ApiClient.Request();
        request.method = 1;
        request.addParam("code", code);
        request.setUrl(ServerConfig.url("/api/login/loginByWeiXin"));
        ApiClient.getInstance().execute(request, new ResponseConverter(ZooApi.getInstance()), new ApiClient.ObjectCallback() {
            public void onSuccess(ResponseParser o) {
                reply.set(o);
            }

            public void onEmpty() {
            }
        });
        // onEmpty leaves the reference null, so an empty reply makes the signed in assertion fail
        // once the wait runs out.
        Await.until("signed in", () -> reply.get() != null);
        WechatUserInfoData user = (WechatUserInfoData) reply.get();
        // commit writes synchronously, so the login is already stored when this method returns.
        context.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).edit()
                .putString("wechat_token", user.accessToken).putString("wechat_name", user.username)
                .putString("wechat_head", user.avatar).putString("wechat_open_id", user.openId).commit();
        return user;
    }

    /** The share code the signed-in user gets for a component. */
    public String share(Context context, int componentId) throws Exception {
        final AtomicReference<ResponseParser> reply = new AtomicReference<>();
        ZooApi.getInstance().addShare(context, componentId, "", new ApiClient.ObjectCallback() {
            public void onSuccess(ResponseParser o) {
                reply.set(o);
            }

            public void onEmpty() {
            }
        });
        Await.until("shared", () -> reply.get() != null);
        return ((ShareUrlInfo) reply.get()).shareCode;
    }
}
