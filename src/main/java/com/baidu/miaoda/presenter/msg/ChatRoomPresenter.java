/*
 * Builds the chat-room list for one question. Each response page of replies and follow-ups becomes
 * timestamped message rows, placed right when the sender is the logged-in user and left otherwise.
 * The page is collected into a fresh list, which is appended when the load action is 0 or the list
 * is empty, and put above the existing rows when the action is 2. When mHasMore is false, the
 * question itself is placed at the top under its own time title. updateMeta keeps the raid of the
 * first reply, and genericRequest sends it on the next request. mPicList holds the picture URLs in
 * display order so viewBigPic can open a preview at the tapped image; parseData, the question
 * builders and addPicture all add to it. Event callbacks resend failed messages after removing
 * their rows, and they sync the play state across voice rows.
 */
package com.baidu.miaoda.presenter.msg;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.model.Audio;
import com.baidu.apifinal.model.BDImage;
import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.ReplyAskBrief;
import com.baidu.apifinal.model.SmallHouseV1Model;
import com.baidu.apifinal.request.SmallHouseV1Request;
import com.baidu.common.widgets.mediapicker.activity.ImagePreviewActivity;
import com.baidu.common.widgets.mediapicker.model.ImageItem;
import com.baidu.common.widgets.mediapicker.model.ImagePreviewConfig;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.activity.msg.ChatRoomActivity;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.event.common.EventResendMsg;
import com.baidu.miaoda.event.common.EventUpdateAudioPlayStatus;
import com.baidu.miaoda.event.common.EventViewBigPic;
import com.baidu.miaoda.model.feed.AnswerFeedItem;
import com.baidu.miaoda.model.feed.ArticleFeedItem;
import com.baidu.miaoda.model.feed.BaseFeedItem;
import com.baidu.miaoda.model.feed.GalleryFeedItem;
import com.baidu.miaoda.model.feed.ReplyFeedItem;
import com.baidu.miaoda.model.feed.SpecialFeedItem;
import com.baidu.miaoda.model.feed.TagFeedItem;
import com.baidu.miaoda.model.feed.TextFeedItem;
import com.baidu.miaoda.model.feed.TitleFeedItem;
import com.baidu.miaoda.model.feed.VideoFeedItem;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.net.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomPresenter extends BaseListPresenter<ChatRoomActivity, SmallHouseV1Model>
        implements EventResendMsg, EventUpdateAudioPlayStatus, EventViewBigPic {

    /**
     * A typed reference to the same activity the base class holds; it supplies the room ids and
     * receives the title, scrolling, send and refresh calls.
     */
    private ChatRoomActivity mActivity;
    /**
     * Picture URLs in on-screen order: pictures from older pages and from the question go in
     * front, and pictures the user sends go at the end.
     */
    private List<ImageItem> mPicList = new ArrayList<ImageItem>();
    /**
     * The cursor sent with each request; it starts as "all" and is replaced by the first reply's
     * raid after every non-empty page.
     */
    public String mRaid = "all";

    public ChatRoomPresenter(Context context, ChatRoomActivity fragment, boolean cacheEnabled) {
        super(context, fragment, cacheEnabled);
        mActivity = fragment;
    }

    @Override
    protected BaseRequest<SmallHouseV1Model> genericRequest() {
        // The room id and rid come from the activity, and mRaid decides which page of replies
        // comes back.
        return new SmallHouseV1Request(mActivity.roomId, mActivity.rid, mRn, 2, mRaid);
    }

    @Override
    protected boolean parseData(final SmallHouseV1Model smallHouseV1Model) {
        // Without a logged-in uid no rows, title or question are built, but the load still reports
        // success.
        String uid = LoginManager.getInstance().getUid();
        List<BaseModel2> items = new ArrayList<BaseModel2>();
        if (TextUtils.isEmpty(uid)) {
            return true;
        }
        if (smallHouseV1Model.data != null && smallHouseV1Model.data.replyAskList != null && smallHouseV1Model.data.replyAskList.size() > 0) {
            // The new page goes above the existing rows, so the old top title is no longer first;
            // the cast assumes that row 0 is a feed item.
            if (getItems().size() > 0) {
                // 去掉原来qid对应的非首项的First标签
                BaseFeedItem oldTitleItem = (BaseFeedItem) getItems().get(0);
                oldTitleItem.isFirst = false;
            }
            List<ImageItem> picList = new ArrayList<ImageItem>();
            List<ReplyAskBrief> replyAskList = smallHouseV1Model.data.replyAskList;
            for (int i = 0; i < replyAskList.size(); ++i) {
                ReplyAskBrief replyAskBrief = replyAskList.get(i);
                // Entries with createTime 0 are skipped entirely: they get neither a row nor a
                // title.
                if (0 == replyAskBrief.createTime) {
                    continue;
                }
                // createTime is in seconds, so a gap over 600 means more than ten minutes since
                // the previous entry; e.g. 1000 then 1700 gives 700, so a title is added. The text
                // is formatted from milliseconds, hence the * 1000. When the previous entry had
                // createTime 0, the gap is the whole timestamp and a title is added.
                if (i == 0 || replyAskBrief.createTime - replyAskList.get(i - 1).createTime > 600) {
                    TitleFeedItem titleFeedItem = new TitleFeedItem(TimeUtil.formatChineseDateTime(replyAskBrief.createTime * 1000));
                    // Only the title of entry 0 is flagged, as the top of this page.
                    if (i == 0) {
                        // 提问那个时间标签，标记为Qid对应的第一个Title
                        titleFeedItem.isFirst = true;
                    }
                    items.add(titleFeedItem);
                }
                // Messages from the logged-in user become right-side rows, and all others become
                // left-side rows with the sender's icon and uid. cType 1 gives a text row, 2
                // picture rows and 3 voice rows; any other value adds no row.
                if (uid.equals(replyAskBrief.userBrief.uid)) {
                    switch (replyAskBrief.cType) {
                        case 1:
                            items.add(buildTxtRightItem(replyAskBrief));
                            break;
                        case 2:
                            // Each picture gets its own row, and its URL is queued for the preview
                            // list in the same order.
                            for (BDImage image : replyAskBrief.picList) {
                                items.add(buildPictureRightItem(replyAskBrief, image));
                                picList.add(new ImageItem(image.url));
                            }
                            break;
                        case 3:
                            // Each audio clip gets its own row that carries the entry's time, raid
                            // and rid.
                            for (Audio audio : replyAskBrief.audioList) {
                                items.add(buildVoiceRightItem(audio, replyAskBrief.createTime, replyAskBrief.raid, replyAskBrief.rid));
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (replyAskBrief.cType) {
                        case 1:
                            items.add(buildTxtLeftItem(replyAskBrief));
                            break;
                        case 2:
                            for (BDImage image : replyAskBrief.picList) {
                                items.add(buildPictureLeftItem(replyAskBrief, image));
                                picList.add(new ImageItem(image.url));
                            }
                            break;
                        case 3:
                            for (Audio audio : replyAskBrief.audioList) {
                                items.add(buildVoiceLeftItem(audio, replyAskBrief.createTime, replyAskBrief.raid, replyAskBrief.rid, replyAskBrief.userBrief.icon, replyAskBrief.userBrief.uid));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // This page is older than the rows already shown, so its pictures go in front; on an
            // empty list both branches give the same result.
            if (mPicList.size() > 0) {
                mPicList.addAll(0, picList);
            } else {
                mPicList.addAll(picList);
            }
        }

        // The activity gets the new rows before they are added to the list.
        mActivity.scrollToLatest(items);
        addData(items);

        if (smallHouseV1Model.data != null && smallHouseV1Model.data.questionBrief != null) {
            QuestionBrief questionBrief = smallHouseV1Model.data.questionBrief;
            // If the current user asked the question, the header shows the first reply's sender;
            // otherwise it shows the asker. An onlineState of 1 shows as online.
            if (uid.equals(questionBrief.userBrief.uid)) {
                // With no replies, the title and status are left unchanged for the asker.
                if (smallHouseV1Model.data.replyAskList != null && smallHouseV1Model.data.replyAskList.size() > 0) {
                    mActivity.setTitleText(smallHouseV1Model.data.replyAskList.get(0).userBrief.uname);
                    mActivity.setStatusOnline(smallHouseV1Model.data.replyAskList.get(0).userBrief.onlineState == 1 ? true : false);
                }
            } else {
                mActivity.setTitleText(questionBrief.userBrief.uname);
                // 设置在线状态
                mActivity.setStatusOnline(questionBrief.userBrief.onlineState == 1 ? true : false);
            }
            // 设置N个answer的显示
            mActivity.showOtherAnswer(smallHouseV1Model.data.questionBrief.replyCount);
            // Once no older pages remain, the question itself becomes the top row. It is a voice
            // row built from its first audio clip when it has any, otherwise a text-and-picture
            // row.
            if (!mHasMore) {
                List<Audio> voiceList = questionBrief.audioList;
                // The old top title loses its first flag because addTimeHead puts a new first
                // title above the question.
                if (getItems().size() > 0) {
                    BaseModel2 oldTitleItem = getItems().get(0);
                    if (oldTitleItem instanceof TitleFeedItem) {
                        ((TitleFeedItem) oldTitleItem).isFirst = false;
                    }
                    if (uid.equals(questionBrief.userBrief.uid)) {
                        if (voiceList.size() == 0) {
                            GalleryFeedItem rightItem = buildQuestionRightItem(questionBrief);
                            addItem(0, rightItem);
                        } else {
                            ReplyFeedItem replyFeedItem = buildVoiceRightItem(voiceList.get(0), questionBrief.createTime, null, null);
                            addItem(0, replyFeedItem);
                        }
                    } else {
                        if (voiceList.size() == 0) {
                            addItem(0, buildQuestionLeftItem(questionBrief));
                        } else {
                            AnswerFeedItem answerFeedItem = buildVoiceLeftItem(voiceList.get(0), questionBrief.createTime, null, null, questionBrief.userBrief.icon, questionBrief.userBrief.uid);
                            addItem(0, answerFeedItem);
                        }
                    }
                } else {
                    if (uid.equals(questionBrief.userBrief.uid)) {
                        if (voiceList.size() == 0) {
                            addItem(buildQuestionRightItem(questionBrief));
                        } else {
                            addItem(buildVoiceRightItem(voiceList.get(0), questionBrief.createTime, null, null));
                        }
                    } else {
                        if (voiceList.size() == 0) {
                            addItem(buildQuestionLeftItem(questionBrief));
                        } else {
                            addItem(buildVoiceLeftItem(voiceList.get(0), questionBrief.createTime, null, null, questionBrief.userBrief.icon, questionBrief.userBrief.uid));
                        }
                    }
                }
                // The question's time title goes to index 0, above the question row.
                addTimeHead(questionBrief.createTime);
            }
        }
        return true;
    }

    @Override
    public void updateMeta(boolean isRefresh, SmallHouseV1Model data) {
        super.updateMeta(isRefresh, data);
        if (data.data != null) {
            // mHasMore is updated only when the response has data.
            mHasMore = data.data.hasMore;
            if (data.data.replyAskList != null && data.data.replyAskList.size() > 0) {
                mRaid = data.data.replyAskList.get(0).raid;
                // A null raid is stored as an empty string rather than null.
                if (mRaid == null) {
                    mRaid = "";
                }
            }
        }
    }

    /**
     * Load action 0, or any load into an empty list, appends the page; action 2 puts it above the
     * existing rows; any other action on a non-empty list adds nothing.
     */
    private void addData(List<BaseModel2> items) {
        if (getLoadAction() == 0 || getItems().size() == 0) {
            addAll(items);
        } else if (getLoadAction() == 2) {
            addAll(0, items);
        }
    }

    /**
     * Right-side text row; unlike the left-side builder, it sets no icon or uid.
     */
    private TagFeedItem buildTxtRightItem(ReplyAskBrief replyAskBrief) {
        TagFeedItem item = new TagFeedItem();
        item.content = replyAskBrief.content;
        item.createTime = replyAskBrief.createTime;
        item.raid = replyAskBrief.raid;
        item.rid = replyAskBrief.rid;
        return item;
    }

    /**
     * The left-side text row carries the sender's icon and uid along with the content, time and
     * ids.
     */
    private SpecialFeedItem buildTxtLeftItem(ReplyAskBrief replyAskBrief) {
        SpecialFeedItem item = new SpecialFeedItem();
        item.icon = replyAskBrief.userBrief.icon;
        item.content = replyAskBrief.content;
        item.createTime = replyAskBrief.createTime;
        item.raid = replyAskBrief.raid;
        item.rid = replyAskBrief.rid;
        item.uid = replyAskBrief.userBrief.uid;
        return item;
    }

    /**
     * Left-side question row with the question's pictures and its first video, if any.
     */
    private VideoFeedItem buildQuestionLeftItem(QuestionBrief questionBrief) {
        VideoFeedItem item = new VideoFeedItem();
        item.icon = questionBrief.userBrief.icon;
        item.content = questionBrief.content;
        item.createTime = questionBrief.createTime;
        item.uid = questionBrief.userBrief.uid;
        item.images = questionBrief.picList;
        if (questionBrief.videoList != null && questionBrief.videoList.size() > 0) {
            item.video = questionBrief.videoList.get(0);
        }
        // Walking the pictures backwards and inserting each one at index 0 keeps their order at
        // the front of mPicList; e.g. pictures [a, b] with mPicList [x] give [b, x] and then [a,
        // b, x].
        for (int i = questionBrief.picList.size() - 1; i >= 0; --i) {
            BDImage image = questionBrief.picList.get(i);
            ImageItem pic = new ImageItem(image.url);
            if (mPicList.size() > 0) {
                mPicList.add(0, pic);
            } else {
                mPicList.add(pic);
            }
        }
        return item;
    }

    /**
     * Builds the same row as buildQuestionLeftItem but with the right-side type, for the user's
     * own question.
     */
    private GalleryFeedItem buildQuestionRightItem(QuestionBrief questionBrief) {
        GalleryFeedItem item = new GalleryFeedItem();
        item.icon = questionBrief.userBrief.icon;
        item.content = questionBrief.content;
        item.createTime = questionBrief.createTime;
        item.uid = questionBrief.userBrief.uid;
        item.images = questionBrief.picList;
        if (questionBrief.videoList != null && questionBrief.videoList.size() > 0) {
            item.video = questionBrief.videoList.get(0);
        }
        for (int i = questionBrief.picList.size() - 1; i >= 0; --i) {
            BDImage image = questionBrief.picList.get(i);
            ImageItem pic = new ImageItem(image.url);
            if (mPicList.size() > 0) {
                mPicList.add(0, pic);
            } else {
                mPicList.add(pic);
            }
        }
        return item;
    }

    /**
     * Voice rows start with state 0; for the question row, raid and rid are null.
     */
    private AnswerFeedItem buildVoiceLeftItem(Audio audio, long createTime, String raid, String rid, String icon, String uid) {
        AnswerFeedItem item = new AnswerFeedItem();
        item.icon = icon;
        item.duration = audio.duration;
        item.url = audio.url;
        item.state = 0;
        item.aid = audio.aid;
        item.createTime = createTime;
        item.raid = raid;
        item.rid = rid;
        item.uid = uid;
        return item;
    }

    /**
     * Right-side voice row; it sets no icon or uid.
     */
    private ReplyFeedItem buildVoiceRightItem(Audio audio, long createTime, String raid, String rid) {
        ReplyFeedItem item = new ReplyFeedItem();
        item.duration = audio.duration;
        item.url = audio.url;
        item.state = 0;
        item.aid = audio.aid;
        item.createTime = createTime;
        item.raid = raid;
        item.rid = rid;
        return item;
    }

    /**
     * Left-side row for one picture of a reply; it keeps the image's pid.
     */
    private ArticleFeedItem buildPictureLeftItem(final ReplyAskBrief replyAskBrief, final BDImage image) {
        ArticleFeedItem item = new ArticleFeedItem();
        item.icon = replyAskBrief.userBrief.icon;
        item.url = image.url;
        item.createTime = replyAskBrief.createTime;
        item.raid = replyAskBrief.raid;
        item.rid = replyAskBrief.rid;
        item.pid = image.pid;
        item.uid = replyAskBrief.userBrief.uid;
        return item;
    }

    /**
     * Right-side picture row; it sets no icon or uid.
     */
    private TextFeedItem buildPictureRightItem(final ReplyAskBrief replyAskBrief, final BDImage image) {
        TextFeedItem item = new TextFeedItem();
        item.url = image.url;
        item.createTime = replyAskBrief.createTime;
        item.raid = replyAskBrief.raid;
        item.rid = replyAskBrief.rid;
        item.pid = image.pid;
        return item;
    }

    @Override
    public void onResendTxtMsg(String content, int position) {
        // position is the failed row's index. When the row above it is a time title, both go:
        // removing position - 1 twice drops the title and then the message that shifted into its
        // place. An out-of-range position removes nothing, and the message is sent again either
        // way.
        if (position <= getItems().size() - 1) {
            if (getItems().get(position - 1) instanceof TitleFeedItem) {
                getItems().remove(position - 1);
                getItems().remove(position - 1);
            } else {
                getItems().remove(position);
            }
        }
        mActivity.sendTextInput(content);
    }

    @Override
    public void onResendVoiceMsg(String url, int duration, int position) {
        // The rows are removed as in the text case, then the clip is sent again by URL and
        // duration.
        if (position <= getItems().size() - 1) {
            if (getItems().get(position - 1) instanceof TitleFeedItem) {
                getItems().remove(position - 1);
                getItems().remove(position - 1);
            } else {
                getItems().remove(position);
            }
        }
        mActivity.sendVoiceInput(url, duration);
    }

    @Override
    public void onResendPicMsg(String url, int position) {
        // The rows are removed as in the text case, then the picture is sent again from its URL.
        if (position <= getItems().size() - 1) {
            if (getItems().get(position - 1) instanceof TitleFeedItem) {
                getItems().remove(position - 1);
                getItems().remove(position - 1);
            } else {
                getItems().remove(position);
            }
        }
        mActivity.sendPictureInput(url);

    }

    @Override
    public void onUpdateAudioPlayStatus(String from, String url, String aid, int playStatus, int position) {
        // Only events whose source is exactly the ChatRoomActivity simple name are applied;
        // sources in the activity_fragment form are ignored.
        if (TextUtils.isEmpty(from)) {
            return;
        }
        if (from.contains("_")) {
            return;
        }
        if (!from.equals(ChatRoomActivity.class.getSimpleName())) {
            // 非聊天室的不更新
            return;
        }
        // 更新列表数据
        List<BaseModel2> items = this.getItems();
        for (int i = 0; i < items.size(); i++) {
            BaseModel2 item = items.get(i);
            // Left voice rows match on aid only, while right voice rows match on URL or aid.
            // Matching rows take the new status and every other voice row gets 12; non-voice rows
            // are untouched.
            if (item instanceof AnswerFeedItem) {
                if (!TextUtils.isEmpty(((AnswerFeedItem) item).aid) && ((AnswerFeedItem) item).aid.equals(aid)) {
                    ((AnswerFeedItem) item).playStatus = playStatus;
                } else {
                    ((AnswerFeedItem) item).playStatus = 12;
                }
            } else if (item instanceof ReplyFeedItem) {
                if ((!TextUtils.isEmpty(((ReplyFeedItem) item).url) && ((ReplyFeedItem) item).url.equals(url)) || (!TextUtils.isEmpty(((ReplyFeedItem) item).aid) && ((ReplyFeedItem) item).aid.equals(aid))) {
                    ((ReplyFeedItem) item).playStatus = playStatus;
                } else {
                    ((ReplyFeedItem) item).playStatus = 12;
                }
            }
        }
        mActivity.refreshAdapter();
    }

    /**
     * Adds a time title at the end when the last row is more than 600 seconds old; an empty list
     * gets a first-flagged title instead.
     */
    public void addTimeTail() {
        int size = getItems().size();
        long lastAskTime = System.currentTimeMillis();
        if (size > 0) {
            BaseFeedItem lastItem = (BaseFeedItem) getItems().get(size - 1);
            // The current time in seconds is compared with createTime in seconds; e.g. a row at
            // 1000 with now at 1700 gives 700, so a title is appended. The cast above assumes the
            // last row is a feed item.
            if ((lastAskTime / 1000) - lastItem.createTime > 600) {
                TitleFeedItem titleFeedItem = new TitleFeedItem(TimeUtil.formatChineseDateTime(lastAskTime));
                getItems().add(titleFeedItem);
            }
        } else {
            TitleFeedItem titleFeedItem = new TitleFeedItem(TimeUtil.formatChineseDateTime(lastAskTime));
            titleFeedItem.isFirst = true;
            getItems().add(titleFeedItem);
        }
    }

    /**
     * Takes a time in seconds; the title is always first-flagged and goes to index 0, and both
     * branches do the same thing on an empty list.
     */
    public void addTimeHead(long lastAskTime) {
        int size = getItems().size();
        TitleFeedItem titleFeedItem = new TitleFeedItem(TimeUtil.formatChineseDateTime(lastAskTime * 1000));
        titleFeedItem.isFirst = true;
        if (size > 0) {
            getItems().add(0, titleFeedItem);
        } else {
            getItems().add(titleFeedItem);
        }
    }

    /** A sent picture's local file joins the preview list at the end, as it does on screen. */
    public void addPicture(String path) {
        mPicList.add(new ImageItem(path));
    }

    /**
     * The preview opens at the first entry whose path equals the tapped URL, or at 0 when none
     * matches; the same list is passed as both the images and the selection.
     */
    @Override
    public void viewBigPic(String currentUrl) {
        if (!TextUtils.isEmpty(currentUrl)) {
            ImagePreviewConfig config = new ImagePreviewConfig();
            int mCurrentPosition = 0;
            for (int i = 0; i < mPicList.size(); i++) {
                if (currentUrl.equals(mPicList.get(i).getPath())) {
                    mCurrentPosition = i;
                    break;
                }
            }
            config.currentIndex = mCurrentPosition;
            config.images = mPicList;
            config.selectedImages = mPicList;
            ImagePreviewActivity.start(mActivity, config);
        }
    }
}
