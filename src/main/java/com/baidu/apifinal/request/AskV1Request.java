/*
 * Request that submits a question to the submit ask endpoint with verification. It carries
 * content, title, translation, aid, pids, vid and tid, and expects an AskV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.AskV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class AskV1Request extends JsonRequest<AskV1Model> {

    private String content;
    private String title;
    private String translation;
    private String aid;
    private String pids;
    private String vid;
    private int tid;
    /**
     * All seven values are stored exactly as given, with no checks. The only one that is not a
     * string is tid, which is an integer.
     */
    public AskV1Request(String content, String title, String translation, String aid, String pids, String vid, int tid) {
        this.content = content;
        this.title = title;
        this.translation = translation;
        this.aid = aid;
        this.pids = pids;
        this.vid = vid;
        this.tid = tid;
    }

    @Override
    public boolean needVerify() {
        return true;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/submit/ask";
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {

        // Each call to params builds a new RequestParams. Six values go in as strings and tid goes
        // in as an integer, in the order the constructor received them.
        RequestParams params = new RequestParams();
        params.putStringParam("content", content);
        params.putStringParam("title", title);
        params.putStringParam("translation", translation);
        params.putStringParam("aid", aid);
        params.putStringParam("pids", pids);
        params.putStringParam("vid", vid);
        params.putInt("tid", tid);
        return params;
    }
}
