/*
 * Response wrapper that adds the message page to BaseModel's fields.
 */
package com.baidu.apifinal.model;

public class UserMsgListV1Model extends BaseModel {
    public UserMsgListV1Data data;
}
