/*
 * Submits content for a qid to the reply path under the configured host, together with aid,
 * translation and pids, and is typed to yield a ReplyV1Model. It carries the same fields as
 * ReplyAskV1Request minus rid, and like it returns true from needVerify().
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.ReplyV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class ReplyV1Request extends JsonRequest<ReplyV1Model> {

    private String qid;
    private String content;
    private String aid;
    private String translation;
    private String pids;

    public ReplyV1Request(String qid, String content, String aid, String translation, String pids) {
        this.qid = qid;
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
        return AppConfig.getHost() + "/miaoda/submit/reply";
    }

    @Override
    protected RequestParams params() {
        // All five values are strings and go through putStringParam under keys equal to the field
        // names.
        RequestParams requestParams = new RequestParams();
        requestParams.putStringParam("qid", qid);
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
