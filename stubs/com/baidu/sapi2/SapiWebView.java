// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

/** Login web view for the WeChat flow. No sign-in server or WeChat exists here. */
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

    /** Would start WeChat authorization; WeChat is never available here. */
    public void loadWeixinSSOLogin() {
        if (weixinHandler != null) weixinHandler.handleNotInstall();
    }

    public void loadWeixinSSOLogin(boolean bind, String bindUrl) {
        loadWeixinSSOLogin();
    }

    /** Would exchange the WeChat code with the sign-in server, which does not exist. */
    public void weixinSSOLogin(String code, String state) {
        if (authorizationListener != null) authorizationListener.onFailed(-1, "sign-in server unavailable");
    }
}
