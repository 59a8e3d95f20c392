/*
 * Binds TopicItem rows to a single layout showing an image, title, content and a follow button.
 * Tapping the row opens the tag list for the topic's tagId. Tapping the follow button flips
 * followStatus at once and sends FocusV1Request; if the request fails, the status is flipped back
 * and the whole list redraws. When the user is not logged in, login starts first and the same
 * toggle runs from the login callback. The button finds its TopicItem through a view tag that
 * convert sets after attaching the listeners.
 */
package com.baidu.miaoda.adapter;

import android.app.Activity;
import android.view.View;

import com.baidu.apifinal.model.FocusV1Model;
import com.baidu.apifinal.request.FocusV1Request;
import com.baidu.common.b.IntentBinder;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.core.atom.TagListActivityConfig;
import com.baidu.miaoda.core.base.UiBaseActivity;
import com.baidu.miaoda.event.common.EventRefreshFocusStatus;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.login.callback.LoginCallback;
import com.baidu.miaoda.login.listener.StateListener;
import com.baidu.miaoda.model.TopicItem;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.net.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TopicListAdapter extends BaseQuickAdapter<TopicItem, BaseViewHolder>
{

    public TopicListAdapter()
    {
        // Every row uses the topic_list layout.
        super(R.layout.topic_list);
    }

    @Override
    protected void convert(final BaseViewHolder holder,final TopicItem item)
    {
        ((CustomImageView) holder.getView(R.id.topic_photo)).getBuilder().setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image).setCropType(CustomImageView.CropType.TOP_CROP).build().load(item.imageUrl);
        holder.setText(R.id.topic_title, item.title);
        holder.setText(R.id.topic_content, item.content);
        // 1 means followed. Label and background are set on each bind so a recycled row matches
        // its item.
        if (item.followStatus == 1)
        {
            holder.setText(R.id.add_follow, "已关注");
            holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_followed);
        } else
        {
            holder.setText(R.id.add_follow, "关注");
            holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_unfollowed);
        }
        // tagId is cast back to int on click, so it must be stored as a boxed Integer.
        holder.getView(R.id.topic_list).setTag(R.id.item_id, item.tagId);
        holder.getView(R.id.topic_list).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int id = (int) v.getTag(R.id.item_id);
                IntentBinder.runThrottled(TagListActivityConfig.createConfig(mContext, id));
            }
        });
        holder.getView(R.id.add_follow).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (LoginManager.getInstance().isLogin2())
                {
                    v.setEnabled(false);
                    // Reads the topic from the tag set at the end of convert, which is the item
                    // currently bound to this holder.
                    TopicItem topic = (TopicItem) v.getTag(R.id.layout_tag1);
                    // 1 minus the status flips 0 to 1 and 1 to 0.
                    topic.followStatus = 1 - topic.followStatus;
                    if (topic.followStatus == 1)
                    {
                        holder.setText(R.id.add_follow, "已关注");
                        holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_followed);
                    } else
                    {
                        holder.setText(R.id.add_follow, "关注");
                        holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_unfollowed);
                    }
                    // Sends 1 to follow and 2 to unfollow, based on the status just flipped.
                    new FocusV1Request(String.valueOf(item.tagId), item.followStatus == 1 ? 1 : 2)
                            .sendAsync(new Response.ResultCallback<FocusV1Model>()
                            {

                                @Override
                                public void onResult(Response<FocusV1Model> response)
                                {
                                    // On failure the flip is undone on the tagged topic and the
                                    // whole list rebinds. On success, subscribers are told the new
                                    // status.
                                    if (!response.isSuccess())
                                    {
                                        ((UiBaseActivity) v.getContext()).showToastResId(R.string.focus_failed);
                                        TopicItem topic = (TopicItem) v.getTag(R.id.layout_tag1);
                                        topic.followStatus = 1 - topic.followStatus;
                                        notifyDataSetChanged();
                                    } else
                                        EventInvoker.notifyAll(EventRefreshFocusStatus.class)
                                                .onRefreshFocusStatus(item.tagId, item.followStatus, 0);
                                    // Runs in both outcomes, ending the disabled period that began
                                    // at the click.
                                    v.setEnabled(true);
                                }
                            });
                } else
                {
                    // Needs an Activity context. onCancel below does nothing, so a cancelled login
                    // leaves the button as it was.
                    LoginManager.getInstance().login((Activity) mContext, new LoginCallback()
                    {
                        @Override
                        public void onCancel()
                        {

                        }

                        @Override
                        public void onStateListenerAttached(StateListener listener)
                        {
                            // Repeats the same toggle, request and rollback as the logged-in
                            // branch.
                            v.setEnabled(false);
                            TopicItem topic = (TopicItem) v.getTag(R.id.layout_tag1);
                            topic.followStatus = 1 - topic.followStatus;
                            if (topic.followStatus == 1)
                            {
                                holder.setText(R.id.add_follow, "已关注");
                                holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_followed);
                            } else
                            {
                                holder.setText(R.id.add_follow, "关注");
                                holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_unfollowed);
                            }
                            new FocusV1Request(String.valueOf(item.tagId), item.followStatus == 1 ? 1 : 2)
                                    .sendAsync(new Response.ResultCallback<FocusV1Model>()
                                    {
                                        @Override
                                        public void onResult(Response<FocusV1Model> response)
                                        {
                                            if (!response.isSuccess())
                                            {
                                                ((UiBaseActivity) v.getContext()).showToastResId(R.string.focus_failed);
                                                TopicItem topic = (TopicItem) v.getTag(R.id.layout_tag1);
                                                topic.followStatus = 1 - topic.followStatus;
                                                notifyDataSetChanged();
                                            } else
                                                EventInvoker.notifyAll(EventRefreshFocusStatus.class)
                                                        .onRefreshFocusStatus(item.tagId, item.followStatus, 0);
                                            v.setEnabled(true);
                                        }
                                    });
                        }
                    });
                }
            }
        });
        // Set after the listeners, so it is in place before any click reads it; it is rewritten on
        // every bind.
        holder.getView(R.id.add_follow).setTag(R.id.layout_tag1, item);
    }
}
