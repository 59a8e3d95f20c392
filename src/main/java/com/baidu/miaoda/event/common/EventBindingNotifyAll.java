/*
 * Implements every listed event interface by forwarding each callback to
 * EventCenterInvoker.notifyAll. Each call passes the event interface, the method's own name as a
 * string and its arguments in the same order. One object can therefore stand in for any of these
 * listener types and hand the call on to the invoker. Renaming or reordering parameters in an
 * interface means updating the matching string and argument list here.
 */
package com.baidu.miaoda.event.common;

import com.baidu.apifinal.model.SmallHouseV1Data;
import com.baidu.apifinal.model.UserDetail;
import com.baidu.common.event.EventCenterInvoker;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.common.net.ResponseCodes;
import com.baidu.miaoda.contents.table.model.Topic;
import com.baidu.net.NetException;

import java.util.List;

public class EventBindingNotifyAll extends EventCenterInvoker
        implements EventClearCache,
        EventMsgCount,
        EventQBWebviewRefresh,
        EventReceiveNewAnswer,
        EventRefreshFocusStatus,
        EventRefreshSupportStatus,
        EventReload,
        EventRemoveSpecificCell,
        EventReplyAskList,
        EventResendMsg,
        EventShare,
        EventSystemReset,
        EventTopicRefreshDone,
        EventUpdateAudioPlayStatus,
        EventUserInfo,
        EventUserStateChange,
        EventViewBigPic {

    /**
     * onAppUserChanged belongs to EventSystemReset, so that interface is the one passed, not one
     * named after the method.
     */
    @Override
    public void onAppUserChanged() {
        notifyAll(EventSystemReset.class, "onAppUserChanged");
    }

    @Override
    public void onClearCache() {
        notifyAll(EventClearCache.class, "onClearCache");
    }

    @Override
    public void onNewAnswerArrive(String sendId) {
        notifyAll(EventReceiveNewAnswer.class, "onNewAnswerArrive", sendId);
    }

    @Override
    public void onQBRefresh(String url) {
        notifyAll(EventQBWebviewRefresh.class, "onQBRefresh", url);
    }

    @Override
    public void onRefreshFocusStatus(int fromType, int focus, int position) {
        // Arguments are passed by position, so this local name focus differs harmlessly from the
        // interface's addOrCancel.
        notifyAll(EventRefreshFocusStatus.class, "onRefreshFocusStatus", fromType, focus, position);
    }

    @Override
    public void onRefreshSupportStatus(String recordId, int thumbCount, String msg) {
        notifyAll(EventRefreshSupportStatus.class, "onRefreshSupportStatus", recordId, thumbCount, msg);
    }

    @Override
    public void onReload() {
        notifyAll(EventReload.class, "onReload");
    }

    @Override
    public void onRemoveSpecificCell(BaseModel2 item) {
        notifyAll(EventRemoveSpecificCell.class, "onRemoveSpecificCell", item);
    }

    @Override
    public void onReplyAskList(SmallHouseV1Data bean, int mask) {
        // mask is passed as the interface's position argument; only the order matters.
        notifyAll(EventReplyAskList.class, "onReplyAskList", bean, mask);
    }

    @Override
    public void onResendPicMsg(String localId, int msgType) {
        // All three resend methods target EventResendMsg and differ only in the method name string
        // and, for voice, the extra audioDuration.
        notifyAll(EventResendMsg.class, "onResendPicMsg", localId, msgType);
    }

    @Override
    public void onResendTxtMsg(String localId, int msgType) {
        notifyAll(EventResendMsg.class, "onResendTxtMsg", localId, msgType);
    }

    @Override
    public void onResendVoiceMsg(String localId, int msgType, int audioDuration) {
        notifyAll(EventResendMsg.class, "onResendVoiceMsg", localId, msgType, audioDuration);
    }

    @Override
    public void onShareFinish(ResponseCodes errorCode, int shareType, String errMsg) {
        // shareType and errMsg fill the interface's scene and transaction parameters by position.
        notifyAll(EventShare.class, "onShareFinish", errorCode, shareType, errMsg);
    }

    @Override
    public void onTopicRefreshDone(List<Topic> topics) {
        notifyAll(EventTopicRefreshDone.class, "onTopicRefreshDone", topics);
    }

    @Override
    public void onTopicSelect(Topic topic) {
        // onTopicSelect shares EventTopicRefreshDone with onTopicRefreshDone, so both forward to
        // the same interface class.
        notifyAll(EventTopicRefreshDone.class, "onTopicSelect", topic);
    }

    @Override
    public void onUpdateAudioPlayStatus(String id, String url, String path, int len, int status) {
        notifyAll(EventUpdateAudioPlayStatus.class, "onUpdateAudioPlayStatus", id, url, path, len, status);
    }

    @Override
    public void onUpdateUnreadMsgCount(int count) {
        // Both unread counters go through EventMsgCount; the name string alone tells message from
        // system count.
        notifyAll(EventMsgCount.class, "onUpdateUnreadMsgCount", count);
    }

    @Override
    public void onUpdateUnreadSysCount(int count) {
        notifyAll(EventMsgCount.class, "onUpdateUnreadSysCount", count);
    }

    @Override
    public void onUserInfoUpdate(NetException exception, UserDetail user) {
        // The exception and user are forwarded together, so listeners receive both values as they
        // are passed in.
        notifyAll(EventUserInfo.class, "onUserInfoUpdate", exception, user);
    }

    @Override
    public void onUserLoginStateChange(UserDetail user) {
        notifyAll(EventUserStateChange.class, "onUserLoginStateChange", user);
    }

    @Override
    public void viewBigPic(String imgPath) {
        notifyAll(EventViewBigPic.class, "viewBigPic", imgPath);
    }

}
