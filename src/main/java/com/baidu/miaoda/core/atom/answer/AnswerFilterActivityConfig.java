/*
 * Builds a filter request launched from a Fragment. It carries seletedTids as one String and a
 * question type int, and is tagged with request code 1 and intent action 1.
 */
package com.baidu.miaoda.core.atom.answer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.common.b.IntentConfig;

public class AnswerFilterActivityConfig extends IntentConfig {
    public static final int REQUEST_CODE = 1;
    public static final String INPUT_TIDS = "tids";
    public static final String INPUT_QUESTION_TYPE = "type";

    /**
     * createConfig uses only the Fragment constructor; no factory here uses this Context
     * constructor.
     */
    public AnswerFilterActivityConfig(Context context) {
        super(context);
    }

    public AnswerFilterActivityConfig(Fragment fragment) {
        super(fragment);
    }

    public static AnswerFilterActivityConfig createConfig(Fragment fragment, String seletedTids, int questionType) {
        AnswerFilterActivityConfig config = new AnswerFilterActivityConfig(fragment);
        config.setRequestCode(REQUEST_CODE);
        config.setIntentAction(1);

        Intent intent = config.getIntent();
        // seletedTids is stored unchanged as one String extra, and a null value is stored as a
        // null extra.
        intent.putExtra(INPUT_TIDS, seletedTids);
        intent.putExtra(INPUT_QUESTION_TYPE, questionType);

        return config;
    }

}
