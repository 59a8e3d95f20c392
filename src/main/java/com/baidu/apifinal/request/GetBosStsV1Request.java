/*
 * Request with no parameters to the common getbossts endpoint. It asks for verification and
 * expects a GetBosStsV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.GetBosStsV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

public class GetBosStsV1Request extends JsonRequest<GetBosStsV1Model> {

    @Override
    public boolean needVerify() {
        return true;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/common/getbossts";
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
