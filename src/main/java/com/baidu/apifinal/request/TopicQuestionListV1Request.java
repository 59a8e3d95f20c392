/*
 * Requests the topicquestionlist path under the configured host with a base string, a count rn, an
 * int tid and a rankType, and is typed to yield a TopicQuestionListV1Model. The four values are
 * fixed in the constructor and read by params() on each call.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.TopicQuestionListV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class TopicQuestionListV1Request extends JsonRequest<TopicQuestionListV1Model> {

    private String base;
    private int rn;
    private int tid;
    private int rankType;

    public TopicQuestionListV1Request(String base, int rn, int tid, int rankType) {
        this.base = base;
        this.rn = rn;
        this.tid = tid;
        this.rankType = rankType;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/topic/topicquestionlist";
    }

    @Override
    protected RequestParams params() {
        RequestParams requestParams = new RequestParams();
        requestParams.putStringParam("base", base);
        requestParams.putInt("rn", rn);
        // Here tid is an int and uses putInt, while ReplyPageV1Request sends its tid as a String.
        requestParams.putInt("tid", tid);
        requestParams.putInt("rankType", rankType);
        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
