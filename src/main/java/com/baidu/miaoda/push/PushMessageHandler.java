/*
 * Dispatches a parsed push message by its "tc_type": type 1 announces a new answer to the question
 * whose qid sits in its "ext" object, and any other or missing type is ignored.
 */
package com.baidu.miaoda.push;

import android.text.TextUtils;

import com.baidu.miaoda.event.common.EventReceiveNewAnswer;
import com.baidu.miaoda.yap.core.EventInvoker;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {
    public static void handleMessage(JSONObject message) throws JSONException {
        int type = message.optInt("tc_type");
        switch (type) {
            case 1:
                // getJSONObject throws when "ext" is missing, and the exception goes to the
                // caller; an empty qid notifies no one.
                JSONObject extObject = message.getJSONObject("ext");
                String qid = extObject.optString("qid");
                if (!TextUtils.isEmpty(qid)) {
                    EventInvoker.notifyAll(EventReceiveNewAnswer.class).onNewAnswerArrive(qid);
                }
                break;

            default:
                break;
        }
    }
}
