// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Login web view for the WeChat flow. No sign-in server exists here. */
public class SapiWebView extends WebView {
    private OnBackCallback onBackCallback;
    private OnFinishCallback onFinishCallback;
    private WeixinHandler weixinHandler;
    private AuthorizationListener authorizationListener;

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface WeixinHandler {
        void handleNotInstall();

        void handleServerError(String data);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackCallback(OnBackCallback callback) {
        onBackCallback = callback;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        onFinishCallback = callback;
    }

    public void setWeixinHandler(WeixinHandler handler) {
        weixinHandler = handler;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    /** Asks WeChat, through its OpenSDK, for an authorization code, if WeChat is installed. */
    public void loadWeixinSSOLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), SapiAccountManager.getInstance().getSapiConfiguration().wxAppID, false);
        if (!api.isWXAppInstalled()) {
            if (weixinHandler != null) weixinHandler.handleNotInstall();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = getContext().getPackageName();
        api.sendReq(req);
    }

    public void loadWeixinSSOLogin(boolean bind, String bindUrl) {
        loadWeixinSSOLogin();
    }

    /**
     * Exchanges the WeChat code for a session: with a code, signs in the account in system property
     * "sapi.account", as PassportSDK.startLogin does. Answers on the main looper, after the caller
     * has set its listener.
     */
    public void weixinSSOLogin(final String code, String state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == null || code.isEmpty()) {
                    if (authorizationListener != null) authorizationListener.onFailed(-1, "no WeChat code");
                    return;
                }
                SapiAccountManager.getInstance().setSession(SapiAccount.forName(System.getProperty("sapi.account", "miaoda")));
                if (authorizationListener != null) authorizationListener.onSuccess();
            }
        });
    }
}
