/*
 * Request with no parameters to the common applypage endpoint. It asks for verification and
 * expects an ApplyPageV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.ApplyPageV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class ApplyPageV1Request extends JsonRequest<ApplyPageV1Model> {

    @Override
    public boolean needVerify() {
        return true;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/common/applypage";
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
