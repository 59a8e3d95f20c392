/*
 * Submits content to the replyask path under the configured host, naming a qid and rid plus aid,
 * translation and pids, and is typed to yield a ReplyAskV1Model. It differs from ReplyV1Request
 * only by the extra rid field and its path. All six values are strings fixed in the constructor
 * and copied into params() on each call.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.ReplyAskV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class ReplyAskV1Request extends JsonRequest<ReplyAskV1Model> {

    private String qid;
    private String rid;
    private String content;
    private String aid;
    private String translation;
    private String pids;

    public ReplyAskV1Request(String qid, String rid, String content, String aid, String translation, String pids) {
        this.qid = qid;
        this.rid = rid;
        this.content = content;
        this.aid = aid;
        this.translation = translation;
        this.pids = pids;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/submit/replyask";
    }

    @Override
    protected RequestParams params() {
        // Keys match the field names one to one and follow constructor order, and every value goes
        // through putStringParam.
        RequestParams requestParams = new RequestParams();
        requestParams.putStringParam("qid", qid);
        requestParams.putStringParam("rid", rid);
        requestParams.putStringParam("content", content);
        requestParams.putStringParam("aid", aid);
        requestParams.putStringParam("translation", translation);
        requestParams.putStringParam("pids", pids);
        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
