/*
 * Holds the new reply id, its time and a has-answer flag.
 */
package com.baidu.apifinal.model;

public class ReplyV1Data {

    public String rid; // 回帖id
    public long createTime; // 回复提交时间(s)，Unix时间戳
    public boolean hasAnswer; // 是否已经回答
}
