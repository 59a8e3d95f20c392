/*
 * Holds the new question id and its creation time in seconds.
 */
package com.baidu.apifinal.model;

public class AskV1Data {

    public String qid; // 问题id
    public long createTime; // 提交时间(s)，Unix时间戳
}
