/*
 * Request that sends qid, rid and an operation code to the submit addbestreply endpoint and
 * expects an AddBestReplyV1Model back. It asks for no verification. Its values are fixed at
 * construction and read again each time params runs.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.AddBestReplyV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class AddBestReplyV1Request extends JsonRequest<AddBestReplyV1Model> {

    private String qid;
    private String rid;
    private int operation;

    public AddBestReplyV1Request(String qid, String rid, int operation) {
        this.qid = qid;
        this.rid = rid;
        this.operation = operation;
    }

    @Override
    public boolean needVerify() {
        return false;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/submit/addbestreply";
    }

    /**
     * Returns 1, the same method code every request here uses.
     */
    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {

        // A new RequestParams is built on each call. The two ids are added as strings and
        // operation as an integer, and the integer is not checked here.
        RequestParams params = new RequestParams();
        params.putStringParam("qid", qid);
        params.putStringParam("rid", rid);
        params.putInt("operation", operation);
        return params;
    }
}
