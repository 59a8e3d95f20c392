/*
 * Copies launch extras into ChatRoomActivity fields: "qid" into roomId, "rid" into rid and
 * "from_answer_list" into hasOtherAnswer. An extra that Finder returns as null leaves its field
 * unchanged, and the returned map is always empty.
 */
package com.baidu.miaoda.activity.msg;

import com.baidu.miaoda.yap.core.Finder;
import com.baidu.miaoda.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChatRoomActivityExtraInjector implements Injector<ChatRoomActivity> {
    @Override
    public Map<String, Object> inject(ChatRoomActivity obj, Finder finder) {
        LinkedHashMap<String, Object> injectedValues = new LinkedHashMap<>();
        String qid = finder.find(String.class, "qid");
        if (qid != null) {
            obj.roomId = qid;
        }
        String rid = finder.find(String.class, "rid");
        if (rid != null) {
            obj.rid = rid;
        }
        Boolean fromAnswerList = finder.find(Boolean.class, "from_answer_list");
        if (fromAnswerList != null) {
            obj.hasOtherAnswer = fromAnswerList;
        }
        return injectedValues;
    }
}
