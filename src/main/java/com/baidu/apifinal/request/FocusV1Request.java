/*
 * Sends tids with an operation code to the submit focus endpoint. It asks for verification and
 * expects a FocusV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.FocusV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class FocusV1Request extends JsonRequest<FocusV1Model> {

    private String tids;
    private int operation;

    public FocusV1Request(String tids, int operation) {
        this.tids = tids;
        this.operation = operation;
    }

    @Override
    public boolean needVerify() {
        return true;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/submit/focus";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {

        // tids is sent as one string exactly as given, so nothing here splits or joins it.
        // operation is sent as an integer.
        RequestParams params = new RequestParams();
        params.putStringParam("tids", tids);
        params.putInt("operation", operation);
        return params;
    }
}
