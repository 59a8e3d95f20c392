/*
 * Requests the unread counts of the logged-in user asynchronously and, on success, passes the
 * message count and then the system count to the EventMsgCount proxy from EventInvoker. Logged-out
 * users cause no request at all.
 */
package com.baidu.miaoda.share;

import com.baidu.apifinal.model.UnreadMsgCountV1Model;
import com.baidu.apifinal.request.UnreadMsgCountV1Request;
import com.baidu.miaoda.event.common.EventMsgCount;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.net.Response;

/**
 * Fetches the unread counts of the logged-in user and tells EventMsgCount listeners.
 */
public class UnreadMsgCounter {
    private static final UnreadMsgCounter INSTANCE = new UnreadMsgCounter();

    public static UnreadMsgCounter getInstance() {
        return INSTANCE;
    }

    public void refreshUnreadCount() {
        if (!LoginManager.getInstance().isLogin2()) {
            return;
        }
        new UnreadMsgCountV1Request().sendAsync(new Response.ResultCallback<UnreadMsgCountV1Model>() {
            @Override
            public void onResult(Response<UnreadMsgCountV1Model> response) {
                // A failed response fires no event, so listeners keep the counts they last had.
                if (response.isSuccess()) {
                    EventMsgCount event = EventInvoker.notifyAll(EventMsgCount.class);
                    event.onUpdateUnreadMsgCount(response.data.data.unreadCount);
                    event.onUpdateUnreadSysCount(response.data.data.sysUnreadCount);
                }
            }
        });
    }
}
