/*
 * Builds the config for choosing topics after a question is asked, from either a Context or a
 * support Fragment. Both factories set request code 100 and intent action 1 in the same way.
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.common.b.IntentConfig;

/**
 * 提问后选择标签
 */
public class AskTopicSelectActivityConfig extends IntentConfig {

    /**
     * This key is declared only; nothing in this class writes an extra under it.
     */
    public static final String OUTPUT_TOPIC = "output_topic";

    public static final int REQUEST_CODE = 100;

    public AskTopicSelectActivityConfig(Context context) {
        super(context);
    }

    public AskTopicSelectActivityConfig(Fragment fragment) {
        super(fragment);
    }
    public static AskTopicSelectActivityConfig createConfig(Context context) {
        AskTopicSelectActivityConfig config = new AskTopicSelectActivityConfig(context);
        config.setRequestCode(REQUEST_CODE);
        config.setIntentAction(1);
        return config;
    }

    /**
     * Fragment variant that mirrors the Context factory line for line, so a change to one factory
     * should also be made to the other.
     */
    public static AskTopicSelectActivityConfig createConfig(Fragment fragment) {
        AskTopicSelectActivityConfig config = new AskTopicSelectActivityConfig(fragment);
        config.setRequestCode(REQUEST_CODE);
        config.setIntentAction(1);
        return config;
    }
}
