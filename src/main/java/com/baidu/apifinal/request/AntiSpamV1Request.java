/*
 * Request that sends one key to the common antispam endpoint without verification and expects an
 * AntiSpamV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.AntiSpamV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class AntiSpamV1Request extends JsonRequest<AntiSpamV1Model> {

    private String key;

    public AntiSpamV1Request(String key) {
        this.key = key;
    }

    @Override
    public boolean needVerify() {
        return false;
    }

    @Override
    protected String url() {
        // The host is read from AppConfig on every call, so the full address uses whatever host is
        // configured when the request is sent.
        return AppConfig.getHost() + "/miaoda/common/antispam";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putStringParam("key", key);
        return params;
    }

}
