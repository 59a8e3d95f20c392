/*
 * Response wrapper that adds the unread-count data to BaseModel's fields.
 */
package com.baidu.apifinal.model;

public class UnreadMsgCountV1Model extends BaseModel {
    public UnreadMsgCountV1Data data;
}
