/*
 * Holds the id and url returned after an audio upload.
 */
package com.baidu.apifinal.model;

public class AudioUploadV1Data {

    public String aid; // 音频id
    public String url; // 上传后的音频url
}
