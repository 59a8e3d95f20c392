/*
 * Launch configuration for the message list screen with no extras; createConfig only wraps the
 * constructor.
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

/**
 * 消息列表页
 * 
 * 
 */
public class MsgListActivityConfig extends IntentConfig {

    public MsgListActivityConfig(Context context) {

        super(context);
    }

    public static MsgListActivityConfig createConfig(Context context) {

        MsgListActivityConfig config = new MsgListActivityConfig(context);
        return config;
    }
}
