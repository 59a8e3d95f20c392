/*
 * Runs the WeChat authorization round trip for SAPI login or binding. When launched with
 * extra_load_weixin, onCreate raises StateFlags.enabled, records the caller's login component and
 * starts SSO in the SapiWebView, either the bind page or plain login. WeChat's reply reaches
 * onResp through wxApi.handleIntent, called from onCreate or onNewIntent. A granted code is either
 * broadcast (bind flow) or handed to the web view, whose listeners report the outcome, clear the
 * flag and close the activity. Any other reply cancels and closes.
 */
package com.baidu.miaoda.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.cloudsdk.social.share.a.v;
import com.baidu.miaoda.core.R;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.login.UserChangeNotifier;
import com.baidu.miaoda.login.callback.LoginCallback;
import com.baidu.miaoda.login.listener.StateListener;
import com.baidu.miaoda.settings.flags.StateFlags;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.SapiWebViewUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends v implements StateListener, IWXAPIEventHandler {

    /**
     * Static, so it carries over to later instances of this activity; assigned only when an intent
     * carries extra_load_weixin, and started again when authorization is refused.
     */
    private static ComponentName loginComponent;
    /**
     * Re-read from every creating intent, -1 when the extra is absent; only 1 selects the bind
     * flow in onResp and onCreate.
     */
    private static int businessFrom;

    private SapiWebView webView;
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq arg0) {
        finish();
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp wxBaseRespMsg) {
        // Type 1 is the SDK's SendAuth reply, which the casts below rely on; any other reply type
        // falls to the last else and closes the activity.
        if (1 == wxBaseRespMsg.getType()) {
            // errCode 0 means the user granted authorization; any other code, such as a denial or
            // cancel, takes the else branch.
            if (wxBaseRespMsg.errCode == 0) {
                String state = ((SendAuth.Resp) wxBaseRespMsg).state;
                String code = ((SendAuth.Resp) wxBaseRespMsg).code;

                // businessFrom 1 is the bind flow: the result is broadcast instead of logging in here
                if (businessFrom == 1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("wx_state", state);
                    bundle.putString("wx_code", code);
                    intent.putExtras(bundle);
                    intent.setAction("com.baidu.sapi2.action.wxlogin");
                    // setPackage limits delivery of the code and state to receivers inside this
                    // app.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    finish();
                } else {
                    // The web view exchanges the code, and its AuthorizationListener later
                    // finishes the activity, so it stays open until then.
                    webView.weixinSSOLogin(code, state);
                }
            } else {
                // Returns the user to the login screen accepted in onCreate, if there was one.
                if (loginComponent != null) {
                    Intent intent = new Intent();
                    intent.setComponent(loginComponent);
                    startActivity(intent);
                }
                if (businessFrom == 1) {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        } else {
            if (businessFrom == 1) {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }

    }

    @Override
    public void onStateChanged(boolean isLogin) {
        finish();
    }

    @Override
    protected boolean a() {
        return super.a();
    }

    /**
     * Skips the superclass step while StateFlags.enabled is true, which lasts from launch until a
     * web view handler below clears it.
     */
    @Override
    protected void c() {
        if (!StateFlags.enabled) {
            super.c();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is raised before super.onCreate and never lowered here; only the web view
        // handlers reset it to false.
        boolean loadWeiXin = getIntent().getBooleanExtra("extra_load_weixin", false);
        if (loadWeiXin) {
            StateFlags.enabled = loadWeiXin;
        }

        super.onCreate(savedInstanceState);
        businessFrom = getIntent().getIntExtra("extra_business_from", -1);
        setContentView(R.layout.activity_layout_login_weixin);

        // The web view must exist before handleIntent, because a dispatched auth reply goes
        // straight to webView.weixinSSOLogin.
        webView = (SapiWebView) findViewById(R.id.webview);
        wxApi = WXAPIFactory.createWXAPI(this, SapiAccountManager.getInstance().getSapiConfiguration().wxAppID, false);
        wxApi.handleIntent(getIntent(), this);
        SapiWebViewUtil.addCustomView(this, webView);


        webView.setOnBackCallback(new SapiWebView.OnBackCallback() {

            @Override
            public void onBack() {
                finish();
            }
        });

        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {

            @Override
            public void onFinish() {
                finish();
            }
        });

        // Both setup failures clear the flag before closing, so c() runs its superclass step
        // again.
        webView.setWeixinHandler(new SapiWebView.WeixinHandler() {

            @Override
            public void handleNotInstall() {
                Toast.makeText(WXEntryActivity.this, "微信未安装", Toast.LENGTH_LONG).show();
                StateFlags.enabled = false;
                finish();
            }

            @Override
            public void handleServerError(String data) {
                Toast.makeText(WXEntryActivity.this, "服务错误", Toast.LENGTH_LONG).show();
                StateFlags.enabled = false;
                finish();
            }
        });

        webView.setAuthorizationListener(new AuthorizationListener() {

            // Passing this activity to the callback registers it as a StateListener, so a later
            // state change also finishes it; finish is called here anyway.
            @Override
            public void onSuccess() {
                StateFlags.enabled = false;
                Toast.makeText(WXEntryActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                LoginManager.getInstance().getUid();
                LoginManager.getInstance().getBduss();

                UserChangeNotifier.notifyUserChanged();

                LoginCallback callback = LoginManager.getInstance().getCallback();
                if (callback != null) {
                    callback.onStateListenerAttached(WXEntryActivity.this);
                }

                finish();
            }

            // A failure reaches the login callback as a plain cancel; the code and message appear
            // only in the toast.
            @Override
            public void onFailed(int resultCode, String resultMsg) {
                StateFlags.enabled = false;
                Toast.makeText(WXEntryActivity.this, String.format("登录失败(%d:%s)", resultCode, resultMsg),
                        Toast.LENGTH_SHORT).show();

                LoginCallback callback = LoginManager.getInstance().getCallback();
                if (callback != null) {
                    callback.onCancel();
                }
                finish();
            }
        });


        // A launch that only carries a WeChat reply skips this block and was already handled by
        // handleIntent above.
        if (getIntent().getBooleanExtra("extra_load_weixin", false)) {
            ComponentName component = (ComponentName) getIntent().getParcelableExtra(
                    "extra_login_component");
            // A component from another package is discarded, so the refusal path in onResp only
            // starts activities of this app.
            loginComponent = component != null && getPackageName().equals(component.getPackageName())
                    ? component : null;
            if (businessFrom == 1) {
                String wxBindUrl = getIntent().getStringExtra("extra_weixin_bind_url");
                webView.loadWeixinSSOLogin(true, wxBindUrl);
            } else {
                webView.loadWeixinSSOLogin();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
}
