/*
 * Holds one string of HTML page info for the apply page.
 */
package com.baidu.apifinal.model;

public class ApplyPageV1Data {

    public String info; // 提交申请页面信息,HTML格式
}
