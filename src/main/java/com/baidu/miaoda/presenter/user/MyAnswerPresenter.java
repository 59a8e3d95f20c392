/*
 * Loads one user's answered questions page by page and turns each question-and-reply pair into a
 * list item for MyAnswerFragment. It also keeps audio play state in those items in step with
 * player events. genericRequest builds each request from the fragment's userId and the paging
 * cursor mBase, and updateMeta stores the next cursor and whether more pages exist. parseData adds
 * one item per pair through addItem, and onUpdateAudioPlayStatus rewrites the status held in each
 * audio item and asks the view to redraw.
 */
package com.baidu.miaoda.presenter.user;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.QuestionListBrief;
import com.baidu.apifinal.model.ReplyBrief;
import com.baidu.apifinal.model.UserReplyListV1Model;
import com.baidu.apifinal.request.UserReplyListV1Request;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.R;
import com.baidu.miaoda.ask.user.MyAnswerFragment;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.event.common.EventUpdateAudioPlayStatus;
import com.baidu.miaoda.item.AudioItem;
import com.baidu.miaoda.item.NamedDetailItem;
import com.baidu.net.BaseRequest;

import java.util.ArrayList;

public class MyAnswerPresenter extends BaseListPresenter<MyAnswerFragment, UserReplyListV1Model>
        implements EventUpdateAudioPlayStatus {
    private MyAnswerFragment mAnswerFragment;
    public MyAnswerPresenter(Context context, MyAnswerFragment baseView, boolean needCache) {
        super(context, baseView, needCache);
        mAnswerFragment = baseView;
    }

    @Override
    protected BaseRequest<UserReplyListV1Model> genericRequest() {
        // Without a userId no request is built; otherwise the page starts at mBase, which
        // updateMeta sets from the previous reply.
        if (!TextUtils.isEmpty(mAnswerFragment.userId)) {
            return new UserReplyListV1Request(mAnswerFragment.userId, mBase, 15, 2);
        } else {
            return null;
        }
    }

    @Override
    protected boolean parseData(UserReplyListV1Model model) {
        if (model.data != null && model.data.questionList != null) {
            for (QuestionListBrief question : model.data.questionList) {
                QuestionBrief questionBrief = question.questionBrief;
                ReplyBrief replyBrief = question.replyBrief;
                // A reply with at least one audio clip becomes an AudioItem that keeps only its
                // first clip; any other reply becomes a NamedDetailItem that shows its text and
                // first picture.
                if (replyBrief.audioList != null && replyBrief.audioList.size() > 0) {
                    AudioItem entry = new AudioItem();
                    entry.name = questionBrief.qid;
                    if (questionBrief.audioList != null && questionBrief.audioList.size() > 0) {
                        // A voice question has no text to show, so the title is a formatted string
                        // carrying the asker's name instead of the content; the other branch makes
                        // the same choice.
                        entry.title = mAnswerFragment.getString(R.string.answer_voice_question,
                                questionBrief.userBrief.uname);
                    } else {
                        entry.title = questionBrief.content;
                    }
                    // Item fields carry other data here: position holds the reply's thumb-up
                    // count, and in the other branch duration holds it, artist the reply text,
                    // path the asker's name, and album the first picture URL or an empty string.
                    entry.position = replyBrief.thumbUpCount;
                    entry.audio = replyBrief.audioList.get(0);
                    addItem(entry);
                } else {
                    NamedDetailItem entry = new NamedDetailItem();
                    entry.name = questionBrief.qid;
                    if (questionBrief.audioList != null && questionBrief.audioList.size() > 0) {
                        entry.title = mAnswerFragment.getString(R.string.answer_voice_question,
                                questionBrief.userBrief.uname);
                    } else {
                        entry.title = questionBrief.content;
                    }
                    entry.artist = replyBrief.content;
                    entry.path = questionBrief.userBrief.uname;
                    if (replyBrief.picList != null && replyBrief.picList.size() > 0) {
                        entry.album = replyBrief.picList.get(0).url;
                    } else {
                        entry.album = "";
                    }
                    entry.duration = replyBrief.thumbUpCount;
                    addItem(entry);
                }
            }
        }
        return true;
    }

    @Override
    public void updateMeta(boolean page1, UserReplyListV1Model model) {
        super.updateMeta(page1, model);
        if (model.data != null) {
            // Keeps the cursor and the more-pages flag so the next genericRequest asks for the
            // following page; a reply without data leaves both as they were.
            mBase = model.data.base;
            mHasMore = model.data.hasMore;
        }
    }

    @Override
    public void onUpdateAudioPlayStatus(String tag, String mId, String mUrl, int playStatus, int position) {

        // A tag without an underscore is ignored. When it splits into two or more parts, the first
        // must equal the fragment's activityName and the second MyAnswerFragment's simple class
        // name, or the event is dropped.
        if (TextUtils.isEmpty(tag) || !tag.contains("_")) {
            return;
        }
        String[] nameArray = tag.split("_");
        if (nameArray.length >= 2) {
            String name1 = nameArray[0];
            String name2 = nameArray[1];
            if (!name1.equals(mAnswerFragment.activityName) || !name2
                    .equals(MyAnswerFragment.class.getSimpleName())) {
                return;
            }
        }
        ArrayList<BaseModel2> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            BaseModel2 model = items.get(i);
            if (model instanceof AudioItem) {
                AudioItem item = (AudioItem) model;
                if (item.audio != null) {
                    // Index i counts every item, audio or not, so position must index the full
                    // list. The audio item at that index takes playStatus, every other audio item
                    // with a clip gets 12, and non-audio items are left alone.
                    if (position == i) {
                        item.bitrate = playStatus;
                    } else {
                        item.bitrate = 12;
                    }
                }
            }
        }
        mBaseView.notifyDataChanged();
    }
}
