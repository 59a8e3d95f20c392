/*
 * Requests the userquestionlist path under the configured host for a uid, sending base, rn and
 * rankType with it, and is typed to yield a UserQuestionListV1Model. Its fields, keys and
 * needVerify() answer are the same as in UserReplyListV1Request, and it differs only in its path
 * and result type.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.UserQuestionListV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class UserQuestionListV1Request extends JsonRequest<UserQuestionListV1Model> {

    private String uid;
    private String base;
    private int rn;
    private int rankType;

    public UserQuestionListV1Request(String uid, String base, int rn, int rankType) {
        this.uid = uid;
        this.base = base;
        this.rn = rn;
        this.rankType = rankType;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/user/userquestionlist";
    }

    @Override
    protected RequestParams params() {
        RequestParams requestParams = new RequestParams();
        // uid and base go in as strings, while rn and rankType go through putInt.
        requestParams.putStringParam("uid", uid);
        requestParams.putStringParam("base", base);
        requestParams.putInt("rn", rn);
        requestParams.putInt("rankType", rankType);
        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
