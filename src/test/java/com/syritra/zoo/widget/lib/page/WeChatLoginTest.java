/*
 * Plays both sides of a WeChat login: LoginActivity sends an auth request to a WeChat package
 * installed in the shadow package manager, and weChatAnswer builds the reply the way the WeChat
 * app would. The reply goes through the OpenSDK's MMessageActV2 channel so that it carries the
 * SDK's bundle and checksum, and deliver() then creates WXEntryActivity with it. For an accepted
 * answer, the entry activity trades the code with the Backend and stores a token and a name in
 * "zoo_login"; a refused answer stores nothing. Each test gets a fresh Backend, and setUp also
 * sets a recent splash time and a WeChat API in WidgetUtils.wxApi.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.syritra.zoo.wt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.syritra.zoo.widget.lib.R;
import app.widget.util.WidgetUtils;

/**
 * J19: WeChat's answer to a login reaches WXEntryActivity, whose code the backend stand-in
 * exchanges for a token that is stored. The test plays the WeChat app: it sends the auth answer
 * through the OpenSDK's own channel, as that app does.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh Backend for each test; tearDown stops it.
        backend = new Backend();
        // The splash has just shown, as it has when the launcher starts the app.
        app.getSharedPreferences("splash_ad", 0).edit().putLong("splash_ad_show_time", System.currentTimeMillis()).commit();
        // As the application registers it; no WeChat signing certificate exists here to check.
        WidgetUtils.wxApi = WXAPIFactory.createWXAPI(app, "WX_APP_ID_PLACEHOLDER", false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What the WeChat app sends back to the app's .wxapi.WXEntryActivity. */
    static Intent weChatAnswer(Context context, int errCode, String code) {
        // The response's errCode and code decide what WXEntryActivity does; the state string is
        // fixed.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        // The response is written into a Bundle, which the SDK channel carries as the intent's
        // extras.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
        // send starts an activity in this package, where the shadow records it; assertTrue fails
        // if the SDK refused to send.
        assertTrue(MMessageActV2.send(context, args));
        // The SDK's channel carries the bundle and checksum; WeChat marks its answers with this key.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    static ActivityController<WXEntryActivity> deliver(Intent answer) {
        // create() alone is enough, since refusedAuthStoresNothing shows the entry already
        // finishing after this step.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).create();
    }

    /** LoginActivity asks WeChat for an auth code only once the agreement is ticked; the answer's code becomes the stored login. */
    @Test
    public void loginFromAgreementToStoredToken() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        // A package named com.tencent.mm with one signature is installed so that LoginActivity
        // finds WeChat present and sends its request.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat_btn).performClick();
        // Before the agreement is ticked, pressing login only shows zoo_login_with_no_privacy and
        // starts nothing.
        assertEquals(app.getString(R.string.zoo_login_with_no_privacy), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        login.findViewById(R.id.ll_login_privacy).performClick();
        login.findViewById(R.id.login_wechat_btn).performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The request is addressed to the WeChat package and asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        // WeChat answers with a code; the stored login closes the login screen on its return.
        Intent answer = weChatAnswer(app, BaseResp.ErrCode.ERR_OK, "auth-code-1");
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        final WXEntryActivity entry = deliver(answer).get();

        // The code is exchanged with the server asynchronously; the entry finishing marks the end
        // of that exchange.
        Await.until("login finished", entry::isFinishing);
        SharedPreferences stored = app.getSharedPreferences("zoo_login", Context.MODE_PRIVATE);
        String token = stored.getString("wechat_token", null);
        assertTrue(token != null && !token.isEmpty());
        // "user1" is the name the Backend returns, so it proves the name was stored from the
        // server's reply.
        assertEquals("user1", stored.getString("wechat_name", null));
        assertTrue(WidgetUtils.isWeChatLoggedIn(app));
        assertEquals(app.getString(com.syritra.zoo.wt.R.string.login_success), ShadowToast.getTextOfLatestToast());
        // Only when the login screen regains focus after a login is stored does it finish.
        login.onWindowFocusChanged(true);
        assertTrue(login.isFinishing());
    }

    /** A refused or cancelled authorisation stores nothing and says why. */
    @Test
    public void refusedAuthStoresNothing() throws Exception {
        // ERR_AUTH_DENIED with no code finishes the entry at once, shows errcode_deny, and leaves
        // no wechat_token.
        WXEntryActivity entry = deliver(weChatAnswer(app, BaseResp.ErrCode.ERR_AUTH_DENIED, null)).get();
        assertTrue(entry.isFinishing());
        assertEquals(app.getString(com.syritra.zoo.wt.R.string.errcode_deny), ShadowToast.getTextOfLatestToast());
        assertNull(app.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_token", null));
    }
}
