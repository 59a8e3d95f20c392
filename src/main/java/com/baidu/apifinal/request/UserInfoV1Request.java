/*
 * Fetches a UserInfoV1Model from the userinfo path under the configured host, for the one uid
 * given to the constructor.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.UserInfoV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class UserInfoV1Request extends JsonRequest<UserInfoV1Model> {

    private String uid;

    public UserInfoV1Request(String uid) {
        this.uid = uid;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/user/userinfo";
    }

    @Override
    protected RequestParams params() {
        RequestParams requestParams = new RequestParams();
        // The uid is the only parameter and is sent as-is under the key uid.
        requestParams.putStringParam("uid", uid);
        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
