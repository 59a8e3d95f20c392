/*
 * Loads pages of system messages for SystemMsgActivity and turns each message into a DetailItem
 * row. genericRequest builds each request from the inherited mBase and mRn. parseData converts the
 * response into rows. updateMeta then stores hasMore and the returned base, so the next request
 * continues from where this page ended.
 */
package com.baidu.miaoda.presenter.msg;

import android.content.Context;

import com.baidu.apifinal.model.Message;
import com.baidu.apifinal.model.UserMsgListV1Model;
import com.baidu.apifinal.request.UserMsgListV1Request;
import com.baidu.miaoda.activity.msg.SystemMsgActivity;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.event.common.EventMsgCount;
import com.baidu.miaoda.model.profile.DetailItem;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.net.BaseRequest;

import java.util.List;

public class SystemMsgPresenter extends BaseListPresenter<SystemMsgActivity, UserMsgListV1Model> {

    public SystemMsgPresenter(Context context, SystemMsgActivity baseView,
            boolean runActionOnCreated) {
        super(context, baseView, runActionOnCreated);
    }

    @Override
    protected BaseRequest<UserMsgListV1Model> genericRequest() {
        return new UserMsgListV1Request(mBase, mRn, 2);
    }

    /**
     * Publishes the unread count first, so listeners are updated even when the page carries no
     * message list. It always returns true, including when data is missing.
     */
    protected boolean addMessages(UserMsgListV1Model model) {
        if (model.data != null) {
            EventInvoker.notifyAll(EventMsgCount.class).onUpdateUnreadSysCount(model.data.unreadCount);
        }
        if (model.data == null || model.data.messageList == null) {
            return true;
        }

        List<Message> msgs = model.data.messageList;

        for (Message m : msgs) {
            DetailItem item = new DetailItem();
            // The message time is in seconds. The long literal makes the product a long, so
            // 1,500,000,000 s becomes 1,500,000,000,000 ms instead of overflowing int.
            item.time = TimeUtil.formatChineseDateTime(
                    m.time * 1000L);
            item.content = m.content;
            item.url = m.link;
            item.title = m.title;
            item.msgId = m.msgId;
            addItem(item);
        }

        return true;
    }

    @Override
    protected boolean parseData(UserMsgListV1Model data) {
        return addMessages(data);
    }

    @Override
    public void updateMeta(boolean success, UserMsgListV1Model model) {
        super.updateMeta(success, model);
        if (model.data != null) {
            mHasMore = model.data.hasMore;
            mBase = model.data.base;
        }
    }
}
