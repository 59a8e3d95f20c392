/*
 * Response wrapper that adds the reply-list page to BaseModel's fields.
 */
package com.baidu.apifinal.model;

public class UserReplyListV1Model extends BaseModel {
    public UserReplyListV1Data data;
}
