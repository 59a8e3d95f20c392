/*
 * Requests the replypage path under the configured host with a base string, a count rn, a tid and
 * a questionType, and is typed to yield a ReplyPageV1Model. The constructor fixes the four values,
 * and params() copies them out on every call.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.ReplyPageV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class ReplyPageV1Request extends JsonRequest<ReplyPageV1Model> {

    private String base;
    private int rn;
    private String tid;
    private int questionType;

    public ReplyPageV1Request(String base, int rn, String tid, int questionType) {
        this.base = base;
        this.rn = rn;
        this.tid = tid;
        this.questionType = questionType;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/home/replypage";
    }

    @Override
    protected RequestParams params() {
        RequestParams requestParams = new RequestParams();
        requestParams.putStringParam("base", base);
        requestParams.putInt("rn", rn);
        // Here tid is a String sent with putStringParam, whereas TopicQuestionListV1Request holds
        // its tid as an int and sends it with putInt.
        requestParams.putStringParam("tid", tid);
        requestParams.putInt("questionType", questionType);
        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
