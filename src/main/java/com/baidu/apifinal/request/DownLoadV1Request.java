/*
 * Request with no parameters to the common download endpoint. It asks for no verification and
 * expects a DownLoadV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.DownLoadV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class DownLoadV1Request extends JsonRequest<DownLoadV1Model> {

    @Override
    public boolean needVerify() {
        return false;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/common/download";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {
        // Returns an empty parameter set because this endpoint takes nothing from the caller.
        RequestParams params = new RequestParams();
        return params;
    }

}
