/*
 * One page of messages with a separate top message, paging fields and an unread count.
 */
package com.baidu.apifinal.model;

import java.util.List;

public class UserMsgListV1Data {
    public String base;
    public boolean hasMore;
    public Message topMessage;
    public List<Message> messageList;
    public int unreadCount;
}
