/*
 * Builds a launch configuration for the app guide screen. The factory adds no extras, so it does
 * the same as calling the constructor directly.
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

public class AppGuideActivityConfig extends IntentConfig {

    public AppGuideActivityConfig(Context context) {
        super(context);
    }

    public static AppGuideActivityConfig createConfig(Context context) {
        AppGuideActivityConfig config = new AppGuideActivityConfig(context);
        return config;
    }
}
