/*
 * Implements the same set of event interfaces as EventBindingNotifyAll, method for method, but
 * forwards each callback to EventCenterInvoker.notifyTail instead of notifyAll. Each call passes
 * the event interface, the method's name as a string and its arguments in declared order. Both
 * bindings must stay in step with the interfaces: a renamed method or changed parameter list needs
 * its string and arguments changed here and in the notifyAll binding.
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

public class EventBindingNotifyTail extends EventCenterInvoker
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

    @Override
    public void onAppUserChanged() {
        // The target is EventSystemReset, the interface that declares onAppUserChanged.
        notifyTail(EventSystemReset.class, "onAppUserChanged");
    }

    @Override
    public void onClearCache() {
        notifyTail(EventClearCache.class, "onClearCache");
    }

    @Override
    public void onNewAnswerArrive(String sendId) {
        notifyTail(EventReceiveNewAnswer.class, "onNewAnswerArrive", sendId);
    }

    @Override
    public void onQBRefresh(String url) {
        notifyTail(EventQBWebviewRefresh.class, "onQBRefresh", url);
    }

    @Override
    public void onRefreshFocusStatus(int fromType, int focus, int position) {
        // The value named focus here is delivered as the interface's addOrCancel parameter by
        // position.
        notifyTail(EventRefreshFocusStatus.class, "onRefreshFocusStatus", fromType, focus, position);
    }

    @Override
    public void onRefreshSupportStatus(String recordId, int thumbCount, String msg) {
        notifyTail(EventRefreshSupportStatus.class, "onRefreshSupportStatus", recordId, thumbCount, msg);
    }

    @Override
    public void onReload() {
        notifyTail(EventReload.class, "onReload");
    }

    @Override
    public void onRemoveSpecificCell(BaseModel2 item) {
        notifyTail(EventRemoveSpecificCell.class, "onRemoveSpecificCell", item);
    }

    @Override
    public void onReplyAskList(SmallHouseV1Data bean, int mask) {
        // mask lands in the interface's position parameter; names differ, order decides.
        notifyTail(EventReplyAskList.class, "onReplyAskList", bean, mask);
    }

    @Override
    public void onResendPicMsg(String localId, int msgType) {
        // Picture, text and voice resends all share EventResendMsg; the name string selects the
        // callback.
        notifyTail(EventResendMsg.class, "onResendPicMsg", localId, msgType);
    }

    @Override
    public void onResendTxtMsg(String localId, int msgType) {
        notifyTail(EventResendMsg.class, "onResendTxtMsg", localId, msgType);
    }

    @Override
    public void onResendVoiceMsg(String localId, int msgType, int audioDuration) {
        notifyTail(EventResendMsg.class, "onResendVoiceMsg", localId, msgType, audioDuration);
    }

    @Override
    public void onShareFinish(ResponseCodes errorCode, int shareType, String errMsg) {
        // shareType and errMsg map positionally onto the interface's scene and transaction.
        notifyTail(EventShare.class, "onShareFinish", errorCode, shareType, errMsg);
    }

    @Override
    public void onTopicRefreshDone(List<Topic> topics) {
        notifyTail(EventTopicRefreshDone.class, "onTopicRefreshDone", topics);
    }

    @Override
    public void onTopicSelect(Topic topic) {
        // onTopicSelect is declared on EventTopicRefreshDone, hence that class rather than a
        // separate one.
        notifyTail(EventTopicRefreshDone.class, "onTopicSelect", topic);
    }

    @Override
    public void onUpdateAudioPlayStatus(String id, String url, String path, int len, int status) {
        notifyTail(EventUpdateAudioPlayStatus.class, "onUpdateAudioPlayStatus", id, url, path, len, status);
    }

    @Override
    public void onUpdateUnreadMsgCount(int count) {
        // Message and system unread counts both use EventMsgCount, told apart only by the method
        // name.
        notifyTail(EventMsgCount.class, "onUpdateUnreadMsgCount", count);
    }

    @Override
    public void onUpdateUnreadSysCount(int count) {
        notifyTail(EventMsgCount.class, "onUpdateUnreadSysCount", count);
    }

    @Override
    public void onUserInfoUpdate(NetException exception, UserDetail user) {
        // Exception and user detail are forwarded side by side, so listeners get both values as
        // they are passed.
        notifyTail(EventUserInfo.class, "onUserInfoUpdate", exception, user);
    }

    @Override
    public void onUserLoginStateChange(UserDetail user) {
        notifyTail(EventUserStateChange.class, "onUserLoginStateChange", user);
    }

    @Override
    public void viewBigPic(String imgPath) {
        notifyTail(EventViewBigPic.class, "viewBigPic", imgPath);
    }

}
