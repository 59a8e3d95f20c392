/*
 * Drives a topic filter list in which position 0 is a header and each later position is a row
 * showing two consecutive entries of topics. The header has two filter buttons, of which only one
 * is highlighted, and an all-topics toggle. Selection lives in selectedTopicIds and the filter
 * mode in the header item's filterType. convert paints both from that state, and onClick changes
 * the state and then asks the list to rebind. The caller must set topics before anything binds,
 * and must supply one header item followed by row items.
 */
package com.baidu.miaoda.answer;

import android.view.View;
import android.widget.ImageView;

import com.baidu.apifinal.model.TopicDetail;
import com.baidu.common.helper.AppGlobals;
import com.baidu.miaoda.R;
import com.baidu.miaoda.model.topic.EmptyStateItem;
import com.baidu.miaoda.model.topic.ViewTypeItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicFilterAdapter extends BaseMultiItemQuickAdapter<ViewTypeItem, BaseViewHolder> implements View.OnClickListener {

    /**
     * Source for the rows, read by layout position rather than from the adapter's item data, so it
     * must stay in step with the row items.
     */
    public List<TopicDetail> topics;
    /**
     * Holds the tid of each selected topic; being a set, selecting a topic twice has no effect,
     * and the all-topics check compares its size with topics.
     */
    public Set<Integer> selectedTopicIds = new HashSet<>();

    public TopicFilterAdapter() {
        super(null);
        // type 0: filter header, type 1: a row of up to two topics
        addItemType(0, R.layout.item_answer_filter_header);
        addItemType(1, R.layout.item_answer_filter_topics);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewTypeItem item) {
        switch (item.getItemType()) {
            case 0:
                EmptyStateItem filterHeaderItem = (EmptyStateItem) item;
                // filterType 0 highlights the unlimited button and any other value highlights the
                // no-answer button, so exactly one of them is shown as selected.
                if (filterHeaderItem.filterType == 0) {
                    helper.setBackgroundRes(R.id.unlimit_tv, R.drawable.bg_answer_filter_selected);
                    helper.setTextColor(R.id.unlimit_tv, AppGlobals.context.getResources().getColor(R.color.a1));
                    helper.setBackgroundRes(R.id.noanswer_tv, R.drawable.bg_answer_filter_unselected);
                    helper.setTextColor(R.id.noanswer_tv, AppGlobals.context.getResources().getColor(R.color.z1));
                } else {
                    helper.setBackgroundRes(R.id.noanswer_tv, R.drawable.bg_answer_filter_selected);
                    helper.setTextColor(R.id.noanswer_tv, AppGlobals.context.getResources().getColor(R.color.a1));
                    helper.setBackgroundRes(R.id.unlimit_tv, R.drawable.bg_answer_filter_unselected);
                    helper.setTextColor(R.id.unlimit_tv, AppGlobals.context.getResources().getColor(R.color.z1));
                }

                // Everything counts as selected when the counts match, e.g. 6 topics with 6 ids
                // selected; this relies on the set holding only tids taken from topics.
                if (topics.size() == selectedTopicIds.size()) {
                    ((ImageView) helper.getView(R.id.all_topic_iv)).setImageResource(R.drawable.ic_topic_selected);
                } else {
                    ((ImageView) helper.getView(R.id.all_topic_iv)).setImageResource(R.drawable.ic_topic_unselected);
                }

                helper.getView(R.id.all_topic_ll).setOnClickListener(this);
                // Both buttons carry the header item as their tag, so onClick can write the new
                // filterType straight into it.
                helper.getView(R.id.unlimit_tv).setTag(filterHeaderItem);
                helper.getView(R.id.unlimit_tv).setOnClickListener(this);
                helper.getView(R.id.noanswer_tv).setTag(filterHeaderItem);
                helper.getView(R.id.noanswer_tv).setOnClickListener(this);
                break;

            case 1:
                // the header takes position 0; each following row shows two topics
                TopicDetail topicDetailLeft = topics.get((helper.getLayoutPosition() - 1) * 2);
                helper.setText(R.id.topic_tv_0, topicDetailLeft.tname);
                helper.getView(R.id.topic_tv_0).setTag(topicDetailLeft.tid);
                helper.getView(R.id.topic_tv_0).setOnClickListener(this);

                if (selectedTopicIds.contains(topicDetailLeft.tid)) {
                    helper.setTextColor(R.id.topic_tv_0, AppGlobals.context.getResources().getColor(R.color.a1));
                    helper.setBackgroundRes(R.id.topic_tv_0, R.drawable.bg_answer_filter_selected);
                } else {
                    helper.setTextColor(R.id.topic_tv_0, AppGlobals.context.getResources().getColor(R.color.z1));
                    helper.setBackgroundRes(R.id.topic_tv_0, R.drawable.bg_answer_filter_unselected);
                }
                // With an odd count the last row has no right entry: with 5 topics at position 3,
                // index 5 is not below 5, so topic_tv_1 is hidden.
                if (topics.size() > (helper.getLayoutPosition() - 1) * 2 + 1) {
                    helper.setVisible(R.id.topic_tv_1, true);
                    TopicDetail topicDetailRight = topics.get((helper.getLayoutPosition() - 1) * 2 + 1);
                    helper.getView(R.id.topic_tv_1).setTag(topicDetailRight.tid);
                    helper.setText(R.id.topic_tv_1, topicDetailRight.tname);
                    helper.getView(R.id.topic_tv_1).setOnClickListener(this);

                    if (selectedTopicIds.contains(topicDetailRight.tid)) {
                        helper.setTextColor(R.id.topic_tv_1, AppGlobals.context.getResources().getColor(R.color.a1));
                        helper.setBackgroundRes(R.id.topic_tv_1, R.drawable.bg_answer_filter_selected);
                    } else {
                        helper.setTextColor(R.id.topic_tv_1, AppGlobals.context.getResources().getColor(R.color.z1));
                        helper.setBackgroundRes(R.id.topic_tv_1, R.drawable.bg_answer_filter_unselected);
                    }
                } else {
                    helper.setVisible(R.id.topic_tv_1, false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.all_topic_ll) {
            // Selects every topic unless all are already selected, in which case it clears them; a
            // full rebind then refreshes the header icon and every row.
            if (selectedTopicIds.size() != topics.size()) {
                for (TopicDetail topic : topics) {
                    selectedTopicIds.add(topic.tid);
                }
            } else {
                selectedTopicIds.clear();
            }
            notifyDataSetChanged();
        } else if (id == R.id.unlimit_tv) {
            ((EmptyStateItem) v.getTag()).filterType = 0;
            // Only the header shows filterType, so only position 0 is rebound; this relies on the
            // header staying at position 0.
            notifyItemChanged(0);
        } else if (id == R.id.noanswer_tv) {
            ((EmptyStateItem) v.getTag()).filterType = 1;
            notifyItemChanged(0);
        } else if (id == R.id.topic_tv_0 || id == R.id.topic_tv_1) {
            // Unboxes the tid stored by convert and flips its membership; the full rebind updates
            // both the tapped row and the all-topics icon.
            int topicId = (int) v.getTag();
            if (selectedTopicIds.contains(topicId)) {
                selectedTopicIds.remove(topicId);
            } else {
                selectedTopicIds.add(topicId);
            }
            notifyDataSetChanged();
        }
    }
}
