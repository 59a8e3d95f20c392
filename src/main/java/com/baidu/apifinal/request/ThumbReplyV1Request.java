/*
 * Sends a qid, an rid and an int thumbType to the thumbreply path on the configured host, and is
 * typed to yield a ThumbReplyV1Model. The three values are set once in the constructor.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.ThumbReplyV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class ThumbReplyV1Request extends JsonRequest<ThumbReplyV1Model> {
    private String qid;
    private String rid;
    private int thumbType;

    public ThumbReplyV1Request(String qid, String rid, int thumbType) {
        this.qid = qid;
        this.rid = rid;
        this.thumbType = thumbType;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/submit/thumbreply";
    }

    @Override
    protected RequestParams params() {
        RequestParams requestParams = new RequestParams();
        requestParams.putStringParam("qid", qid);
        requestParams.putStringParam("rid", rid);
        // thumbType goes through putInt, while qid and rid go in as strings.
        requestParams.putInt("thumbType", thumbType);
        return requestParams;
    }

    /**
     * Returns false, as SetTop, SmallHouse and SpamCallback also do.
     */
    @Override
    public boolean needVerify() {
        return false;
    }
}
