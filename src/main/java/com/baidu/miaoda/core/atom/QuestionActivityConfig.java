/*
 * Builds the launch intent for a question's detail screen and passes the question id as a String
 * extra under "qid".
 */
package com.baidu.miaoda.core.atom;

import android.content.Context;

import com.baidu.common.b.IntentConfig;

/**
 * 问题详情界面配置文件
 * 
 * 
 */
public class QuestionActivityConfig extends IntentConfig {

    public static final String QID = "qid";

    public QuestionActivityConfig(Context context) {
        super(context);
    }

    public static QuestionActivityConfig createConfig(Context context, String qid) {

        QuestionActivityConfig config = new QuestionActivityConfig(context);
        // qid is stored as a String, so readers need getStringExtra; an int read would return its
        // default.
        config.getIntent().putExtra(QID, qid);
        return config;
    }
}
