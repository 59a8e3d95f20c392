/*
 * Uploads an audio file to the submit audioupload endpoint, together with its size and length. It
 * asks for no verification and expects an AudioUploadV1Model.
 */
package com.baidu.apifinal.request;

import com.baidu.apifinal.model.AudioUploadV1Model;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.net.JsonRequest;
import com.baidu.net.RequestParams;

import java.io.File;

public class AudioUploadV1Request extends JsonRequest<AudioUploadV1Model> {

    private File audio;
    private int audioSize;
    private int audioLen;

    /**
     * audioSize and audioLen are stored as given. Nothing here checks them against the file
     * itself.
     */
    public AudioUploadV1Request(File audio, int audioSize, int audioLen) {
        this.audio = audio;
        this.audioSize = audioSize;
        this.audioLen = audioLen;
    }

    @Override
    public boolean needVerify() {
        return false;
    }

    @Override
    protected String url() {
        return AppConfig.getHost() + "/miaoda/submit/audioupload";
    }

    @Override
    protected int method() {
        return 1;
    }


    @Override
    protected RequestParams params() {

        // The file is attached through putFile, and the two numbers are sent as integer fields
        // next to it, all built fresh on each call.
        RequestParams params = new RequestParams();
        params.putFile("audio", audio);
        params.putInt("audioSize", audioSize);
        params.putInt("audioLen", audioLen);
        return params;
    }
}
