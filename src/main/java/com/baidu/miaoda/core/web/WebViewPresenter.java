/*
 * Configures a WebView for an activity, writes login and screen-size cookies for permitted hosts,
 * and turns special URIs into native actions. Callers fill the public fields url and webView, and
 * optionally the clients, loadErrorView and cacheMode, then call init before loading. init throws
 * if url or webView is missing. resume and pause use the CookieSyncManager that init creates, so
 * they must come after it. Permitted hosts are a built-in domain plus the comma-separated
 * preference ALLOW_COOKIES_DOMAIN. handleUri takes the second path segment as an action and passes
 * unknown actions to the activity, which must implement JsCommandHandler.
 */
package com.baidu.miaoda.core.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baidu.common.b.IntentBinder;
import com.baidu.common.c.Preferences;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.NetworkUtils;
import com.baidu.miaoda.common.util.AppUpdateHelper;
import com.baidu.miaoda.common.util.StringUtil;
import com.baidu.miaoda.core.R;
import com.baidu.miaoda.core.atom.FullVideoPlayActivityConfig;
import com.baidu.miaoda.core.base.KsBaseActivity;
import com.baidu.miaoda.core.base.UiBaseActivity;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.share.UserManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class WebViewPresenter {
	protected final String tag = "WebViewPresenter";

	public WebViewClient webViewClient;

	public WebChromeClient webChromeClient;

	public View loadErrorView;

	public ProgressBar progressBar;

	public MiaodaWebView webView;

	// load Url
	public String url;

	/**
	 * Set from url in init and reloaded by the error view and reload().
	 */
	public String currentUrl;

	/**
	 * 是否需要同步cookie
	 */
	public boolean needsCookieSync = false;

	/**
	 * 0 DEFAULT LOAD_DEFAULT: Use cache if content is not expired, otherwise
	 * load from network. 1 CACHE_ELSE_NETWORK LOAD_CACHE_ELSE_NETWORK: Use
	 * cache, even if it is expired. Otherwise load from network. 2 NO_CACHE
	 * LOAD_NO_CACHE: Don't use the cache, load from network. 3 CACHE_ONLY
	 * LOAD_CACHE_ONLY: Don't use the network, load from cache.
	 */
	public int cacheMode = WebSettings.LOAD_DEFAULT;

	private int defaultWidth = 960;

	private static Bundle emptyBundle = new Bundle();

	private KsBaseActivity activity;
	private LoginManager accountManager;
	/**
	 * Only used in destroy, to cancel its update work for the activity.
	 */
	private AppUpdateHelper cookieCleaner;

	private CookieSyncManager cookieSyncManager;

	public WebViewPresenter(KsBaseActivity activity) {
		this.activity = activity;

		accountManager = LoginManager.getInstance();
		cookieCleaner = new AppUpdateHelper();
	}

	/**
	 * Splits on ";" and the whitespace after it, and keeps only items with exactly one "=". e.g.
	 * "a=1; path=/; x" gives a=1 and path=/, and drops "x". The BDUSS value gets "; HttpOnly"
	 * appended so it is written with that attribute.
	 */
	private Map<String, String> parseCookies(final String cookie) {
		Map<String, String> cookieMap;
		if (StringUtil.isEmpty(cookie)) {
			cookieMap = new HashMap<String, String>();
		} else {
			cookieMap = new HashMap<String, String>();
			String[] cookies = cookie.split(";\\s*");
			for (String item : cookies) {
				String[] keyValue = item.split("=");
				if (keyValue.length == 2) {
					if (keyValue[0].equals("BDUSS")) {
						cookieMap.put(keyValue[0], keyValue[1] + "; HttpOnly");
					} else {
						cookieMap.put(keyValue[0], keyValue[1]);
					}
				}
			}
		}
		return cookieMap;
	}

	/**
	 * Sets the cookie for all existing domains
	 */
	private void syncCookies() {
		setCookiesForUrl(url);

		String cookieDomains = Preferences.getString(
				"ALLOW_COOKIES_DOMAIN","");

		for (String cookiesDomain : TextUtils.split(cookieDomains, ",")) {
			setDomainCookies(cookiesDomain);
		}
	}

	public KsBaseActivity getActivity() {
		return activity;
	}

	/**
	 * Sets the cookie for a url
	 */
	public void setCookiesForUrl(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		// Cookie acceptance is switched on even when the url is empty or its host is not allowed.
		cookieManager.setAcceptCookie(true);

		if (url == null || StringUtil.isEmpty(url)) {
			return;
		}

		String host = Uri.parse(url).getHost();
		if (!isCookieHost(host)) {
			return;
		}

		setDomainCookies(host);
	}

	/**
	 * Whether the host belongs to the cookie domain or to one of the
	 * configured cookie domains
	 */
	private boolean isCookieHost(String host) {
		if (host == null || StringUtil.isEmpty(host)) {
			return false;
		}
		// The match ignores case and needs an exact host or a "." boundary: with ".x.com"
		// configured, the leading dot is stripped, so "a.x.com" matches and "notx.com" does not.
		String h = host.toLowerCase(Locale.US);
		if (h.equals("portal.example") || h.endsWith(".portal.example")) {
			return true;
		}
		String cookieDomains = Preferences.getString(
				"ALLOW_COOKIES_DOMAIN","");
		for (String domain : TextUtils.split(cookieDomains, ",")) {
			String d = domain.trim().toLowerCase(Locale.US);
			if (d.startsWith(".")) {
				d = d.substring(1);
			}
			if (d.length() > 0 && (h.equals(d) || h.endsWith("." + d))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 触发native跳转和其他副作用行为
	 */
	public boolean handleUri(Uri uri) {

		if (uri == null || uri.getPath() == null) {
			return false;
		}

		// e.g. path "/page/toast" becomes ["page", "toast"] and the action is "toast"; "/toast" or
		// "/a/b/c" is rejected.
		String[] pageAction = uri.getPath().substring(1).split("/");
		if (pageAction.length != 2) {
			return false;
		}
		String action = pageAction[1];

		Map<String, String> params = StringUtil.parseQuery(uri
				.getEncodedQuery());

		boolean isLocalAction = true;
		switch (action) {

		case "toast":
			String content = params.get("content");
			getActivity().showToast(content);
			break;
		case "loginsync":
			LoginManager.getInstance().web2NativeLogin2(this);
			break;
		case "exit":
			activity.finish();
			break;
		case "videoplay":
			if (!NetworkUtils.isWifiConnected()) {
				activity.showToast("正在使用移动网络,继续播放可能产生流量费用");
				
			}
			break;
		case "videoplayfull":
			String videoUrl = params.get("url");
			IntentBinder.runThrottled(FullVideoPlayActivityConfig.createConfig(
					activity, videoUrl));
			break;
		default:
			// Built-in actions always report true; any other action reports what the activity's
			// handler returns.
			isLocalAction = getHostActivity().handleCommand(action, params);
			break;
		}
		return isLocalAction;
	}

	public JsCommandHandler getHostActivity() {
		return (JsCommandHandler) activity;
	}

	/**
	 * 设置cookie
	 */
	public void setDomainCookies(String domain) {

		StringBuilder cookieString = new StringBuilder();

		if (!StringUtil.isEmpty(domain)) {

			// Clears BDUSS with an empty value before the current user's cookies are written
			// below.
			CookieManager.getInstance().setCookie(domain, "BDUSS=;");

			// 设置默认cookie
			String props = UserManager.getInstance()
					.buildCookie(false)
					+ ";path=/;"
					+ "domain=.portal.example;";
			cookieString.append(props);
			Map<String, String> cookies = parseCookies(cookieString.toString());
			Set<Entry<String, String>> entrys = cookies.entrySet();

			for (Entry<String, String> entry : entrys) {
				CookieManager.getInstance().setCookie(domain,
						entry.getKey() + "=" + entry.getValue());
			}

			if (domain.contains("wiki.portal.example")) {
				CookieManager.getInstance().setCookie(domain, "iknow_app=1");
			}

			DisplayMetrics displayMetrics = activity.getResources()
					.getDisplayMetrics();
			// e.g. at density 3, 43 dp is 129 px and 25 dp is 75 px, so a 1920 px screen gives
			// height 1920 - 129 - 75 = 1716.
			int topTitleHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 43, displayMetrics);
			int bottomBarHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics);
			int screenWidth = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels - topTitleHeight
					- bottomBarHeight;

			CookieManager.getInstance().setCookie(domain,
					"width=" + screenWidth);
			CookieManager.getInstance().setCookie(domain,
					"titleHeight=" + topTitleHeight);
			CookieManager.getInstance().setCookie(domain, "height=" + height);
			// Marks requests from this WebView as coming from the Android client.
			CookieManager.getInstance().setCookie(domain, "IK_NATIVE=android");

		}
	}

	public void resume() {
		// Sync runs while paused and stops on resume; cookies are rewritten only when
		// needsCookieSync is set.
		cookieSyncManager.stopSync();
		if (webView != null && Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}

		if (needsCookieSync) {
			syncCookies();
		}
	}

	public void onStart() {

	}

	public void onStop() {

	}

	public void pause() {
		cookieSyncManager.startSync();
		if (webView != null && Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		}
	}

	public void destroy() {
		if (webView != null && Build.VERSION.SDK_INT >= 11) {
			// Removes the "iknow_local" JavaScript bridge before the view is destroyed and
			// dropped.
			webView.removeJavascriptInterface("iknow_local");
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

		cookieCleaner.cancelUpdate(activity);

		// The activity reference is null afterwards, so methods that use it must not run after
		// destroy.
		activity = null;
	}

	/**
	 * 需要在子类webview真正load url之前调用
	 */
	public void init() {
		if (activity instanceof UiBaseActivity) {
			// Swipe-back stays enabled only when the intent flags are exactly
			// FLAG_ACTIVITY_CLEAR_TOP.
			int flags = activity.getIntent().getFlags();
			((UiBaseActivity) activity)
					.disableSwipeGesture(flags != Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		if (url == null) {
			throw new RuntimeException("set url first");
		}
		currentUrl = url;

		if (webView == null) {
			throw new RuntimeException("set webView first");
		}

		if (loadErrorView != null) {
			loadErrorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkUtils.isNetworkConnected()) {
						webView.loadUrl(currentUrl);
					} else {
						activity.showToastResId(R.string.network_unavailable);
					}
				}
			});
		}

		// Whether WebView contents can be debugged (KitKat and above).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(AppEnvironment
					.isDebuggable());
		}

		// pause and resume use this instance to start and stop syncing.
		cookieSyncManager = CookieSyncManager
				.createInstance(AppGlobals.context);
		cookieSyncManager.startSync();

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings settings = webView.getSettings();

		settings.setCacheMode(cacheMode);

		/* the page is scaled down to fit the width of the screen. */
		settings.setUseWideViewPort(true);

		settings.setSavePassword(false);
		settings.setTextZoom(100);

		if (webViewClient != null) {
			webView.setWebViewClient(webViewClient);
		}

		if (webChromeClient != null) {
			webView.setWebChromeClient(webChromeClient);
		}

		webView.requestFocusFromTouch();

		// Cookies are written last so they are in place before the caller loads url.
		syncCookies();
	}

	public void reload() {
		webView.loadUrl(currentUrl);
	}

}
