/*
 * Holds a response payload of three strings, one being an access token.
 */
package com.baidu.apifinal.model;

public class GetBosStsV1Data {

    public String accessToken; // 调用者权限许可证
    public String ak;
    public String sk;
}
