/*
 * Request to the common audioget endpoint for the entry named by aid. It extends CacheRequest
 * instead of JsonRequest, so it has no typed model, and it asks for no verification.
 */
package com.baidu.apifinal.request;

import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.CacheRequest;
import com.baidu.net.RequestParams;

public class AudioGetV1Request extends CacheRequest {

    private String aid;

    public AudioGetV1Request(String aid) {
        this.aid = aid;
    }

    @Override
    public boolean needVerify() {
        return false;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/common/audioget";
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {

        // aid is the only parameter and is sent as a string.
        RequestParams params = new RequestParams();
        params.putStringParam("aid", aid);
        return params;
    }
}
