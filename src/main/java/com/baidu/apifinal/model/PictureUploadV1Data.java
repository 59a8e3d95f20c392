/*
 * Holds the single image returned after a picture upload.
 */
package com.baidu.apifinal.model;

public class PictureUploadV1Data {

    public BDImage image; // 上传后的图片
}
