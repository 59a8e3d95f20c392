/*
 * Data part of a user-info response, carrying one user's full details.
 */
package com.baidu.apifinal.model;

public class UserInfoV1Data {
    public UserDetail userInfo;
}
