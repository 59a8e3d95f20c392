/*
 * Opens the user info screen for one user: createConfig stores the given uid under UID on the
 * intent, and a null uid is stored as is.
 */
package com.baidu.miaoda.core.atom.user;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

/**
 * 用户信息页
 */
public class UserInfoActivityConfig extends IntentConfig {

    public static final String UID = "uid";

    public UserInfoActivityConfig(Context context) {
        super(context);
    }

    /**
     * uid goes in as a String, so the reader must use getStringExtra.
     */
    public static UserInfoActivityConfig createConfig(Context context, String uid) {

        UserInfoActivityConfig config = new UserInfoActivityConfig(context);
        config.getIntent().putExtra(UID, uid);
        return config;
    }
}
