/*
 * Fetches data for question qid from the question qbpageasyn endpoint without verification and
 * expects a QbPageAsynV1Model. The paging values base and rn are sent together with rankType.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.QbPageAsynV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class QbPageAsynV1Request extends JsonRequest<QbPageAsynV1Model> {

    private String qid;
    private String base;
    private int rn;
    private int rankType;

    public QbPageAsynV1Request(String qid, String base, int rn, int rankType) {
        this.qid = qid;
        this.base = base;
        this.rn = rn;
        this.rankType = rankType;
    }

    @Override
    public boolean needVerify() {
        return false;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/question/qbpageasyn";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {
        // The two strings qid and base go first, then rn and rankType as integers, all unchanged
        // from the constructor.
        RequestParams params = new RequestParams();
        params.putStringParam("qid", qid);
        params.putStringParam("base", base);
        params.putInt("rn", rn);
        params.putInt("rankType", rankType);
        return params;
    }
}
