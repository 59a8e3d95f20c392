/*
 * Loads one user's asked questions page by page for MyAskFragment and keeps audio play state in
 * the resulting items in step with player events. genericRequest builds each request from the
 * fragment's userId and the cursor mBase, and updateMeta stores the next cursor and the more-pages
 * flag. parseData turns each question into one of three item types through addItem.
 * onUpdateAudioPlayStatus rewrites play status on audio entries and asks the view to redraw.
 */
package com.baidu.miaoda.presenter.user;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.api.ApiEnum;
import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.UserQuestionListV1Model;
import com.baidu.apifinal.request.UserQuestionListV1Request;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.ask.user.MyAskFragment;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.event.common.EventUpdateAudioPlayStatus;
import com.baidu.miaoda.item.AudioEntry;
import com.baidu.miaoda.item.MediaEntry;
import com.baidu.miaoda.item.TimestampEntry;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.net.BaseRequest;

import java.util.ArrayList;

public class MyAskPresenter extends BaseListPresenter<MyAskFragment, UserQuestionListV1Model>
        implements EventUpdateAudioPlayStatus {
    private MyAskFragment mAskFragment;
    public MyAskPresenter(Context context, MyAskFragment baseView, boolean needCache) {
        super(context, baseView, needCache);
        mAskFragment = baseView;
    }

    @Override
    protected BaseRequest<UserQuestionListV1Model> genericRequest() {
        if (!TextUtils.isEmpty(mAskFragment.userId)) {
            // No userId means no request; the page starts at mBase, which updateMeta sets from the
            // previous reply.
            return new UserQuestionListV1Request(mAskFragment.userId, mBase, 15, 2);
        } else {
            return null;
        }
    }

    @Override
    protected boolean parseData(UserQuestionListV1Model model) {
        if (model.data != null && model.data.questionList != null) {
            for (QuestionBrief question : model.data.questionList) {
                // The kind is chosen in order: any video makes a MediaEntry, otherwise any audio
                // makes an AudioEntry, otherwise a TimestampEntry. A question with both video and
                // audio is therefore shown as video.
                if (question.videoList != null && question.videoList.size() > 0) {
                    MediaEntry entry = new MediaEntry();
                    entry.name = question.qid;
                    entry.title = question.content;
                    // MediaEntry fields hold other data here: width is the question status,
                    // checked below against NORMAL, height the reply count, cover the first
                    // video's URL, url that video's cover URL, and size the creation time.
                    entry.width = question.status;
                    entry.cover = question.videoList.get(0).url;
                    entry.height = question.replyCount;
                    if (question.videoList != null && question.videoList.size() > 0) {
                        entry.url = question.videoList.get(0).coverUrl;
                    } else {
                        entry.url = "";
                    }
                    entry.size = question.createTime;
                    String userId = LoginManager.getInstance().getUid();
                    // A video question is listed only when the list belongs to the logged-in user
                    // or its status is NORMAL. Audio and text questions are added whatever their
                    // status.
                    if (!TextUtils.isEmpty(mAskFragment.userId) && (mAskFragment.userId.equals(userId) || entry.width == ApiEnum.QuestionStatus.NORMAL)) {
                        addItem(entry);
                    }
                } else if (question.audioList != null && question.audioList.size() > 0) {
                    AudioEntry entry = new AudioEntry();
                    entry.name = question.qid;
                    // position carries the reply count, and only the first audio clip is kept.
                    entry.position = question.replyCount;
                    entry.timestamp = question.createTime;
                    entry.audio = question.audioList.get(0);
                    addItem(entry);
                } else {
                    TimestampEntry entry = new TimestampEntry();
                    entry.name = question.qid;
                    entry.title = question.content;
                    entry.count = question.replyCount;
                    // The source is the first picture URL, or an empty string when the question
                    // has no pictures.
                    if (question.picList != null && question.picList.size() > 0) {
                        entry.source = question.picList.get(0).url;
                    } else {
                        entry.source = "";
                    }
                    entry.timestamp = question.createTime;
                    addItem(entry);
                }
            }
        }
        return true;
    }

    @Override
    public void updateMeta(boolean page1, UserQuestionListV1Model model) {
        super.updateMeta(page1, model);
        if (model.data != null) {
            // Saves the cursor and the more-pages flag for the next request; when the reply has no
            // data, both keep their previous values.
            mBase = model.data.base;
            mHasMore = model.data.hasMore;
        }
    }

    @Override
    public void onUpdateAudioPlayStatus(String tag, String mId, String mUrl, int playStatus, int position) {

        // A tag with no underscore is dropped. One that splits into two or more parts must start
        // with the fragment's activityName, followed by MyAskFragment's simple class name.
        if (TextUtils.isEmpty(tag) || !tag.contains("_")) {
            return;
        }
        String[] nameArray = tag.split("_");
        if (nameArray.length >= 2) {
            String name1 = nameArray[0];
            String name2 = nameArray[1];
            if (!name1.equals(mAskFragment.activityName) || !name2
                    .equals(MyAskFragment.class.getSimpleName())) {
                return;
            }
        }
        ArrayList<BaseModel2> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            BaseModel2 model = items.get(i);
            if (model instanceof AudioEntry) {
                AudioEntry entry = (AudioEntry) model;
                if (entry.audio != null) {
                    // Index i counts all items, audio or not, so position is an index into the
                    // full list. The matching audio entry gets playStatus, and every other audio
                    // entry with a clip gets 12.
                    if (position == i) {
                        entry.bitrate = playStatus;
                    } else {
                        entry.bitrate = 12;
                    }
                }
            }
        }
        mBaseView.notifyDataChanged();
    }
}
