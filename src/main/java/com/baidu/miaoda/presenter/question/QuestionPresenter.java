/*
 * Builds the row list for a question page: the question itself, each reply with its follow-up and
 * support rows, or a placeholder when there are no replies. It then patches those rows in place as
 * bus events arrive. parseData dispatches on the load action: 0 or 1 rebuilds from the first page
 * through parseLatestData, and 2 appends replies through parseNextPageData. updateMeta keeps
 * hasMore and base, which genericRequest sends back with the question id to fetch the next page.
 * The event handlers either call reloadData for this question or edit items from getItems() and
 * then ask the view to refresh.
 */
package com.baidu.miaoda.presenter.question;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.model.QbPageAsynV1Model;
import com.baidu.apifinal.model.QuestionDetail;
import com.baidu.apifinal.model.ReplyAskBrief;
import com.baidu.apifinal.model.ReplyBrief;
import com.baidu.apifinal.model.ReplyDetail;
import com.baidu.apifinal.model.SmallHouseV1Data;
import com.baidu.apifinal.model.UserBrief;
import com.baidu.apifinal.request.QbPageAsynV1Request;
import com.baidu.common.c.Preferences;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.activity.question.QuestionActivity;
import com.baidu.miaoda.common.net.ResponseCodes;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.event.common.EventQBWebviewRefresh;
import com.baidu.miaoda.event.common.EventReceiveNewAnswer;
import com.baidu.miaoda.event.common.EventRefreshSupportStatus;
import com.baidu.miaoda.event.common.EventReload;
import com.baidu.miaoda.event.common.EventReplyAskList;
import com.baidu.miaoda.event.common.EventShare;
import com.baidu.miaoda.event.common.EventUpdateAudioPlayStatus;
import com.baidu.miaoda.message2.AskCountItem;
import com.baidu.miaoda.message2.AskItem;
import com.baidu.miaoda.message2.AskTextItem;
import com.baidu.miaoda.message2.AudioQuestionItem;
import com.baidu.miaoda.message2.EmptyReplyItem;
import com.baidu.miaoda.message2.FlagItem;
import com.baidu.miaoda.message2.QuestionDetailItem;
import com.baidu.miaoda.message2.QuestionMediaItem;
import com.baidu.miaoda.message2.QuestionReplyDetailItem;
import com.baidu.miaoda.message2.ReplyAskItem;
import com.baidu.miaoda.message2.ReplyDetailItem;
import com.baidu.miaoda.message2.ReplyMediaItem;
import com.baidu.miaoda.message2.UserBriefItem;
import com.baidu.miaoda.message2.UserItem;
import com.baidu.miaoda.message2.UserListItem;
import com.baidu.miaoda.message2.UserQuestionHeader;
import com.baidu.miaoda.message2.UserQuestionItem;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.share.UserManager;
import com.baidu.net.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class QuestionPresenter extends BaseListPresenter<QuestionActivity, QbPageAsynV1Model>
        implements EventQBWebviewRefresh, EventReceiveNewAnswer, EventRefreshSupportStatus,
        EventReload, EventReplyAskList, EventShare, EventUpdateAudioPlayStatus {

    /**
     * Same object as mBaseView, kept with its concrete type so that activity methods such as
     * setDuration and hideAnswerButton can be called without casts.
     */
    private QuestionActivity mActivity;

    public QuestionPresenter(Context context, QuestionActivity baseView,
            boolean runActionOnCreated, String loginLink) {
        super(context, baseView, runActionOnCreated);
        this.mActivity = baseView;
    }

    @Override
    protected BaseRequest<QbPageAsynV1Model> genericRequest() {
        // Each request carries the paging base last stored by updateMeta, plus the fixed arguments
        // 10 and 1.
        return new QbPageAsynV1Request(mActivity.questionId, mBase, 10, 1);
    }

    @Override
    public void onQBRefresh(String qid) {
        // Events for other questions are ignored, and a null qid never matches. A match reloads
        // the whole list rather than patching it.
        if (mActivity.questionId.equals(qid)) {
            reloadData();
        }
    }

    @Override
    public void onNewAnswerArrive(String qid) {
        if (mActivity.questionId.equals(qid)) {
            reloadData();
        }
    }

    @Override
    public void onRefreshSupportStatus(String questionId, int status, String lid) {
        // Patches only the first QuestionReplyDetailItem whose reply rid equals the questionId
        // argument, then stops. Status 3 sets thankStatus. Status 1 sets evaluateStatus to 1,
        // increments thumbUpCount, and sets adoptStatus when lid is the uid of the activity's
        // question owner. Status 2 increments thumbDownCount. Status 0 resets evaluateStatus, and
        // any other status changes nothing. The adapter is refreshed even when no row matched.
        ArrayList<BaseModel2> items = getItems();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                BaseModel2 baseModel = items.get(i);
                if (baseModel instanceof QuestionReplyDetailItem) {
                    QuestionReplyDetailItem item = (QuestionReplyDetailItem) baseModel;
                    if (item.reply.rid.equals(questionId)) {
                        if (status == 3) {
                            item.reply.thankStatus = 1;
                        } else if (status == 1) {
                            item.reply.evaluateStatus = 1;
                            item.reply.thumbUpCount += 1;
                            if (lid.equals(mActivity.question.userBrief.uid)) {
                                item.reply.adoptStatus = 1;
                            }
                        } else if (status == 2) {
                            item.reply.evaluateStatus = 2;
                            item.reply.thumbDownCount += 1;
                        } else if (status == 0) {
                            item.reply.evaluateStatus = 0;
                        }
                        break;
                    }
                }
            }
        }
        mBaseView.refreshAdapter();
    }

    @Override
    public void onReplyAskList(SmallHouseV1Data data, int index) {
        // Replaces the single row at index with the expanded follow-up list; a null or empty list
        // leaves the rows untouched. Each ask yields an AskTextItem plus one more row:
        // ReplyAskItem when it has pictures, else AskCountItem when it has audio, else AskItem.
        // For two asks where only the first has pictures, one row becomes five: text,
        // ReplyAskItem, text, AskItem, FlagItem.
        if (data.replyAskList != null && data.replyAskList.size() > 0) {
            List<BaseModel2> items = new ArrayList<BaseModel2>();
            FlagItem flagItem = new FlagItem();
            for (int i = 0; i < data.replyAskList.size(); i++) {
                ReplyAskBrief ask = data.replyAskList.get(i);
                AskTextItem askItem = new AskTextItem();
                askItem.replyAsk = ask;
                askItem.ownerUid = data.questionBrief.userBrief.uid;
                items.add(askItem);
                if (ask.picList != null && ask.picList.size() > 0) {
                    ReplyAskItem replyAskItem = new ReplyAskItem();
                    replyAskItem.replyAsk = ask;
                    items.add(replyAskItem);
                } else if (ask.audioList != null && ask.audioList.size() > 0) {
                    AskCountItem askCountItem = new AskCountItem();
                    askCountItem.replyAsk = ask;
                    items.add(askCountItem);
                } else {
                    AskItem item = new AskItem();
                    item.replyAsk = ask;
                    items.add(item);
                }
                // Overwritten on every pass, so the cursor ends as the raid of the last ask in the
                // list.
                flagItem.cursor = ask.raid;
            }
            flagItem.qid = data.questionBrief.qid;
            // The rid comes from the first ask, and the FlagItem is always appended after all the
            // asks.
            flagItem.rid = data.replyAskList.get(0).rid;
            flagItem.hasMore = data.hasMore;
            items.add(flagItem);
            // The old row is removed before addAll, so the new rows take over its position instead
            // of pushing it further down.
            getItems().remove(index);
            addAll(index, items);
            ((QuestionActivity) mBaseView).appendData(getItems());
        }
    }

    @Override
    public void onUpdateAudioPlayStatus(String clazz,
            String viewClass, String audioId, int status, int index) {
        // Only events tagged with exactly this activity's simple class name are handled.
        if (!TextUtils.isEmpty(clazz) && !clazz.contains("_")
                && clazz.equals(QuestionActivity.class.getSimpleName())) {
            ArrayList<BaseModel2> datas = getItems();
            for (int i = 0; i < datas.size(); i++) {
                BaseModel2 baseData = datas.get(i);
                // Every ReplyMediaItem or AskCountItem that has an audio list gets a play status:
                // the row at position index takes status, and all others are set to 12. A row of
                // either type without an audio list keeps its current status.
                if (baseData instanceof ReplyMediaItem) {
                    ReplyMediaItem item = (ReplyMediaItem) baseData;
                    if (item.reply.audioList != null) {
                        if (index == i) {
                            item.playStatus = status;
                        } else {
                            item.playStatus = 12;
                        }
                    }
                }

                if (baseData instanceof AskCountItem) {
                    AskCountItem item = (AskCountItem) baseData;
                    if (item.replyAsk.audioList != null) {
                        if (index == i) {
                            item.playStatus = status;
                        } else {
                            item.playStatus = 12;
                        }
                    }
                }
            }
            mBaseView.refreshAdapter();
        }
    }

    private UserItem buildGiveAnswerItem(UserBrief user, QuestionDetail question) {
        UserItem item = new UserItem();
        item.avatarUrl = user.icon;
        item.name = user.uname;
        // waitingCount is derived from createTime rather than read from the response. For example,
        // createTime 1500000456 gives 456 + 123 = 579. For non-negative times the value lies
        // between 123 and 1122.
        item.waitingCount = (int) (question.createTime % 1000 + 123);
        item.qid = question.qid;

        return item;
    }

    private EmptyReplyItem buildNoAnswerItem() {
        return new EmptyReplyItem();
    }

    private UserQuestionItem buildQuestionTxtItem(QuestionDetail question) {
        UserQuestionItem item = new UserQuestionItem();
        item.questionBrief = question;
        item.userBrief = question.userBrief;
        return item;
    }

    private UserQuestionHeader buildQuestionVideoItem(QuestionDetail question) {
        UserQuestionHeader item = new UserQuestionHeader();
        item.questionBrief = question;
        item.userBrief = question.userBrief;

        return item;
    }

    /**
     * The caller must ensure audioList is non-empty. Only the first clip is used, and building the
     * row also pushes its duration and aid to the activity.
     */
    private AudioQuestionItem buildQuestionVoiceItem(QuestionDetail question) {
        AudioQuestionItem item = new AudioQuestionItem();
        item.playProgress = 0;
        item.questionBrief = question;
        item.userBrief = question.userBrief;
        item.audio = question.audioList.get(0);
        mActivity.setDuration(item.audio.duration);
        mActivity.setAudioId(item.audio.aid);
        return item;
    }

    private BaseModel2 buildReplyPicItem(ReplyDetail reply, QuestionDetail question) {
        QuestionDetailItem item = new QuestionDetailItem();
        item.reply = reply;
        item.question = question;
        return item;
    }

    private BaseModel2 buildReplyShowAskItem(ReplyDetail reply, QuestionDetail question) {
        ReplyDetailItem item = new ReplyDetailItem();
        item.reply = reply;
        item.question = question;
        return item;
    }

    private BaseModel2 buildReplySupportItem(ReplyDetail reply, QuestionDetail question) {
        QuestionReplyDetailItem item = new QuestionReplyDetailItem();
        item.reply = reply;
        item.question = question;
        return item;
    }

    private BaseModel2 buildReplyTxtItem(ReplyDetail reply, QuestionDetail question) {
        QuestionMediaItem item = new QuestionMediaItem();
        item.reply = reply;
        item.question = question;
        return item;
    }

    private UserBriefItem buildReplyUserItem(ReplyBrief reply) {
        UserBriefItem item = new UserBriefItem();
        item.userBrief = reply.userBrief;
        item.time = reply.createTimeFormat;
        return item;
    }

    private BaseModel2 buildReplyVoiceItem(ReplyDetail reply, QuestionDetail question) {
        ReplyMediaItem item = new ReplyMediaItem();
        item.reply = reply;
        item.question = question;

        return item;
    }

    private UserListItem buildWaitingRadarItem(List<UserBrief> users, String qid, long createTime) {
        UserListItem item = new UserListItem();
        item.users = users;

        // createTime is compared in seconds, matching currentTimeMillis / 1000.
        int youAnsweredSeconds = (int) (System.currentTimeMillis() / 1000 - createTime);
        // Elapsed seconds at or below zero are clamped to 1, so log gives 0 and the count is 2.
        // After 600 seconds: ln 600 ≈ 6.397, times 30 ≈ 191.9, plus 2 ≈ 193.9, truncated to 193.
        // The caller's 3600-second window keeps it at or below 247.
        item.spreadCount = (int) (2 + Math.log(youAnsweredSeconds > 0 ? youAnsweredSeconds : 1) * 30);
        // The flag is stored per question and per logged-in user, under HASTENED followed by qid
        // and uid, and defaults to false.
        item.hastened = Preferences.getBoolean("HASTENED" + qid + LoginManager.getInstance()
                .getUid(), false);
        item.createTime = createTime;
        item.qid = qid;
        return item;
    }

    private void parseLatestData(QbPageAsynV1Model data) {
        boolean noAnswer = false;
        // The question row takes one type in priority order: audio, then video, then text.
        if (data.data != null && data.data.question != null) {
            QuestionDetail question = data.data.question;
            if (question.audioList != null && question.audioList.size() > 0) {
                addItem(buildQuestionVoiceItem(question));
            } else if (question.videoList != null && question.videoList.size() > 0) {
                addItem(buildQuestionVideoItem(question));
            } else {
                addItem(buildQuestionTxtItem(question));
            }

            // hideAnswerButton is called when the logged-in uid owns the question.
            if (question.userBrief.uid.equals(LoginManager.getInstance().getUid())) {
                mActivity.hideAnswerButton();
            }

            mActivity.setShareUrl(question.shareLink);
        }

        // Everything below runs only when replyList is present. A response with a question but no
        // replyList produces only the question row.
        if (data.data != null && data.data.replyList != null) {
            List<ReplyDetail> replys = data.data.replyList;
            QuestionDetail question = data.data.question;
            mActivity.setQuestion(question);

            // Each reply expands to two or three rows. First comes one media row, with audio
            // before pictures before text. Next comes a ReplyDetailItem, only when replyAskCount
            // is positive. A QuestionReplyDetailItem always comes last. For example, a reply with
            // pictures and 2 asks yields QuestionDetailItem, ReplyDetailItem,
            // QuestionReplyDetailItem.
            if (replys.size() > 0) {
                for (int i = 0; i < replys.size(); i++) {
                    if ((replys.get(i).audioList != null) && (replys.get(i).audioList.size() > 0)) {
                        addItem(buildReplyVoiceItem(replys.get(i), question));
                    } else if ((replys.get(i).picList != null)
                            && (replys.get(i).picList.size() > 0)) {
                        addItem(buildReplyPicItem(replys.get(i), question));
                    } else {
                        addItem(buildReplyTxtItem(replys.get(i), question));
                    }

                    if (replys.get(i).replyAskCount > 0) {
                        addItem(buildReplyShowAskItem(replys.get(i), question));
                    }

                    addItem(buildReplySupportItem(replys.get(i), question));
                }
            } else {
                // With no replies, the placeholder depends on the viewer. The logged-in asker gets
                // the waiting row for 3600 seconds after creation, then the empty row. Any other
                // logged-in user, and anyone not logged in, gets the UserItem from
                // buildGiveAnswerItem, and noAnswer is set.
                String uid = LoginManager.getInstance().getUid();
                if (LoginManager.getInstance().isLogin2() && !TextUtils.isEmpty(uid)) {
                    if (uid.equals(question.userBrief.uid)) {

                        if (System.currentTimeMillis() / 1000 - question.createTime < 3600) {
                            addItem(buildWaitingRadarItem(data.data.userList, question.qid,
                                    question.createTime));
                        } else {
                            addItem(buildNoAnswerItem());
                        }
                    } else {
                        UserBrief loginUser = new UserBrief();
                        loginUser.uname = LoginManager.getInstance().getUsername();
                        // The stored profile is null until it has been fetched once.
                        if (UserManager.getInstance().getCurrentUser() != null) {
                            loginUser.icon = UserManager.getInstance().getCurrentUser().icon;
                        }
                        addItem(buildGiveAnswerItem(loginUser, question));
                        noAnswer = true;
                    }
                } else {
                    // Without a login the row is built from an empty UserBrief, so its name and
                    // icon stay unset.
                    addItem(buildGiveAnswerItem(new UserBrief(), question));
                    noAnswer = true;
                }

            }

            // The button is also hidden when the response sets isReplier to 1, or when a
            // buildGiveAnswerItem row was added.
            if (data.data.isReplier == 1 || noAnswer) {
                mActivity.hideAnswerButton();
            }
        }
    }

    /**
     * Appends the next page using the same per-reply expansion as parseLatestData, without a
     * question row or empty-state placeholder.
     */
    private void parseNextPageData(QbPageAsynV1Model data) {
        if (data.data != null && data.data.replyList != null) {
            QuestionDetail question = data.data.question;

            List<ReplyDetail> replys = data.data.replyList;

            for (int i = 0; i < replys.size(); i++) {
                if ((replys.get(i).audioList != null) && (replys.get(i).audioList.size() > 0)) {
                    addItem(buildReplyVoiceItem(replys.get(i), question));
                } else if ((replys.get(i).picList != null) && (replys.get(i).picList.size() > 0)) {
                    addItem(buildReplyPicItem(replys.get(i), question));
                } else {
                    addItem(buildReplyTxtItem(replys.get(i), question));
                }

                if (replys.get(i).replyAskCount > 0) {
                    addItem(buildReplyShowAskItem(replys.get(i), question));
                }

                addItem(buildReplySupportItem(replys.get(i), question));
            }
        }
    }

    @Override
    protected boolean parseData(QbPageAsynV1Model data) {
        // Load actions other than 0, 1 and 2 add no rows, and true is returned in every case.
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
    public void updateMeta(boolean success, QbPageAsynV1Model model) {
        // Runs after the parent's bookkeeping. A response without data keeps the previous hasMore
        // and base.
        super.updateMeta(success, model);
        if (model.data != null) {
            mHasMore = model.data.hasMore;
            mBase = model.data.base;
        }
    }

    @Override
    public void onReload() {
        reloadData();
    }

    @Override
    public void onShareFinish(ResponseCodes shareTo, int error, String errorMsg) {
    }
}
