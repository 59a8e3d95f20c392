/*
 * Response wrapper that adds the user question page to BaseModel's fields.
 */
package com.baidu.apifinal.model;

public class UserQuestionListV1Model extends BaseModel {
    public UserQuestionListV1Data data;
}
