/*
 * Holds the new follow-up ask id and its creation time.
 */
package com.baidu.apifinal.model;

public class ReplyAskV1Data {

    public String raid; // 追问id
    public long createTime; // 提交时间(s)，Unix时间戳
}
