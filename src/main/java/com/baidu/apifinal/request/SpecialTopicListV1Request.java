/*
 * Asks the specialtopiclist path under the configured host for a SpecialTopicListV1Model, and
 * holds no arguments and no state.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.SpecialTopicListV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class SpecialTopicListV1Request extends JsonRequest<SpecialTopicListV1Model> {

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/topic/specialtopiclist";
    }

    @Override
    protected RequestParams params() {
        // Left empty, but still returned as a new RequestParams on each call.
        RequestParams requestParams = new RequestParams();

        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
