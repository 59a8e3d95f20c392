/*
 * Sends one messageBody string to the submit mctcallback endpoint without verification and expects
 * an MctCallbackV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.MctCallbackV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class MctCallbackV1Request extends JsonRequest<MctCallbackV1Model> {

    private String messageBody;

    public MctCallbackV1Request(String messageBody) {
        this.messageBody = messageBody;
    }

    @Override
    public boolean needVerify() {
        return false;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/submit/mctcallback";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {
        // The body is stored as given and sent whole under the single messageBody key, with no
        // parsing or splitting here.
        RequestParams params = new RequestParams();
        params.putStringParam("messageBody", messageBody);
        return params;
    }

}
