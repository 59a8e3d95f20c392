/*
 * Sends a single qid to the settop path on the configured host, and is typed to yield a
 * SetTopV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.SetTopV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class SetTopV1Request extends JsonRequest<SetTopV1Model> {


    private String qid;

    public SetTopV1Request(String qid) {
        this.qid = qid;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/submit/settop";
    }

    @Override
    protected RequestParams params() {
        RequestParams requestParams = new RequestParams();
        requestParams.putStringParam("qid", qid);
        return requestParams;
    }

    /**
     * Returns false, making this one of four requests here that do so, with SmallHouse,
     * SpamCallback and ThumbReply.
     */
    @Override
    public boolean needVerify() {
        return false;
    }

}
