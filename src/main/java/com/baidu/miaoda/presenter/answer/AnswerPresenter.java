/*
 * Builds the answer tab list from a reply-page response. Requests carry paging values, the joined
 * ids in tidSet and questionType. A first-page load adds top questions, a recommended
 * topic-question header, question rows and one recommended-topic row. Later pages add only
 * question rows. Login and focus events clear or edit tidSet and either reload at once or set
 * needsReload on the view. Audio events with the IndexActivity_AnswerActivity key mark one audio
 * question as playing.
 */
package com.baidu.miaoda.presenter.answer;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.model.Audio;
import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.ReplyPageV1Model;
import com.baidu.apifinal.model.TopicDetail;
import com.baidu.apifinal.model.TopicQuestion;
import com.baidu.apifinal.model.UserDetail;
import com.baidu.apifinal.request.ReplyPageV1Request;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.activity.IndexActivity;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.d.answer.AnswerActivity;
import com.baidu.miaoda.event.common.EventRefreshFocusStatus;
import com.baidu.miaoda.event.common.EventRemoveSpecificCell;
import com.baidu.miaoda.event.common.EventUpdateAudioPlayStatus;
import com.baidu.miaoda.event.common.EventUserStateChange;
import com.baidu.miaoda.model.topic.QuestionItem;
import com.baidu.miaoda.model.topic.QuestionListItem;
import com.baidu.miaoda.model.topic.TopicBundle;
import com.baidu.miaoda.model.topic.TopicHeaderItem;
import com.baidu.miaoda.model.topic.TopicListItem;
import com.baidu.net.BaseRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnswerPresenter extends BaseListPresenter<AnswerActivity, ReplyPageV1Model>
		implements EventRefreshFocusStatus, EventRemoveSpecificCell, EventUpdateAudioPlayStatus, EventUserStateChange
{
	/**
	 * Topic ids joined into every request; cleared on login change and edited by focus events.
	 */
	public Set<Integer> tidSet = new HashSet<Integer>();
	public int questionType = 0;

	public AnswerPresenter(Context context, AnswerActivity base, boolean loadFirst)
	{
		super(context, base, loadFirst);
	}

	@Override
	protected BaseRequest<ReplyPageV1Model> genericRequest()
	{
		return new ReplyPageV1Request(mBase, mRn, TimeUtil.joinIds(tidSet), questionType);
	}

	@Override
	protected boolean parseData(ReplyPageV1Model response)
	{
		// Actions 0 and 1 build the first page with its extra sections, and 2 appends plain
		// question rows; any other value adds nothing, yet true is still returned.
		switch (getLoadAction())
		{
		case 0:
		case 1:
			parseLatestData(response);
			break;
		case 2:
			parseNextPageData(response);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public void updateMeta(boolean loadMore, ReplyPageV1Model response)
	{
		// The base updateMeta is not called here; paging state comes only from response.data and
		// is left as it was when data is null.
		if(response.data != null)
		{
			mHasMore = response.data.hasMore;
			mBase = response.data.base;
		}
	}

	private void parseNextPageData(ReplyPageV1Model response)
	{
		List<QuestionBrief> qitems = response.data.questionList;
		if(qitems.size() > 0)
		{
			for(QuestionBrief qitem : qitems)
			{
				// Audio takes precedence over video, so a question with both becomes type 4; type
				// 3 covers questions with neither.
				if (qitem.audioList.size() > 0)
				{
					addItem(new QuestionItem(4, qitem));
					continue;
				}

				if (qitem.videoList.size() > 0)
				{
					addItem(new QuestionItem(5, qitem));
					continue;
				}

				addItem(new QuestionItem(3, qitem));
			}
		}
	}

	private void parseLatestData(ReplyPageV1Model response)
	{
		if(response.data.topQuestionList.size() > 0)
		{
			ZhidaoStat.logAnswerTabPageWaitingShow();
			QuestionListItem litem = new QuestionListItem();
			litem.questions = response.data.topQuestionList;
			addItem(litem);
		}

		if(response.data.recommendTopicQuestionList.size() > 0)
		{
			TopicHeaderItem headerltem = new TopicHeaderItem();
			headerltem.loading = false;

			for(TopicQuestion item : response.data.recommendTopicQuestionList)
			{
				TopicBundle tbundle = new TopicBundle();
				tbundle.question = item;
				tbundle.topic = item.topicInfo;
				tbundle.followed = false;

				headerltem.items.add(tbundle);
			}

			addItem(headerltem);
			// Each first-page parse makes exactly one updateVisibility call, chosen by whether
			// recommended topic questions exist.
			mBaseView.updateVisibility(false);
		}
		else
		{
			mBaseView.updateVisibility(true);
		}

		if(response.data.questionList.size() > 0)
		{
			for(int i = 0; i < response.data.questionList.size(); i++)
			{
				// 在前四个问题下面，插入一条推荐话题
				if (i == 4)
				{
					if(response.data.recommendTopicList.size() > 0)
					{
						TopicListItem topiclItem = new TopicListItem();
						topiclItem.loading = false;

						for (TopicDetail item : response.data.recommendTopicList)
						{
							TopicBundle tbundle = new TopicBundle();
							tbundle.topic = item;
							tbundle.followed = false;

							topiclItem.items.add(tbundle);
						}

						addItem(topiclItem);
					}
				}

				QuestionBrief qitem = response.data.questionList.get(i);
				if (qitem.audioList.size() > 0)
				{
					addItem(new QuestionItem(4, qitem));
					continue;
				}

				if (qitem.videoList.size() > 0)
				{
					addItem(new QuestionItem(5, qitem));
					continue;
				}

				addItem(new QuestionItem(3, qitem));
			}
		}
	}

	@Override
	public void onUserLoginStateChange(UserDetail user)
	{
		// The id filter is emptied first, so the next request after the login change carries no
		// ids from the previous state.
		tidSet.clear();

		// A paused screen only sets needsReload, leaving the reload to the view.
		if(mBaseView.isPaused)
		{
			mBaseView.needsReload = true;
		}
		else
		{
			mBaseView.resetScroll();
			reloadData();
		}
	}

	@Override
	public void onRefreshFocusStatus(int tid, int isFocus, int from)
	{
		// Events with from equal to 1 are ignored. A tid is added only when the set already holds
		// ids, so an empty set stays empty. Either way the view is flagged to reload instead of
		// having rows patched.
		if(from != 1)
		{
			if(isFocus == 1 && tidSet.size() > 0)
			{
				tidSet.add(tid);
			}

			if(isFocus == 0 && tidSet.contains(tid))
			{
				// tid is boxed here, so this is Set.remove(Object) and not a positional remove.
				tidSet.remove(tid);
			}

			mBaseView.needsReload = true;
		}
	}

	@Override
	public void onRemoveSpecificCell(BaseModel2 item)
	{
		// The item is removed from both the presenter's list and the view so the two stay in step.
		getItems().remove(item);
		mBaseView.removeItem(item);
	}

	@Override
	public void onUpdateAudioPlayStatus(String hashKey, String audioUrl, String questionId, final int action, int index)
	{
		if(TextUtils.isEmpty(hashKey) || !hashKey.contains("_"))
			return;

		// Keys have the form parent_child; when there are two or more parts, only IndexActivity
		// followed by AnswerActivity passes, and any parts after the second are ignored.
		String[] array = hashKey.split("_");
		if(array.length >= 2)
		{
			String parent = array[0];
			String child = array[1];
			if(!parent.equals(IndexActivity.class.getSimpleName()) || !child.equals(AnswerActivity.class.getSimpleName()))
			{
				return;
			}
		}

		List<BaseModel2> items = getItems();
		// index counts every row, headers and list rows included, so only a QuestionItem with
		// audio at that exact position gets action; every other audio question gets 12.
		for(int i = 0; i < items.size(); i++)
		{
			BaseModel2 item = items.get(i);
			if(item instanceof QuestionItem)
			{
				QuestionItem qitem = (QuestionItem)item;
				List<Audio> audioList = qitem.question.audioList;
				if(audioList != null && audioList.size() > 0)
				{
					if(index == i)
					{
						qitem.playStatus = action;
					}
					else
					{
						qitem.playStatus = 12;
					}
				}
			}
		}

		mBaseView.notifyDataChanged();
	}
}
