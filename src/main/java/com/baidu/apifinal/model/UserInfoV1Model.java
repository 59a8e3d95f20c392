/*
 * Response wrapper that adds the user-info data to BaseModel's fields.
 */
package com.baidu.apifinal.model;

public class UserInfoV1Model extends BaseModel {
    public UserInfoV1Data data;
}
