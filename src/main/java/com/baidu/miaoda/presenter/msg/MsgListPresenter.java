package com.baidu.miaoda.presenter.msg;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.model.Message;
import com.baidu.apifinal.model.UserDetail;
import com.baidu.apifinal.model.UserMsgListV1Model;
import com.baidu.apifinal.request.UserMsgListV1Request;
import com.baidu.common.c.Preferences;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.MsgListActivity;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.event.common.EventMsgCount;
import com.baidu.miaoda.event.common.EventUserStateChange;
import com.baidu.miaoda.model.profile.ProfileItem;
import com.baidu.miaoda.model.profile.TitleOnlyItem;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.net.BaseRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MsgListPresenter extends
        BaseListPresenter<MsgListActivity, UserMsgListV1Model> implements
        EventMsgCount, EventUserStateChange {

    private String mRid = "0";

    private HashSet<String> mMsgIdSet = new HashSet<String>();

    private MsgListActivity mMsgListActivity;

    public MsgListPresenter(Context context, MsgListActivity baseView,
            boolean runActionOnCreated) {
        super(context, baseView, runActionOnCreated);
        this.mMsgListActivity = (MsgListActivity) baseView;
    }

    @Override
    protected BaseRequest<UserMsgListV1Model> genericRequest() {
        if (LoginManager.getInstance().isLogin2())
            return new UserMsgListV1Request(mRid, mRn, 0);
        return null;
    }

    @Override
    public void onUpdateUnreadMsgCount(int count) {
    }

    @Override
    public void onUpdateUnreadSysCount(int count) {
        if (getItems().get(0) instanceof TitleOnlyItem) {
            TitleOnlyItem item = (TitleOnlyItem) getItems().get(0);
            item.unreadCount = count;
            mBaseView.refreshAdapter();
        }
    }

    @Override
    public void onUserLoginStateChange(UserDetail userDetail) {
        if (userDetail != null) {
            reloadData();
        }
    }

    private void parseLatestData(UserMsgListV1Model model) {
        TitleOnlyItem item = new TitleOnlyItem();
        if (model.data == null || model.data.topMessage == null
                || TextUtils.isEmpty(model.data.topMessage.title)) {
            item.title = this.getContext().getString(R.string.no_new_system_msg);
            item.unreadCount = 0;
        } else {
            item.title = model.data.topMessage.title;
            item.unreadCount = model.data.topMessage.unreadCount;
        }

        if (getItems().size() == 0) {
            addItem(item);
        } else {
            getItems().remove(0);
            addItem(0, item);
        }
        parseNextPageData(model);
    }

    private void parseNextPageData(UserMsgListV1Model model) {
        if (model.data != null) {
            Preferences.putInt("UNREAD_MSG_COUNT_" + LoginManager.getInstance().getUid(),
                    model.data.unreadCount);
            EventInvoker.notifyAll(EventMsgCount.class).onUpdateUnreadMsgCount(model.data.unreadCount);
        }
        if (model.data == null || model.data.messageList == null) {
            return;
        }

        List<Message> datas = model.data.messageList;
        List<BaseModel2> profileItems = new ArrayList<BaseModel2>();
        for (int i = 0; i < datas.size(); i++) {
            Message m = datas.get(i);
            ProfileItem item = new ProfileItem();
            item.avatar = m.avatar;
            item.content = m.content;
            item.time = TimeUtil.formatTimeAgo(m.time * 1000L);
            item.url = m.link;
            item.unreadCount = m.unreadCount;
            item.msgId = m.msgId;

            if (i == 0 && getItems().size() == 1) {
                item.isFirst = true;
            } else {
                item.isFirst = false;
            }
            if (!mMsgIdSet.contains(m.msgId)) {
                profileItems.add(item);
                mMsgIdSet.add(m.msgId);
            }
        }

        // load action 2 appends the next page; otherwise insert below the system message item
        if (getLoadAction() == 2) {
            addAll(profileItems);
        } else {
            addAll(1, profileItems);
        }
    }

    @Override
    protected boolean parseData(UserMsgListV1Model data) {
        switch (getLoadAction()) {
            case 0:
            case 1:
                parseLatestData(data);
                break;
            case 2:
                parseNextPageData(data);
                break;
        }

        return true;
    }

    @Override
    public void resetMetaInfo() {
        super.resetMetaInfo();
        mRid = "0";
        mMsgIdSet.clear();
    }

    @Override
    public void updateMeta(boolean success, UserMsgListV1Model model) {
        super.updateMeta(success, model);
        if (model.data != null) {
            mHasMore = model.data.hasMore;
            mRid = model.data.base;
        }
    }
}
