/*
 * Loads a list of topics for one topic type and shows each topic as a row. Each row carries the
 * topic's follow state. Focus events update the first row with a matching tag id and tell the
 * activity to redraw just that position. A login state change reloads the list.
 */
package com.baidu.miaoda.presenter;

import android.content.Context;

import com.baidu.apifinal.model.TopicDetail;
import com.baidu.apifinal.model.TopicListV1Model;
import com.baidu.apifinal.model.UserDetail;
import com.baidu.apifinal.request.TopicListV1Request;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.core.base.BaseListView;
import com.baidu.miaoda.core.base.PagedListActivity;
import com.baidu.miaoda.event.common.EventRefreshFocusStatus;
import com.baidu.miaoda.event.common.EventUserStateChange;
import com.baidu.miaoda.model.TopicItem;
import com.baidu.net.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class TopicListPresenter extends BaseListPresenter<BaseListView, TopicListV1Model> implements EventRefreshFocusStatus, EventUserStateChange
{
	private String mTopicType;
	private PagedListActivity mActivity;
	private List<BaseModel2> movies;

	public TopicListPresenter(Context context, BaseListView base, boolean loadFirst, String type)
	{
		super(context, base, loadFirst);
		// The view passed in must be a PagedListActivity, or the cast throws ClassCastException;
		// it is used for per-row change notifications.
		mActivity = (PagedListActivity)base;
		mTopicType = type;
	}

	@Override
	protected BaseRequest<TopicListV1Model> genericRequest()
	{
		return new TopicListV1Request(mTopicType);
	}

	@Override
	protected boolean parseData(TopicListV1Model response)
	{
		List<BaseModel2> list = new ArrayList<BaseModel2>();

		// Each TopicDetail becomes exactly one TopicItem, in server order, with no header or extra
		// rows.
		List<TopicDetail> slist = response.data.topicList;
		for(int i = 0; i < slist.size(); ++i)
		{
			TopicDetail tdetail = slist.get(i);
			list.add(new TopicItem(tdetail.tname, tdetail.coverUrl, tdetail.brief, tdetail.tid, tdetail.isFocus));
		}

		addAll(list);

		return true;
	}

	@Override
	public void onRefreshFocusStatus(int tid, int isFocus, int from)
	{
		final List<BaseModel2> items = getItems();
		if(items != null && items.size() > 0)
		{
			// Every item is cast to TopicItem. The loop stops at the first matching tid, so only
			// one item is updated and notified.
			for(int i = 0; i < items.size(); i++)
			{
				TopicItem artitem;

				artitem = (TopicItem)items.get(i);
				if (artitem.tagId == tid)
				{
					artitem.followStatus = isFocus;
					mActivity.notifyItemChanged(i);
					return;
				}
			}
		}
	}

	@Override
	public void onUserLoginStateChange(UserDetail user)
	{
		// Any login state change reloads the list from scratch rather than patching individual
		// rows.
		reloadData();
	}
}
