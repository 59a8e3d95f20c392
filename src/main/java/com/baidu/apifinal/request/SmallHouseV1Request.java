/*
 * Queries the smallhouse path under the configured host for a qid and rid, with a count rn, a
 * rankType and a baseRaid string, and is typed to yield a SmallHouseV1Model. The values are fixed
 * in the constructor, and needVerify() returns false.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.SmallHouseV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class SmallHouseV1Request extends JsonRequest<SmallHouseV1Model> {

    private String qid;
    private String rid;
    private int rn;
    private int rankType;
    private String baseRaid;

    public SmallHouseV1Request(String qid, String rid, int rn, int rankType, String baseRaid) {
        this.qid = qid;
        this.rid = rid;
        this.rn = rn;
        this.rankType = rankType;
        this.baseRaid = baseRaid;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/question/smallhouse";
    }

    @Override
    protected RequestParams params() {
        // Strings and ints are mixed here: rn and rankType go through putInt, and the other three
        // go through putStringParam.
        RequestParams requestParams = new RequestParams();
        requestParams.putStringParam("qid", qid);
        requestParams.putStringParam("rid", rid);
        requestParams.putInt("rn", rn);
        requestParams.putInt("rankType", rankType);
        requestParams.putStringParam("baseRaid", baseRaid);
        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return false;
    }
}
