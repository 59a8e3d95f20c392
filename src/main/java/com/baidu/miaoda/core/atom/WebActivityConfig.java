/*
 * Builds the launch intent for an in-app web page. Each of the three factories writes a URL, a
 * title and a cache mode, and only one of them also passes a flag for hiding the title bar.
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.webkit.WebSettings;

import com.baidu.common.b.IntentConfig;

/**
 * WebActivity跳转时传输的参数
 */
/*
 * INPUT_URL 传输URL，INPUT_TITLE 传输标题，INPUT_CACHE_MODE 缓存模式，INPUT_HIDE_TITLEBAR 是否隐藏标题栏
 */
public class WebActivityConfig extends IntentConfig {

    /**
     * INPUT_HIDE_TITLEBAR is written only by the four-argument factory. The other two factories
     * leave it out, so readers get their own default.
     */
    public static final String INPUT_URL = "inputUrl";
    public static final String INPUT_TITLE = "activityTitle";
    public static final String INPUT_CACHE_MODE = "cache_mode";
    public static final String INPUT_HIDE_TITLEBAR = "hide_titlebar";

    public WebActivityConfig(Context context) {
        super(context);
    }

    /**
     * Every factory here forces WebSettings.LOAD_NO_CACHE, so pages are not served from the WebView
     * cache. No factory lets a caller choose another cache mode.
     */
    public static WebActivityConfig createConfig(Context context, String url, String title) {

        WebActivityConfig config = new WebActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_TITLE, title);
        intent.putExtra(INPUT_CACHE_MODE, WebSettings.LOAD_NO_CACHE);
        return config;
    }

    /**
     * Turns titleRes into text when the config is built, using context.getString, so the intent
     * carries a plain String title. An invalid id throws Resources.NotFoundException.
     */
    public static WebActivityConfig createConfig(Context context, String url,
            @StringRes int titleRes) {

        WebActivityConfig config = new WebActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_TITLE, context.getString(titleRes));
        intent.putExtra(INPUT_CACHE_MODE, WebSettings.LOAD_NO_CACHE);
        return config;
    }

    /**
     * Writes the same extras as the String-title factory, plus the boolean for hiding the title
     * bar.
     */
    public static WebActivityConfig createConfig(Context context, String url, String title,
            boolean hideTitleBar) {

        WebActivityConfig config = new WebActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_TITLE, title);
        intent.putExtra(INPUT_CACHE_MODE, WebSettings.LOAD_NO_CACHE);
        intent.putExtra(INPUT_HIDE_TITLEBAR, hideTitleBar);
        return config;
    }
}
