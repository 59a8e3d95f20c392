/*
 * Opens the screen listing the user's questions; both the constructor and createConfig yield an
 * IntentConfig whose intent has no extras set by this class.
 */
package com.baidu.miaoda.core.atom.user;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

/**
 * 我的提问页
 */
public class MyAskActivityConfig extends IntentConfig {

    public MyAskActivityConfig(Context context) {
        super(context);
    }

    /**
     * This factory puts no extras on the intent, so it is the same as calling the constructor.
     */
    public static MyAskActivityConfig createConfig(Context context) {
        MyAskActivityConfig config = new MyAskActivityConfig(context);
        return config;
    }
}
