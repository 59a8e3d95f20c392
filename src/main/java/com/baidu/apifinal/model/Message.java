/*
 * Plain holder for one message: text, avatar, link, time in seconds and an unread count.
 */
package com.baidu.apifinal.model;

public class Message {

    public String msgId; // 消息id
    public String title; // 标题
    public String content; // 内容
    public String avatar; // 头像地址
    public String link; // 点击打开的链接
    public long time; // 时间，秒
    public int unreadCount; // 未读数
}
