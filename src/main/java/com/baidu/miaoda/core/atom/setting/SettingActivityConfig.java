/*
 * Opens the settings screen through an IntentConfig built from the given context; the intent it
 * prepares holds nothing this class adds.
 */
package com.baidu.miaoda.core.atom.setting;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

/**
 * 设置页
 */
public class SettingActivityConfig extends IntentConfig {

    public SettingActivityConfig(Context context) {
        super(context);
    }

    /**
     * This factory puts no extras on the intent, so it is the same as calling the constructor.
     */
    public static SettingActivityConfig createConfig(Context context) {
        SettingActivityConfig config = new SettingActivityConfig(context);
        return config;
    }
}
