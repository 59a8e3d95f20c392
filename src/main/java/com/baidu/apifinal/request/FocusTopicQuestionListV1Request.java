/*
 * Fetches questions from the topic focustopicquestionlist endpoint with verification and expects a
 * FocusTopicQuestionListV1Model. The paging values base and rn are sent together with tid,
 * questionType and rankType.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.FocusTopicQuestionListV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class FocusTopicQuestionListV1Request extends JsonRequest<FocusTopicQuestionListV1Model> {

    private String base;
    private int rn;
    private int tid;
    private int questionType;
    private int rankType;

    /**
     * The five values are stored exactly as given. The only string is base, and the rest are
     * integers.
     */
    public FocusTopicQuestionListV1Request(String base, int rn, int tid, int questionType, int rankType) {
        this.base = base;
        this.rn = rn;
        this.tid = tid;
        this.questionType = questionType;
        this.rankType = rankType;
    }

    @Override
    public boolean needVerify() {
        return true;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/topic/focustopicquestionlist";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {

        // base is added as a string and the other four as integers, in the order the constructor
        // received them, and a new set is built on each call.
        RequestParams params = new RequestParams();
        params.putStringParam("base", base);
        params.putInt("rn", rn);
        params.putInt("tid", tid);
        params.putInt("questionType", questionType);
        params.putInt("rankType", rankType);
        return params;
    }
}
