/*
 * Plain holder pairing a banner image address with its click-through link.
 */
package com.baidu.apifinal.model;

public class AdvBanner {

    public String image; // 图片地址
    public String url; // 点击跳转的链接
}
