/*
 * Binds Topic rows showing the name in bold, the brief and a cover loaded with Glide. Tapping a
 * row reads that row's Topic from its tag and passes it to onTopicSelect on the tail of the
 * EventTopicRefreshDone event through EventInvoker.
 */
package com.baidu.miaoda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.miaoda.R;
import com.baidu.miaoda.contents.table.model.Topic;
import com.baidu.miaoda.event.common.EventTopicRefreshDone;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Desc 话题列表
 */

public class TopicSelectAdapter extends BaseQuickAdapter<Topic, BaseViewHolder> {
    public TopicSelectAdapter() {
        // Every row uses the single item_ask_topic_select layout.
        super(R.layout.item_ask_topic_select);
    }

    /** Shows exactly these topics. */
    public void setTopics(List<Topic> topics) {
        replaceData(topics);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Topic topic) {
        helper.setText(R.id.topic_name_tv, topic.tname);
        ((TextView) helper.getView(R.id.topic_name_tv)).getPaint().setFakeBoldText(true);
        helper.setText(R.id.topic_brief_tv, topic.brief);
        Glide.with(mContext).load(topic.coverUrl).into((ImageView)helper.getView(R.id.topic_cover_iv));

        // The tag is rewritten on every bind, so the click reads the topic now shown in this
        // reused row.
        helper.itemView.setTag(R.id.item_id, topic);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Topic curTopic = (Topic) v.getTag(R.id.item_id);
                // The selected topic travels through the event system rather than through a
                // callback held by the adapter.
                EventInvoker.notifyTail(EventTopicRefreshDone.class).onTopicSelect(curTopic);
            }
        });
    }
}
