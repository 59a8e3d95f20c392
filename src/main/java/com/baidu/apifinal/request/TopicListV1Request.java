/*
 * Sends one type value to the topiclist path under the configured host, and is typed to yield a
 * TopicListV1Model. Here type is a String, while RegisterPushV1Request holds its type as an int.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.TopicListV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class TopicListV1Request extends JsonRequest<TopicListV1Model> {

    private String type;

    public TopicListV1Request(String type) {
        this.type = type;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/topic/topiclist";
    }

    @Override
    protected RequestParams params() {
        RequestParams requestParams = new RequestParams();
        requestParams.putStringParam("type", type);
        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
