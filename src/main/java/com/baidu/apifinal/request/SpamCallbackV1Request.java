/*
 * Reports a type and action on a qid, rid and raid to the spamcallbackv1 path under the configured
 * host, together with op_uid, op_uname, op_uip and op_time, and is typed to yield a
 * SpamCallbackV1Model. All nine values are fixed in the constructor and copied into params() on
 * each call.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.SpamCallbackV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class SpamCallbackV1Request extends JsonRequest<SpamCallbackV1Model> {

    private String qid;
    private String rid;
    private String raid;
    private int type;
    private int action;
    private String op_uid;
    private String op_uname;
    private String op_uip;
    /**
     * This is the only long field in these requests, and it is sent with putLong, so its full
     * 64-bit range reaches the params without being narrowed to int.
     */
    private long op_time;

    public SpamCallbackV1Request(String qid, String rid, String raid, int type, int action,
                                 String op_uid, String op_uname, String op_uip, long op_time) {
        this.qid = qid;
        this.rid = rid;
        this.raid = raid;
        this.type = type;
        this.action = action;
        this.op_uid = op_uid;
        this.op_uname = op_uname;
        this.op_uip = op_uip;
        this.op_time = op_time;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/submit/spamcallbackv1";
    }

    @Override
    protected RequestParams params() {
        // The key names keep the underscore style of the fields, such as op_uid, unlike camelCase
        // keys such as rankType elsewhere.
        RequestParams requestParams = new RequestParams();
        requestParams.putStringParam("qid", qid);
        requestParams.putStringParam("rid", rid);
        requestParams.putStringParam("raid", raid);
        requestParams.putInt("type", type);
        requestParams.putInt("action", action);
        requestParams.putStringParam("op_uid", op_uid);
        requestParams.putStringParam("op_uname", op_uname);
        requestParams.putStringParam("op_uip", op_uip);
        requestParams.putLong("op_time", op_time);
        return requestParams;
    }

    @Override
    public boolean needVerify() {
        return false;
    }
}
