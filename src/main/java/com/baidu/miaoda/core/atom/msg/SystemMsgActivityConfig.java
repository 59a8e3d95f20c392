/*
 * Opens the system message screen through an IntentConfig built from the given context; callers
 * that need the intent get it from getIntent on the returned config.
 */
package com.baidu.miaoda.core.atom.msg;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

/**
 * 系统消息页
 */
public class SystemMsgActivityConfig extends IntentConfig {

    public SystemMsgActivityConfig(Context context) {
        super(context);
    }

    /**
     * This factory puts no extras on the intent, so it is the same as calling the constructor.
     */
    public static SystemMsgActivityConfig createConfig(Context context) {
        SystemMsgActivityConfig config = new SystemMsgActivityConfig(context);
        return config;
    }
}
