/*
 * Fetches type-2 topics for a filter screen and passes the topics themselves to the activity. The
 * presenter's own list is filled only with a filter-state row and placeholder rows.
 */
package com.baidu.miaoda.presenter.answer;

import android.content.Context;

import com.baidu.apifinal.model.BaseModel;
import com.baidu.apifinal.model.TopicListV1Model;
import com.baidu.apifinal.request.TopicListV1Request;
import com.baidu.miaoda.activity.answer.AnswerFilterActivity;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.model.topic.EmptyStateItem;
import com.baidu.miaoda.model.topic.LoadingItem;
import com.baidu.net.BaseRequest;

public class AnswerFilterPresenter extends BaseListPresenter
{
	public AnswerFilterPresenter(Context context, AnswerFilterActivity base, boolean loadFirst)
	{
		super(context, base, loadFirst);
	}

	@Override
	protected BaseRequest<TopicListV1Model> genericRequest()
	{
		return new TopicListV1Request("2");
	}

	@Override
	protected boolean parseData(BaseModel response)
	{
		// The raw base class hands over a BaseModel, so the cast relies on genericRequest always
		// producing a TopicListV1Model.
		TopicListV1Model model = (TopicListV1Model) response;
		return parseTopicList(model);
	}

	protected boolean parseTopicList(TopicListV1Model response)
	{
		((AnswerFilterActivity) mBaseView).showTopics(response.data.topicList);

		EmptyStateItem sitem = new EmptyStateItem();
		((AnswerFilterActivity) mBaseView).applyFilterType(sitem);
		addItem(sitem);

		// 每两个话题占一行
		for(int i = 0; i * 2 < response.data.topicList.size(); i++)
		{
			addItem(new LoadingItem());
		}

		return true;
	}

}
