/*
 * Connects WebView page events to the shared WebViewPresenter. Load progress drives its progress
 * bar, received titles may become the activity title, and storage quota requests go to the
 * WebCacheStrategy singleton. onJsPrompt also serves as a call bridge. The prompt text is a JSON
 * request that names an object registered on the presenter's MiaodaWebView and one of its methods,
 * and that method is invoked by reflection.
 */
package com.baidu.miaoda.core.web;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.miaoda.activity.WebActivity;
import com.baidu.miaoda.core.R;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiaodaWebChromeClient extends WebChromeClient {

	/**
	 * JSON keys of a prompt request, shaped as {object, method, args}, where each args entry is
	 * {arg_key: type name, arg_value: value}.
	 */
	private static final String OBJECT_KEY = "object", METHOD_KEY = "method", ARGS_KEY = "args",
			ARG_TYPE_KEY = "arg_key", ARG_VALUE_KEY = "arg_value";

	private WebViewPresenter mWebViewPresenter;

	public MiaodaWebChromeClient(WebViewPresenter webViewPresenter) {
		mWebViewPresenter = webViewPresenter;
	}

	/**
	 * Maps a type name to a parameter class: "int" and "boolean" give the primitive classes, and
	 * every other name, including an empty one, gives String.
	 */
	private Class getClassFromJsonObject(String type) {
		if ("int".equals(type)) {
			return int.class;
		} else if ("boolean".equals(type)) {
			return boolean.class;
		} else {
			return String.class;
		}
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
			long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
		WebCacheStrategy.getInstance().updateDatabaseQuota(mWebViewPresenter.webView, url,
				databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
	}

	@TargetApi(17)
	@Override
	public boolean onJsPrompt(WebView view, String url, final String message, String defaultValue,
			JsPromptResult result) {
		// Every rejected request cancels the prompt and returns false; only a completed call
		// confirms and returns true.
		if (TextUtils.isEmpty(message)) {
			result.cancel();
			return false;
		}
		try {
			JSONObject object = new JSONObject(message);
			String objectName = object.optString(OBJECT_KEY);
			if (TextUtils.isEmpty(objectName)) {
				result.cancel();
				return false;
			}
			String methodName = object.optString(METHOD_KEY);
			if (TextUtils.isEmpty(methodName)) {
				result.cancel();
				return false;
			}
			JSONArray args = object.optJSONArray(ARGS_KEY);
			// Objects are found by the names passed to MiaodaWebView.addJavascriptInterface, which
			// records them even on API levels where the native bridge is not added.
			Object objectToInvoke = mWebViewPresenter.webView.getJsObject(objectName);
			if (objectToInvoke == null) {
				result.cancel();
				return false;
			}
			Class classToInvoke = objectToInvoke.getClass();
			Method method = null;
			Class[] argsClass = null;
			Object[] argsValue = null;
			// Without an args array both arrays stay null, which getDeclaredMethod treats as no
			// parameters and invoke as no arguments. For example, args [{arg_key:"int",
			// arg_value:3}] looks up method(int.class) and passes the Integer 3, which invoke
			// unboxes.
			if (args != null) {
				int argsCount = args.length();
				argsClass = new Class[argsCount];
				argsValue = new Object[argsCount];
				for (int i = 0; i < argsCount; i++) {
					JSONObject argObject = args.optJSONObject(i);
					String typeKey = argObject.optString(ARG_TYPE_KEY);
					Object valueKey = argObject.opt(ARG_VALUE_KEY);
					argsClass[i] = getClassFromJsonObject(typeKey);
					argsValue[i] = valueKey;
				}
			}
			// getDeclaredMethod sees only methods declared on the object's own class, not
			// inherited ones. It throws when none match, which lands in the catch below.
			method = classToInvoke.getDeclaredMethod(methodName, argsClass);
			if (method == null) {
				result.cancel();
				return false;
			}
			// Only methods carrying @JavascriptInterface may be called; setAccessible then also
			// allows non-public ones.
			if (method.getAnnotation(JavascriptInterface.class) == null) {
				result.cancel();
				return false;
			}
			method.setAccessible(true);
			// The method's return value is discarded, and the page gets a confirm with no value.
			method.invoke(objectToInvoke, argsValue);
			result.confirm();
			return true;
		} catch (Exception e) {
			// Bad JSON, a missing arg object, an unmatched signature or a failed call are printed,
			// and the prompt falls through to the default handling.
			e.printStackTrace();
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// At 100 the bar is hidden. Any lower value re-shows it if it was hidden and sets its
		// progress.
		if (progress == 100) {
			mWebViewPresenter.progressBar.setVisibility(View.GONE);
		} else {
			if (mWebViewPresenter.progressBar.getVisibility() == View.GONE) {
				mWebViewPresenter.progressBar.setVisibility(View.VISIBLE);
			}
			mWebViewPresenter.progressBar.setProgress(progress);
		}
		super.onProgressChanged(view, progress);
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
			WebStorage.QuotaUpdater quotaUpdater) {
		WebCacheStrategy.getInstance().updateAppCacheQuota(mWebViewPresenter.webView,
				requiredStorage, quota, quotaUpdater);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// The page title replaces the activity title only when all of these hold: the host is a
		// WebActivity, the title is non-empty and not part of the current URL, and the host's page
		// title is null or equals the empty-string resource. A title the host set itself is
		// therefore kept.
		if (mWebViewPresenter.getActivity() instanceof WebActivity
				&& !ObjectUtils.objectsEqual(title, "")
				&& !mWebViewPresenter.currentUrl.contains(title)
				&& (ObjectUtils.objectsEqual(mWebViewPresenter.getHostActivity().getPageTitle(),
						mWebViewPresenter.getActivity().getString(R.string.multiplex_empty_string)) || mWebViewPresenter
						.getHostActivity().getPageTitle() == null)) {
			((WebActivity) mWebViewPresenter.getActivity()).setTitleText(title);
		}
	}
}
