/*
 * Unread message counts returned in a response, one integer per category.
 */
package com.baidu.apifinal.model;

public class UnreadMsgCountV1Data {
    public int sysUnreadCount;  //系统消息未读数
    public int qrUnreadCount;   //问过的问题添加的新回答
    public int unreadCount;
}
