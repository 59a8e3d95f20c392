/*
 * Uploads one image file to the submit pictureupload endpoint. It asks for verification and
 * expects a PictureUploadV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.PictureUploadV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

import java.io.File;

public class PictureUploadV1Request extends JsonRequest<PictureUploadV1Model> {

    private File image;

    public PictureUploadV1Request( File image) {
        this.image = image;
    }

    @Override
    public boolean needVerify() {
        return true;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/submit/pictureupload";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {

        // The file is attached under the image key through putFile. Nothing here checks that it
        // exists or how large it is.
        RequestParams params = new RequestParams();
        params.putFile("image", image);
        return params;
    }

}
