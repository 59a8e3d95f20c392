/*
 * Requests the usermsglist path under the configured host with a base string, a count rn and a
 * msgType, and is typed to yield a UserMsgListV1Model. The constructor fixes the three values, and
 * params() copies them out on every call.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.UserMsgListV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class UserMsgListV1Request extends JsonRequest<UserMsgListV1Model> {

    private String base;
    private int rn;
    private int msgType;

    public UserMsgListV1Request(String base, int rn, int msgType) {
        this.base = base;
        this.rn = rn;
        this.msgType = msgType;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/message/usermsglist";
    }

    @Override
    protected RequestParams params() {
        RequestParams requestParams = new RequestParams();
        // base goes in as a string, while rn and msgType go through putInt.
        requestParams.putStringParam("base", base);
        requestParams.putInt("rn", rn);
        requestParams.putInt("msgType", msgType);
        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
