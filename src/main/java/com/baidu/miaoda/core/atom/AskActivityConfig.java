/*
 * Prepares the intent for the question-asking screen. It puts the ask type under "type" and, for a
 * recorded voice question, also adds the file path and the duration.
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.b.IntentConfig;

/**
 * 
 * 问题添加界面传入参数
 * 
 */
public class AskActivityConfig extends IntentConfig {

    public static final String INPUT_ASK_TYPE = "type";

    public static final String VOICE_PATH = "path";
    public static final String VOICE_DURATION = "duration";

    /**
     * These are the values for the type extra. The voice factory writes the literal 0, which
     * equals VOICE_TYPE.
     */
    public static final int VOICE_TYPE = 0;
    public static final int TXT_TYPE = 1;
    public static final int VIDEO_TYPE = 2;

    public AskActivityConfig(Context context) {
        super(context);
    }

    /**
     * This is the generic entry point. Any int is stored as it is, with no check against the three
     * type constants.
     */
    public static AskActivityConfig createConfig(Context context, int type) {

        AskActivityConfig config = new AskActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_ASK_TYPE, type);
        return config;
    }

    public static AskActivityConfig createConfig(Context context, String path, long duration) {

        AskActivityConfig config = new AskActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_ASK_TYPE, 0);
        intent.putExtra(VOICE_PATH, path);
        // The duration is stored as a long extra, so readers need getLongExtra; getIntExtra would
        // fall back to its default.
        intent.putExtra(VOICE_DURATION, duration);
        return config;
    }
}
