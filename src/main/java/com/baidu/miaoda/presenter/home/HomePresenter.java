/*
 * Turns home feed responses into the presenter's row list and keeps that list in step with audio
 * playback and unread-message events. Loads with action 0 or 1 go through parseLatestData, which
 * filters questions, picks a row type from each question's media, and inserts a topic header and
 * an ad banner at fixed positions. Action 2 goes through parseNextPageData, which appends every
 * question and moves the last-row flag to the new tail. The question ids of the previous refresh
 * are kept between calls so the number of newly seen questions can be shown on the fragment.
 * updateMeta stores mBase and mHasMore from each response, and genericRequest sends mBase on the
 * next request.
 */
package com.baidu.miaoda.presenter.home;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.model.AdvBanner;
import com.baidu.apifinal.model.HomepageV1Data;
import com.baidu.apifinal.model.HomepageV1Model;
import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.QuestionListBrief;
import com.baidu.apifinal.model.TopicDetail;
import com.baidu.apifinal.request.HomepageV1Request;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.activity.IndexActivity;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.d.home.HomeFragment;
import com.baidu.miaoda.event.common.EventMsgCount;
import com.baidu.miaoda.event.common.EventUpdateAudioPlayStatus;
import com.baidu.miaoda.model.list.AdBannerItem;
import com.baidu.miaoda.model.list.QuestionListEntry;
import com.baidu.miaoda.model.list.QuestionSimpleItem;
import com.baidu.miaoda.model.list.QuestionSummaryItem;
import com.baidu.miaoda.model.list.ReplyListItem;
import com.baidu.miaoda.model.list.TopicListHeader;
import com.baidu.net.BaseRequest;

import java.util.HashSet;
import java.util.List;

