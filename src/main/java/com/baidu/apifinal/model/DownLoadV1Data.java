/*
 * Holds one download link string for each mobile platform.
 */
package com.baidu.apifinal.model;

public class DownLoadV1Data {

    public String android; // Android下载链接
    public String iOS; // iOS下载链接
}
