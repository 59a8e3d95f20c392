/*
 * Requests the home homepage endpoint with verification, passing base and rn, and expects a
 * HomepageV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.HomepageV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class HomepageV1Request extends JsonRequest<HomepageV1Model> {

    private String base;
    private int rn;

    public HomepageV1Request(String base, int rn) {
        this.base = base;
        this.rn = rn;
    }

    @Override
    public boolean needVerify() {
        return true;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/home/homepage";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {

        // base is sent as a string and rn as an integer, both unchanged from the constructor and
        // built fresh on each call.
        RequestParams params = new RequestParams();
        params.putStringParam("base", base);
        params.putInt("rn", rn);
        return params;
    }
}
