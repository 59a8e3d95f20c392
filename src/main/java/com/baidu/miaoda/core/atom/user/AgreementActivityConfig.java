/*
 * Opens the user agreement screen; the intent comes from IntentConfig's constructor and this class
 * adds nothing to it, so the reading side expects no extras.
 */
package com.baidu.miaoda.core.atom.user;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

/**
 * 用户协议页
 */
public class AgreementActivityConfig extends IntentConfig {

    public AgreementActivityConfig(Context context) {
        super(context);
    }

    /**
     * This factory puts no extras on the intent, so it is the same as calling the constructor.
     */
    public static AgreementActivityConfig createConfig(Context context) {
        AgreementActivityConfig config = new AgreementActivityConfig(context);
        return config;
    }
}
