/*
 * Robolectric tests of WXEntryActivity as the landing screen of WeChat sign-in. The success test
 * builds a `SendAuth.Resp` with a code and state and serialises it into a Bundle. It sends the
 * Bundle through the OpenSDK channel, which starts the entry activity, then runs that activity and
 * expects a signed-in user, a success toast and a finished screen. The second test opens the entry
 * screen the way LoginManager does when WeChat is missing, and expects a toast and no sign-in.
 * `logout2` runs both before and after each test, so no test starts or ends signed in.
 */
package com.baidu.miaoda.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.miaoda.login.LoginManager;
import com.baidu.net.Wait;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** WeChat sign-in: WeChat's answer reaches WXEntryActivity, which signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private Application app;

    @Before
    public void setUp() {
        Wait.appStarted();
        app = RuntimeEnvironment.getApplication();
        // Logging out first makes sure a sign-in left over from another test class cannot make
        // `isLogin2()` true.
        LoginManager.getInstance().logout2();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout2();
    }

    @Test
    public void authorizationCodeFromWeChatSignsIn() {
        // The expected BDUSS below, "BDUSS_wechat", ends in the same value this property is set
        // to.
        System.setProperty("sapi.account", "wechat");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        resp.state = "miaoda";
        Bundle bundle = new Bundle();
        // `toBundle` writes the response fields (code, state and the response type) into the
        // Bundle that the channel sends.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // WeChat answers through the OpenSDK's channel, which opens the app's .wxapi.WXEntryActivity.
        assertTrue(MMessageActV2.send(app, args));
        // The channel's send appears here as a started Intent. It is passed on unchanged, so the
        // entry activity receives the Bundle's extras.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();

        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Idles so that any sign-in work the entry activity posts runs before the checks.
        Wait.idle(50);

        assertTrue(LoginManager.getInstance().isLogin2());
        assertEquals("BDUSS_wechat", LoginManager.getInstance().getBduss());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void withoutWeChatInstalledTheScreenSaysSo() {
        // As LoginManager opens it when the sign-in SDK asks for a WeChat login.
        Intent intent = new Intent(app, WXEntryActivity.class)
                .putExtra("extra_load_weixin", true)
                .putExtra("extra_login_component", new Intent(app, Activity.class).getComponent());
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();

        // The entry screen shows a not-installed toast, finishes, and does not sign anyone in.
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin2());
    }
}