public class HomePresenter extends BaseListPresenter<HomeFragment, HomepageV1Model> implements
                                                                                                  EventMsgCount, EventUpdateAudioPlayStatus {
    /**
     * The same object as the view given to the base class, kept with its concrete type so the
     * refresh count, message count and list notifications can be sent to it.
     */
    private HomeFragment mHomeFragment;
    /**
     * Between refreshes this holds exactly the qids of the last refresh response; during
     * parseLatestData it also collects the kept new qids so the growth can be measured.
     */
    private HashSet<String> mQidSet = new HashSet<String>();

    public HomePresenter(Context context, HomeFragment fragment, boolean cacheEnabled) {
        super(context, fragment, cacheEnabled);
        this.mHomeFragment = fragment;
    }

    @Override
    protected BaseRequest<HomepageV1Model> genericRequest() {
        // mBase is replaced from each response in updateMeta, so each request starts where the
        // previous response left off.
        return new HomepageV1Request(this.mBase, this.mRn);
    }

    @Override
    protected boolean parseData(HomepageV1Model homepageV1Model) {
        // Any other load action adds nothing but still reports success.
        switch (this.getLoadAction()) {
            case 0:
            case 1:
                //混杂数据
                parseLatestData(homepageV1Model);
                break;
            case 2:
                //纯问题列表
                parseNextPageData(homepageV1Model);
                break;
            default:
                break;
        }
        return true;
    }

    private void parseLatestData(HomepageV1Model homepageV1Model) {
        HomepageV1Data homepageV1Data = homepageV1Model.data;
        // 上一次拉到的问题列表大小
        int preSize = mQidSet.size();
        if (homepageV1Data != null) {
            List<TopicDetail> topicList = homepageV1Data.recommendTopicList;
            List<QuestionListBrief> questionList = homepageV1Data.questionList;
            if (questionList != null) {
                for (int i = 0; i < questionList.size(); i++) {
                    QuestionListBrief questionListBrief = questionList.get(i);
                    QuestionListEntry questionListEntry = null;
                    QuestionBrief questionBrief = questionListBrief.questionBrief;
                    // The row type follows the question's media: any audio gives a summary row,
                    // otherwise any video gives a reply row, otherwise a simple row; audio wins
                    // when both are present.
                    if (questionBrief.audioList != null && questionBrief.audioList.size() > 0) {
                        questionListEntry = new QuestionSummaryItem(questionListBrief);
                        // 语音文字为空或展示内容已带语音则过滤该问题
                        if (TextUtils.isEmpty(questionListEntry.question.audioList.get(0).text)
                                || (questionListEntry.reply != null && questionListEntry.reply.audioList != null && questionListEntry.reply.audioList.size() > 0)) {
                            continue;
                        }
                    } else if (questionBrief.videoList != null && questionBrief.videoList.size() > 0) {
                        questionListEntry = new ReplyListItem(questionListBrief);
                        // 如果有至少一个字段为空则过滤该问题
                        if (TextUtils.isEmpty(questionListEntry.question.content)) {
                            continue;
                        }
                    } else {
                        questionListEntry = new QuestionSimpleItem(questionListBrief);
                        // 如果有至少一个字段为空则过滤该问题
                        if (TextUtils.isEmpty(questionListEntry.question.content)) {
                            continue;
                        }
                    }
                    // A reply whose audio list exists but is empty and whose text is empty has
                    // nothing to show, so the whole question is dropped.
                    if (questionListEntry.reply != null && questionListEntry.reply.audioList != null &&
                            questionListEntry.reply.audioList.size() == 0 && TextUtils.isEmpty(questionListEntry.reply.content)) {
                        continue;
                    }
                    // A reply with audio whose first clip has no text is dropped as well.
                    if (questionListEntry.reply != null && questionListEntry.reply.audioList != null
                            && questionListEntry.reply.audioList.size() > 0 && TextUtils.isEmpty(questionListEntry.reply.audioList.get(0).text)) {
                        continue;
                    }

                    // isFirst follows the index in the response, not the position among kept rows,
                    // so when entry 0 is filtered out no kept row gets the flag.
                    if (i == 0) {
                        questionListEntry.isFirst = true;
                    } else {
                        questionListEntry.isFirst = false;
                    }
                    // Only kept entries reach the set here, so filtered questions don't count
                    // toward the refresh count.
                    mQidSet.add(questionListEntry.question.qid);
                    this.addItem(questionListEntry);
                }
            }

            // 推荐专辑的样式
            if (topicList != null && topicList.size() > 0 && this.getItems().size() > 1) {
                // The topic header goes at index 1, right after the first row, and only when the
                // list already has at least two items.
                this.addItem(1, new TopicListHeader(topicList));
            }

            // 轮播广告的样式
            List<AdvBanner> advBannerList = homepageV1Data.bannerList;
            if (advBannerList != null && advBannerList.size() > 0) {
                // The banner goes at index 4 when there are at least four items, a topic header
                // just inserted included; otherwise it goes at the end of the list.
                if (this.getItems().size() >= 4) {
                    this.addItem(4, new AdBannerItem(advBannerList));
                } else {
                    this.addItem(new AdBannerItem(advBannerList));
                }
            }

            if (!this.isNeedCache()) {
                // Shows how many kept questions were not in the previous refresh, capped at 10;
                // e.g. 20 remembered qids and 15 kept rows of which 5 are new give 25 - 20 = 5.
                // Nothing is shown when the load is a cached one.
                mHomeFragment.setRefreshCount((mQidSet.size() - preSize) > 10 ? 10 : mQidSet.size() - preSize);
            }
            // 清空QidSet，添加本次拉到的所有Qid
            mQidSet.clear();
            if (questionList != null) {
                for (int i = 0; i < questionList.size(); i++) {
                    mQidSet.add(questionList.get(i).questionBrief.qid);
                }
            }
        }
    }

    private void parseNextPageData(HomepageV1Model homepageV1Model) {
        HomepageV1Data homepageV1Data = homepageV1Model.data;
        if (homepageV1Data != null) {
            List<QuestionListBrief> questionList = homepageV1Data.questionList;
            if (questionList != null) {
                int preSize = this.getItems().size();
                // Only the final row may carry isLast, so the old tail loses it before new rows
                // are appended; a tail that is not a question entry is left alone.
                if (preSize > 0 && this.getItems().get(preSize - 1) instanceof QuestionListEntry) {
                    // 把上一屏的尾部倒数第一个元素设置为非尾
                    ((QuestionListEntry) this.getItems().get(preSize - 1)).isLast = false;
                }
                // No filters apply on this path: every question becomes a row, with its type
                // chosen by media as on refresh.
                for (QuestionListBrief questionListBrief : questionList) {
                    QuestionBrief questionBrief = questionListBrief.questionBrief;
                    if (questionBrief.audioList != null && questionBrief.audioList.size() > 0) {
                        QuestionListEntry questionListEntry = new QuestionSummaryItem(questionListBrief);
                        this.addItem(questionListEntry);
                    } else if (questionBrief.videoList != null && questionBrief.videoList.size() > 0) {
                        QuestionListEntry questionListEntry = new ReplyListItem(questionListBrief);
                        this.addItem(questionListEntry);
                    } else {
                        QuestionListEntry questionListEntry = new QuestionSimpleItem(questionListBrief);
                        this.addItem(questionListEntry);
                    }
                }
                int nowSize = this.getItems().size();
                // With an empty page the old tail is cleared above and then flagged again here.
                if (nowSize > 0 && this.getItems().get(nowSize - 1) instanceof QuestionListEntry) {
                    ((QuestionListEntry) this.getItems().get(nowSize - 1)).isLast = true;
                }
                mHomeFragment.notifyDataChanged();
            }
        }
    }

    @Override
    public void updateMeta(boolean isRefresh, HomepageV1Model data) {
        // mBase and mHasMore change only when the response has data; otherwise the previous values
        // stay for the next request.
        super.updateMeta(isRefresh, data);
        if (data.data != null) {
            this.mBase = data.data.base;
            this.mHasMore = data.data.hasMore;
        }
    }

    @Override
    public void onUpdateUnreadMsgCount(int count) {
        // Unread system counts are ignored; only the message count reaches the fragment.
        mHomeFragment.setMsgCount(count);
    }

    @Override
    public void onUpdateUnreadSysCount(int count) {
    }

    @Override
    public void onUpdateAudioPlayStatus(String from, String url, String aid, int playStatus, int position) {
        // from has the form "<activity>_<fragment>"; a value without an underscore is ignored.
        if (TextUtils.isEmpty(from) || !from.contains("_")) {
            return;
        }
        String[] fromInfo = from.split("_");
        // The two parts are compared with IndexActivity and HomeFragment only when the split gives
        // two or more parts; "X_" splits into one part, so no comparison is made and the list is
        // still updated.
        if (fromInfo.length >= 2) { // 数据合法性判断
            String fromActivity = fromInfo[0];
            String fromFragment = fromInfo[1];
            if (!fromActivity.equals(IndexActivity.class.getSimpleName()) || !fromFragment.equals(HomeFragment.class.getSimpleName())) {
                // 非首页的不更新
                return;
            }
        }
        // 更新列表数据
        List<BaseModel2> items = this.getItems();
        // position indexes this presenter's whole item list, headers and banners included; the row
        // at that index takes the new status and every other question row is set to 12.
        for (int i = 0; i < items.size(); i++) {
            BaseModel2 item = items.get(i);
            if (item instanceof QuestionListEntry) {
                if (i == position) {
                    ((QuestionListEntry) item).playStatus = playStatus;
                } else {
                    ((QuestionListEntry) item).playStatus = 12;
                }
            }
        }
        mHomeFragment.notifyDataChanged();
    }
}
