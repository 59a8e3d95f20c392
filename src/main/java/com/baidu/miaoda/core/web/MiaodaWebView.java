/*
 * A WebView that applies the shared WebCacheStrategy settings when constructed and keeps its own
 * name-to-object table of JavaScript interface objects. Every add or remove updates that table,
 * which MiaodaWebChromeClient reads to route prompt-based calls. The native interface is changed
 * only on API 17 and above.
 */
package com.baidu.miaoda.core.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.common.helper.AppEnvironment;

public class MiaodaWebView extends WebView {

	private JsObjectRegistry jsObjects = new JsObjectRegistry();

	@SuppressWarnings("deprecation")
	private boolean removeLegacyJavascriptInterfaces() {
		// Below API 19 the three built-in interface names are removed from the page; the result
		// tells whether that happened.
		if (Build.VERSION.SDK_INT < 19) {
			super.removeJavascriptInterface("searchBoxJavaBridge_");
			super.removeJavascriptInterface("accessibility");
			super.removeJavascriptInterface("accessibilityTraversal");
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void initWebView(Context context) {
		setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= 19) {
			// Remote debugging of page contents follows whether the app build is debuggable.
			WebView.setWebContentsDebuggingEnabled(AppEnvironment.isDebuggable());
		}
		WebSettings settings = getSettings();
		settings.setSavePassword(false);
		// The remaining options come from the WebCacheStrategy singleton chosen for this API
		// level.
		applySettings();
		removeLegacyJavascriptInterfaces();
	}

	private void applySettings() {
		WebCacheStrategy.getInstance().applySettings(getContext(), getSettings());
	}

	public MiaodaWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView(context);
	}

	/**
	 * Delegates with defStyle 0, so every constructor path runs initWebView exactly once.
	 */
	public MiaodaWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MiaodaWebView(Context context) {
		super(context);
		initWebView(context);
	}

	public Object getJsObject(String tag) {
		return jsObjects.getObject(tag);
	}

	@SuppressLint("NewApi")
	@Override
	public void addJavascriptInterface(Object object, String name) {
		// Below API 17 the object goes only into jsObjects, where only the prompt bridge can reach
		// it; a repeated name replaces the earlier object.
		if (Build.VERSION.SDK_INT >= 17) {
			super.addJavascriptInterface(object, name);
		}
		jsObjects.putObject(name, object);
	}

	@Override
	public void removeJavascriptInterface(String name) {
		if (Build.VERSION.SDK_INT >= 17) {
			super.removeJavascriptInterface(name);
		}
		jsObjects.removeObject(name);
	}

}
