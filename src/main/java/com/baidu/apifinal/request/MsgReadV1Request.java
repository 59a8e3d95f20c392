/*
 * Sends message mid with its msgType to the message msgread endpoint. It asks for verification and
 * expects a MsgReadV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.MsgReadV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class MsgReadV1Request extends JsonRequest<MsgReadV1Model> {

    private String mid;
    private int msgType;

    public MsgReadV1Request(String mid, int msgType) {
        this.mid = mid;
        this.msgType = msgType;
    }

    @Override
    public boolean needVerify() {
        return true;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/message/msgread";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {

        // mid is added as a string and msgType as an integer, both exactly as given to the
        // constructor.
        RequestParams params = new RequestParams();
        params.putStringParam("mid", mid);
        params.putInt("msgType", msgType);
        return params;
    }
}
