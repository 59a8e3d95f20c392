// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.utils;

import android.app.Activity;

import com.baidu.sapi2.SapiWebView;

public class SapiWebViewUtil {
    /** Would add the SDK's loading/error views; nothing to add here. */
    public static void addCustomView(Activity activity, SapiWebView webView) {
    }
}
