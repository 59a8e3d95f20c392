/*
 * Hosts a web page in a MiaodaWebView whose URL, cache mode, title and title bar visibility come
 * from injected extras. onCreate inflates the layout and finishes if that fails or no URL was
 * given; otherwise it fills a WebViewPresenter with views, URL, cache mode and clients, then calls
 * init and reload. Later lifecycle calls are forwarded to that presenter until onDestroy clears
 * it. Back presses step through the page history; once none is left the screen finishes, opening
 * the home screen first when this app's task holds a single activity.
 */
package com.baidu.miaoda.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.common.a.CompositionManager;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.ToastUtils;
import com.baidu.common.b.IntentBinder;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.miaoda.core.R;
import com.baidu.miaoda.core.atom.IndexActivityConfig;
import com.baidu.miaoda.core.base.UiBaseActivity;
import com.baidu.miaoda.core.web.JsCommandHandler;
import com.baidu.miaoda.core.web.MiaodaWebChromeClient;
import com.baidu.miaoda.core.web.MiaodaWebView;
import com.baidu.miaoda.core.web.MiaodaWebViewClient;
import com.baidu.miaoda.core.web.WebViewPresenter;
import com.baidu.miaoda.event.common.EventQBWebviewRefresh;
import com.baidu.miaoda.media.Marker;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p>
 * webview
 *
 */
public class WebActivity extends UiBaseActivity implements View.OnClickListener, JsCommandHandler {

    // data
    String inputUrl;
    /**
     * Defaults to WebSettings.LOAD_DEFAULT unless a cache_mode extra overrides it, and is copied
     * into the presenter in onCreate.
     */
    int cacheMode = WebSettings.LOAD_DEFAULT;
    String activityTitle;
    boolean hideTitlebar;

    private WebViewPresenter webHelper;
    private Marker statService;


    /**
     * When it is 1, back at a URL containing the qb URL closes the screen instead of going back,
     * and the chrome client ignores page titles.
     */
    private int titleMode = 0;

    /**
     * 通知刷新的时候对比跳转地址
     */
    private String refreshUrl = "";

    @Override
    public String getPageTitle() {
        return activityTitle;
    }

    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so this reads: titleMode is 1 and the URL contains the qb URL,
        // or there is no presenter, or there is no page history.
        if (titleMode == 1 && webHelper.webView.getUrl().contains(AppConfig.getQbUrl())
                || webHelper == null || !webHelper.webView.canGoBack()) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Scans up to 100 running tasks; if a task whose base activity is in this app's
            // package holds exactly one activity, the home screen is opened before finishing so
            // the app is not left without a screen.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.baseActivity.getPackageName().equals("com.baidu.miaoda")
                        && info.numActivities == 1) {
                    // 本应用任务栈只剩当前页面时，返回首页
                    IntentBinder.runThrottled(IndexActivityConfig.createConfig(this, 0));
                    finish();
                    return;
                }
            }
            // Otherwise the screen just finishes and returns to whatever is beneath it.
            finish();
            return;
        }

        // Page history remains, so back moves the WebView one page back instead of closing the
        // screen.
        webHelper.webView.goBack();
    }

    @Override
    public boolean handleCommand(final String cmd, final Map<String, String> args) {
        // No JavaScript command is handled here; false is returned for every command.
        return false;
    }

    public void onClick(View v) {
        int buttonId = v.getId();
        // In this class only backButton is given this listener, and only when the title bar is
        // shown.
        if (buttonId == backButton.getId()) {
            onBackPressed();
        } else if (buttonId == closeButton.getId()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_webview);
        } catch (Exception e) {
            // The toast appears only when the exception message mentions WebView, but any
            // inflation failure finishes the screen.
            if (e.getMessage() != null && e.getMessage().contains("WebView")) {
                // 系统没有webview
                ToastUtils.showToast(this, Toast.LENGTH_LONG, "No WebView installed");
            }
            finish();
            return;
        }
        // Without a URL there is nothing to load, so the screen closes right after inflation.
        if (TextUtils.isEmpty(inputUrl)) {
            finish();
            return;
        }
        if (hideTitlebar) {
            // With the title bar hidden, the back button gets no listener, and the system back key
            // is the way out.
            getTitleBar().setVisibility(View.GONE);
        } else {
            backButton.setOnClickListener(this);
        }
        statService = CompositionManager.getInstance().get(Marker.class);
        webHelper = new WebViewPresenter(this);
        webHelper.loadErrorView = findViewById(R.id.load_error);
        webHelper.webView = (MiaodaWebView) findViewById(R.id.webview);
        webHelper.url = inputUrl;
        webHelper.progressBar = (ProgressBar) findViewById(R.id.activity_webview_pb);
        webHelper.cacheMode = cacheMode;
        // For titleMode 1, onReceivedTitle is overridden with an empty body, so titles reported by
        // the page are not passed on.
        if (titleMode == 1) {
            webHelper.webChromeClient = new MiaodaWebChromeClient(webHelper) {
                @Override
                public void onReceivedTitle(WebView view, String title) {

                }
            };
        } else {
            webHelper.webChromeClient = new MiaodaWebChromeClient(webHelper);
        }
        webHelper.webViewClient = new MiaodaWebViewClient(webHelper);
        // Every presenter field is assigned before init, and reload then loads the URL stored in
        // webHelper.url.
        webHelper.init();
        webHelper.reload();
        // An empty title is replaced by a string resource but not shown; a given title goes to the
        // title bar. getPageTitle returns whichever value is stored.
        if (TextUtils.isEmpty(activityTitle)) {
            activityTitle = getString(R.string.multiplex_empty_string);
        } else {
            setTitleText(activityTitle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webHelper != null) {
            // Removes the uploadImage JavaScript interface before destroying the presenter, then
            // nulls webHelper so the other lifecycle methods skip it.
            webHelper.webView.removeJavascriptInterface("uploadImage");
            webHelper.destroy();
            webHelper = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webHelper != null) {
            webHelper.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to EasyPermissions with this activity as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (webHelper != null) {
            webHelper.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webHelper != null) {
            webHelper.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webHelper != null) {
            webHelper.onStop();
        }
    }

    private class WebviewQBHandler extends EventHandler implements EventQBWebviewRefresh {
        public WebviewQBHandler(Context context) {
            super(context);
        }

        @Override
        public void onQBRefresh(String from) {
            // Reloads only when refreshUrl is non-empty and equals the URL carried by the event,
            // so while refreshUrl is empty every refresh event is ignored.
            if (TextUtils.isEmpty(refreshUrl)) {
                return;
            }
            if (refreshUrl.equals(from)) {
                webHelper.webView.reload();
            }
        }
    }
}
