/*
 * Sends a channelId, cuid, uid and numeric type to the registerpush path on the configured host,
 * and is typed to yield a RegisterPushV1Model. All four values are fixed by the constructor and
 * are read back unchanged each time params() runs.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.RegisterPushV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class RegisterPushV1Request extends JsonRequest<RegisterPushV1Model> {

    private String channelId;
    private String cuid;
    private String uid;
    private int type;

    public RegisterPushV1Request(String channelId, String cuid, String uid, int type) {
        this.channelId = channelId;
        this.cuid = cuid;
        this.uid = uid;
        this.type = type;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/common/registerpush";
    }

    @Override
    protected RequestParams params() {
        // A new RequestParams is built on every call, so no two callers share one.
        RequestParams requestParams = new RequestParams();
        requestParams.putStringParam("channelId", channelId);
        requestParams.putStringParam("cuid", cuid);
        requestParams.putStringParam("uid", uid);
        // The int type goes in through putInt, while the three ids go in as strings.
        requestParams.putInt("type", type);
        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
