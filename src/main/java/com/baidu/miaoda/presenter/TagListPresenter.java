/*
 * Turns a tag's question-list response into list rows and keeps their follow and audio-play state
 * in step with app events. Each request carries the tag id from the activity plus the base class's
 * mBase and mRn values. The response's base value is copied back into mBase so the next request
 * uses it. onReceiveDataFromServer records whether the load was a refresh, and parseData uses that
 * to decide whether to add a topic header row ahead of the question rows. Focus events update the
 * header's follow state and hand the list back to the activity. Play events for this screen mark
 * one audio row and reset the rest.
 */
package com.baidu.miaoda.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.TopicDetail;
import com.baidu.apifinal.model.TopicQuestionListV1Model;
import com.baidu.apifinal.request.TopicQuestionListV1Request;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.activity.TagListActivity;
import com.baidu.miaoda.common.util.StringUtil;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.event.common.EventRefreshFocusStatus;
import com.baidu.miaoda.event.common.EventUpdateAudioPlayStatus;
import com.baidu.miaoda.model.AudioItem;
import com.baidu.net.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class TagListPresenter extends BaseListPresenter<TagListActivity, TopicQuestionListV1Model> implements EventRefreshFocusStatus, EventUpdateAudioPlayStatus
{
	/**
	 * Set on each server response before the base class handles it; parseData has no refresh
	 * parameter and reads this instead.
	 */
	private boolean mIsRefresh;
	private TagListActivity mActivity;

	public TagListPresenter(Context context, TagListActivity base, boolean loadFirst)
	{
		super(context, base, loadFirst);
		mActivity = base;
	}

	@Override
	protected BaseRequest<TopicQuestionListV1Model> genericRequest()
	{
		return new TopicQuestionListV1Request(mBase, mRn, mActivity.tagId, 2);
	}

	@Override
	protected void onReceiveDataFromServer(TopicQuestionListV1Model response, boolean isRefresh)
	{
		mIsRefresh = isRefresh;
		super.onReceiveDataFromServer(response, isRefresh);
	}

	@Override
	protected boolean parseData(TopicQuestionListV1Model response)
	{
		List<BaseModel2> list = new ArrayList<BaseModel2>();

		TopicDetail tdetail = response.data.topicInfo;
		List<QuestionBrief> qlist = response.data.questionList;
		mBase = response.data.base;

		// Only a refresh adds the type-1 header built from the topic info, so it sits ahead of the
		// questions and is not repeated when later pages are parsed.
		if(mIsRefresh)
			list.add(new AudioItem(1, tdetail.tname, tdetail.coverUrl, tdetail.brief, "", "", "", 0, "", "", tdetail.tid, tdetail.isFocus, null));

		for(int i = 0; i < qlist.size(); ++i)
		{
			QuestionBrief qbrief = qlist.get(i);
			// Media precedence is picture, then video cover, then audio, then none; a question
			// with both a picture and audio shows its picture and is given no audio object.
			if(qbrief.picList.size() > 0)
			{
				// Multiplying by the long 1000L makes the product a long, so a value such as
				// 1500000000 becomes 1500000000000 with no int overflow.
				list.add(new AudioItem(2, qbrief.title, qbrief.picList.get(0).url, qbrief.userBrief.uname, StringUtil.formatTimeAgo(1000L * qbrief.createTime), qbrief.userBrief.uid, qbrief.qid, 0, "text", qbrief.userBrief.icon, 0, 0, null));
			}
			else if (qbrief.videoList.size() > 0)
			{
				list.add(new AudioItem(2, qbrief.title, qbrief.videoList.get(0).coverUrl, qbrief.userBrief.uname, StringUtil.formatTimeAgo(1000L * qbrief.createTime), qbrief.userBrief.uid, qbrief.qid, 0, "video", qbrief.userBrief.icon, 0, 0, null));
			}
			else if (qbrief.audioList.size() > 0)
			{
				list.add(new AudioItem(2, qbrief.title, "", qbrief.userBrief.uname, StringUtil.formatTimeAgo(1000L * qbrief.createTime), qbrief.userBrief.uid, qbrief.qid, qbrief.audioList.get(0).duration, "audio", qbrief.userBrief.icon, 0, 0, qbrief.audioList.get(0)));
			}
			else
			{
				list.add(new AudioItem(2, qbrief.title, "", qbrief.userBrief.uname, StringUtil.formatTimeAgo(1000L * qbrief.createTime), qbrief.userBrief.uid, qbrief.qid, 0, "other", qbrief.userBrief.icon, 0, 0, null));
			}
		}

		addAll(list);

		return true;
	}

	@Override
	public void onRefreshFocusStatus(int tid, int isFocus, int from)
	{
		// Item 0 is cast to AudioItem and treated as the header row; the whole list is passed back
		// to the activity whether or not the tag id matched.
		final ArrayList<BaseModel2> items = getItems();
		if(items != null && items.size() > 0)
		{
			AudioItem titem = (AudioItem)items.get(0);
			if(titem.tagId == tid)
			{
				titem.followStatus = isFocus;
			}
		}
		mActivity.appendData(items);
	}

	@Override
	public void updateMeta(boolean loadMore, TopicQuestionListV1Model response)
	{
		super.updateMeta(loadMore, response);
		if(response.data != null)
		{
			mHasMore = response.data.hasMore;
			mBase = response.data.base;
		}
	}

	@Override
	public void onUpdateAudioPlayStatus(String hashKey, String audioUrl, String questionId, final int action, int index)
	{
		// Keys containing an underscore are compound keys, as handled by AnswerPresenter; this
		// presenter acts only on the plain TagListActivity class name.
		if(TextUtils.isEmpty(hashKey) || hashKey.contains("_"))
			return;

		if(!hashKey.equals(TagListActivity.class.getSimpleName()))
			return;

		List<BaseModel2> items = getItems();
		// index is a position in the full list, header included; only AudioItems with audio
		// change, the one at index getting action and every other one 12, so at most one row holds
		// the new state.
		for(int i = 0; i < items.size(); i++)
		{
			BaseModel2 item = items.get(i);
			if(item instanceof AudioItem)
			{
				AudioItem aitem = (AudioItem)item;
				if(aitem.audio != null)
				{
					if(index == i)
					{
						aitem.playState = action;
					}
					else
					{
						aitem.playState = 12;
					}
				}
			}
		}

		mBaseView.refreshAdapter();
	}	

}
