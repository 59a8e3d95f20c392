/*
 * Requests the question qbpage endpoint for question qid without verification and expects a
 * QbPageV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.QbPageV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class QbPageV1Request extends JsonRequest<QbPageV1Model> {

    private String qid;

    public QbPageV1Request(String qid) {
        this.qid = qid;
    }

    @Override
    public boolean needVerify() {
        return false;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/question/qbpage";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {
        // qid is the only parameter and is sent as a string, in a set built fresh on each call.
        RequestParams params = new RequestParams();
        params.putStringParam("qid", qid);
        return params;
    }

}
