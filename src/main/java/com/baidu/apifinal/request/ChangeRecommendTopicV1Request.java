/*
 * Sends one integer, type, to the home changerecommendtopic endpoint. It asks for verification and
 * expects a ChangeRecommendTopicV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.ChangeRecommendTopicV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class ChangeRecommendTopicV1Request extends JsonRequest<ChangeRecommendTopicV1Model> {

    private int type;

    public ChangeRecommendTopicV1Request(int type) {
        this.type = type;
    }

    @Override
    public boolean needVerify() {
        return true;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/home/changerecommendtopic";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {
        // type is passed on unchanged, with no range check here, as the only parameter.
        RequestParams params = new RequestParams();
        params.putInt("type", type);
        return params;
    }

}
