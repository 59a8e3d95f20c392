/*
 * Opens the screen listing the user's answers; the intent comes from IntentConfig and carries no
 * extras, so the screen needs no arguments to start.
 */
package com.baidu.miaoda.core.atom.user;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

/**
 * 我的回答页
 */
public class MyAnswerActivityConfig extends IntentConfig {

    public MyAnswerActivityConfig(Context context) {
        super(context);
    }

    /**
     * This factory puts no extras on the intent, so it is the same as calling the constructor.
     */
    public static MyAnswerActivityConfig createConfig(Context context) {
        MyAnswerActivityConfig config = new MyAnswerActivityConfig(context);
        return config;
    }
}
