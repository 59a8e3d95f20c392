/*
 * Opens the about screen; the config wraps an intent made by IntentConfig from the context, and no
 * extras are added anywhere in this class.
 */
package com.baidu.miaoda.core.atom.user;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

/**
 * 关于页
 */
public class AboutActivityConfig extends IntentConfig {

    public AboutActivityConfig(Context context) {
        super(context);
    }

    /**
     * This factory puts no extras on the intent, so it is the same as calling the constructor.
     */
    public static AboutActivityConfig createConfig(Context context) {
        AboutActivityConfig config = new AboutActivityConfig(context);
        return config;
    }
}
