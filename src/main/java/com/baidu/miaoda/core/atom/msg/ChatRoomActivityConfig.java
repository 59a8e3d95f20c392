/*
 * Builds the intent that opens the chat room for a question, with the question id, the answer id
 * and, optionally, whether the room was entered from the answer list.
 */
package com.baidu.miaoda.core.atom.msg;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.b.IntentConfig;

/**
 * 问题对话页：qid 是房间，rid 是已有回答（空串表示还没有回答）
 */
public class ChatRoomActivityConfig extends IntentConfig {

    public static final String QID = "qid";
    public static final String RID = "rid";
    public static final String FROM_ANSWER_LIST = "from_answer_list";

    public ChatRoomActivityConfig(Context context) {
        super(context);
    }

    /**
     * FROM_ANSWER_LIST is left absent, so the room shows no "other answers" tip.
     */
    public static ChatRoomActivityConfig createConfig(Context context, String qid, String rid) {

        ChatRoomActivityConfig config = new ChatRoomActivityConfig(context);
        Intent intent = config.getIntent();
        // Both ids go in as Strings under QID and RID, so the screen reads them with
        // getStringExtra.
        intent.putExtra(QID, qid);
        intent.putExtra(RID, rid);
        return config;
    }

    /**
     * fromAnswerList goes in as a boolean; true lets the room link back to the question page.
     */
    public static ChatRoomActivityConfig createConfig(Context context, String qid, String rid,
            boolean fromAnswerList) {

        // Reuses the three-argument factory, so QID and RID are set the same way before the flag
        // is added.
        ChatRoomActivityConfig config = createConfig(context, qid, rid);
        config.getIntent().putExtra(FROM_ANSWER_LIST, fromAnswerList);
        return config;
    }
}
