/*
 * Launch configuration for the my-topics screen. The TID key is declared, but createConfig adds no
 * extras, so this factory sends no tid.
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

/**
 * 我的话题页
 * 
 * 
 */
public class MyTopicActivityConfig extends IntentConfig {

    public static final String TID = "tid";

    public MyTopicActivityConfig(Context context) {

        super(context);
    }

    public static MyTopicActivityConfig createConfig(Context context) {

        MyTopicActivityConfig config = new MyTopicActivityConfig(context);
        return config;
    }
}
