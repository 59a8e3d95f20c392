/*
 * Tracks page load state on the shared WebViewPresenter and decides how each navigation is
 * handled. An error on the main URL sets hasError in onReceivedError; onPageFinished then shows
 * the error view in place of the page, and onPageStarted clears the flag for the next load.
 * shouldOverrideUrlLoading always claims the URL. App-scheme links and /js links go to the
 * presenter or to CustomUrlSpan, web links load in place or open externally, and other schemes go
 * to any installed handler.
 */
package com.baidu.miaoda.core.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.klog.KLog;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.miaoda.common.util.CustomUrlSpan;
import com.baidu.miaoda.core.base.KsBaseActivity;

public class MiaodaWebViewClient extends WebViewClient {

	/**
	 * Set only for errors on presenter.url and reset at each page start.
	 */
	protected boolean hasError = false;
	public WebViewPresenter presenter;

	public MiaodaWebViewClient(WebViewPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// currentUrl is updated only for pages that finished without error, but needsCookieSync is
		// set after every finished page.
		if (presenter.webView != null && presenter.loadErrorView != null) {
			if (!hasError) {
				presenter.currentUrl = url;
				presenter.webView.setVisibility(View.VISIBLE);
				presenter.loadErrorView.setVisibility(View.GONE);
			} else {
				presenter.webView.setVisibility(View.GONE);
				presenter.loadErrorView.setVisibility(View.VISIBLE);
			}
		}
		presenter.needsCookieSync = true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (presenter.webView != null) {
			presenter.webView.setVisibility(View.VISIBLE);
		}
		if (presenter.loadErrorView != null) {
			presenter.loadErrorView.setVisibility(View.GONE);
		}
		hasError = false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Errors on any URL other than presenter.url leave the page visible. For the main URL,
		// loading stops and the error view appears at onPageFinished.
		if (failingUrl != null && failingUrl.equals(presenter.url)) {
			view.stopLoading();
			hasError = true;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		KsBaseActivity activity = presenter.getActivity();
		// For links whose scheme equals the product name, paths starting with /js are presenter
		// commands and handleUri's result is returned; anything else opens through CustomUrlSpan.
		if (AppConfig.getProductName().equals(uri.getScheme())) {
			if (path != null && path.startsWith("/js")) {
				return presenter.handleUri(uri);
			} else {
				CustomUrlSpan.openUrl(view.getContext(), url);
			}
			return true;
		}
		if (ObjectUtils.objectsEqual(uri.getScheme(), "http") || ObjectUtils.objectsEqual(uri.getScheme(), "https")) {
			// APK links go to a system ACTION_VIEW intent instead of loading here; if no activity
			// takes it, the error is logged.
			if (url.endsWith(".apk")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					KLog.warnAll("MiaodaWebViewClient", e, "web browser open error");
				}
				return true;
			} else {
				// about:blank is claimed, so it never loads here.
				if ("about:blank".equals(url)) {
					return true;
				}
				// On the one host compared here, /js paths are presenter commands as well. Every
				// other web link loads into this same view.
				if (uri.getHost().equals("qa.example") && path != null
						&& path.startsWith("/js")) {
					return presenter.handleUri(uri);
				}
				view.loadUrl(url);
				WebSettings settings = view.getSettings();
				settings.setSavePassword(false);
				return true;
			}
		} else {
			// Any other scheme starts an activity only if one resolves, and is dropped otherwise;
			// returning true keeps the WebView from loading it.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(intent);
			}
			return true;
		}
	}

}
