/*
 * Binds a mixed list of AudioItem entries to a RecyclerView: one header layout (view type 1)
 * carrying a tag's follow button, and entry rows (view type 2) showing an optional title, an
 * optional audio bar, an optional cover with a play badge for videos, and the author's avatar,
 * name and time. convert passes every item to bindTagItem, which picks what to bind by the
 * holder's view type. Cover dimensions are computed when a holder is created and applied while
 * binding. Tapping an audio bar sends that row's audio and position to the shared
 * AudioPlayerManager. The header's follow button flips the follow state at once, calls
 * FocusV1Request and undoes the flip if the request fails.
 */
package com.baidu.miaoda.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.apifinal.model.Audio;
import com.baidu.apifinal.model.FocusV1Model;
import com.baidu.apifinal.request.FocusV1Request;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.TagListActivity;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.common.widget.TouchAlphaListener;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.core.atom.user.UserInfoActivityConfig;
import com.baidu.miaoda.core.base.UiBaseActivity;
import com.baidu.miaoda.event.common.EventRefreshFocusStatus;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.login.callback.LoginCallback;
import com.baidu.miaoda.login.listener.StateListener;
import com.baidu.miaoda.model.AudioItem;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.miaoda.voice.AudioPlayerView;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.net.Response;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Implements View.OnClickListener so a single listener, this adapter, serves every row's audio
 * bar, with the bar's data carried in view tags.
 */
public class TagListAdapter extends BaseMultiItemQuickAdapter implements View.OnClickListener
{
    /**
     * One instance is shared by all audio bars and attached to each bar in bindTagItem.
     */
    private TouchAlphaListener          touchListener = new TouchAlphaListener();
    /**
     * Pixel size of the cover frame: set in onCreateDefViewHolder, which runs before a holder is
     * bound, and read by the type 2 branch.
     */
    private int                         coverWidth;
    private int                         coverHeight;

    public TagListAdapter()
    {
        // Starts with no data; the items are supplied later through the base adapter.
        super(null);
        // view type 1: tag header, view type 2: list item
        addItemType(1, R.layout.tag_list_follow);
        addItemType(2, R.layout.tag_list_list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Routes creation through onCreateDefViewHolder so the cover size is computed for each new
        // holder.
        return onCreateDefViewHolder(parent, viewType);
    }

    /**
     * A view type other than 1 or 2 matches no case, so the row is left unbound. Listeners are
     * reassigned on every bind, replacing those left from the holder's previous item.
     */
    protected void bindTagItem(final BaseViewHolder holder, final AudioItem item)
    {
        switch (holder.getItemViewType())
        {
            case 2:
                // A missing title hides the view rather than leaving it empty, so a recycled row
                // does not show the previous item's text.
                if (!TextUtils.isEmpty(item.title))
                {
                    holder.setText(R.id.tag_title, item.title);
                    holder.getView(R.id.tag_title).setVisibility(View.VISIBLE);
                } else
                    holder.getView(R.id.tag_title).setVisibility(View.GONE);
                if (item.type.equals("audio"))
                {
                    holder.getView(R.id.rl_voice).setVisibility(View.VISIBLE);
                    // The duration is divided by 1000 and shown with an apostrophe suffix.
                    holder.setText(R.id.tv_length, item.duration / 1000 + "'");
                    holder.getView(R.id.rl_voice).setVisibility(View.VISIBLE);
                } else
                    holder.getView(R.id.rl_voice).setVisibility(View.GONE);
                RelativeLayout layout = (RelativeLayout) holder.getView(R.id.civ_cover);
                CustomImageView contentImg = (CustomImageView) holder.getView(R.id.content_img);
                // With no image URL the whole cover frame is hidden. With one, the frame is
                // resized to coverWidth by coverHeight and the image is loaded top-cropped.
                if (!TextUtils.isEmpty(item.imageUrl))
                {
                    contentImg.getBuilder().setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image).setCropType(CustomImageView.CropType.TOP_CROP).build().load(item.imageUrl);
                    layout.getLayoutParams().width = coverWidth;
                    layout.getLayoutParams().height = coverHeight;
                    holder.getView(R.id.civ_cover).setVisibility(View.VISIBLE);
                    // The play badge is shown only for video entries and hidden otherwise, so a
                    // recycled row does not keep it.
                    if (item.type.equals("video"))
                    {
                        holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                    } else
                    {
                        holder.getView(R.id.iv_play).setVisibility(View.GONE);
                    }
                } else
                    holder.getView(R.id.civ_cover).setVisibility(View.GONE);
                ((CustomImageView) holder.getView(R.id.civ_avtar)).getBuilder().setPlaceholderShape(2).setPlaceholderImage(R.drawable.ic_default_user_circle).setErrorShape(2).setErrorImage(R.drawable.ic_default_user_circle).setShape(2).build().load(item.avatarUrl);
                holder.setText(R.id.tv_name, item.subtitle);
                holder.setText(R.id.tv_time, item.time);
                // The IDs are stored as view tags so the click handlers below read them from the
                // clicked view, not from the captured item.
                holder.itemView.setTag(R.id.item_id, item.questionId);
                holder.getView(R.id.civ_avtar).setTag(R.id.item_id, item.userId);
                holder.getView(R.id.tv_name).setTag(R.id.item_id, item.userId);
                // The tapped row opens the question page for the stored question ID, launched
                // through IntentBinder.runThrottled.
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String id = (String) v.getTag(R.id.item_id);
                        IntentBinder.runThrottled(QuestionActivityConfig.createConfig(mContext, id));
                    }
                });
                // The avatar and the name both open the same user page, using the user ID stored
                // on each view.
                holder.getView(R.id.civ_avtar).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String id = (String) v.getTag(R.id.item_id);
                        IntentBinder.runThrottled(UserInfoActivityConfig.createConfig(mContext, id));
                    }
                });
                holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String id = (String) v.getTag(R.id.item_id);
                        IntentBinder.runThrottled(UserInfoActivityConfig.createConfig(mContext, id));
                    }
                });
                // Clicks on the bar go to this adapter's onClick, which relies on the audio and
                // layout position stored here at bind time.
                RelativeLayout voiceLayout = (RelativeLayout) holder.getView(R.id.rl_voice);
                voiceLayout.setOnClickListener(this);
                voiceLayout.setOnTouchListener(touchListener);
                voiceLayout.setTag(R.id.layout_tag1, item.audio);
                voiceLayout.setTag(R.id.layout_tag2, holder.getLayoutPosition());
                AudioPlayerView animationView = (AudioPlayerView) holder.getView(R.id.iv_player);
                ImageView loadingImage = (ImageView) holder.getView(R.id.iv_download);
                // play state 10: playing, 11: loading
                if (item.playState == 10)
                {
                    animationView.showAnimation();
                    animationView.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.GONE);
                    // Cancelling stops a spin left over from a loading state on a recycled row.
                    loadingImage.animate().cancel();
                } else if (item.playState == 11)
                {
                    animationView.showIdle();
                    animationView.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.VISIBLE);
                    // Rotating 360000 degrees over 1000000 ms at linear speed makes 1000 turns at
                    // one turn per second, so the spin looks continuous for about 16.7 minutes.
                    loadingImage.animate().rotation(360 * 1000).setDuration(1000 * 1000).setInterpolator(new LinearInterpolator()).start();
                } else
                {
                    animationView.showIdle();
                    animationView.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.GONE);
                    loadingImage.animate().cancel();
                }
                break;
            // Header row: title, brief, image and a follow button whose label and background
            // reflect followStatus, where 1 means followed.
            case 1:
                holder.setText(R.id.big_title, item.title);
                holder.setText(R.id.f_brief, item.subtitle);
                ((CustomImageView) holder.getView(R.id.big_image)).load(item.imageUrl);
                if (item.followStatus == 1)
                {
                    holder.setText(R.id.add_follow, "已关注");
                    holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_followed);
                } else
                {
                    holder.setText(R.id.add_follow, "关注");
                    holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_unfollowed);
                }
                holder.getView(R.id.add_follow).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View view)
                    {
                        // A logged-in user gets the toggle at once. Otherwise login starts first,
                        // and the toggle runs once the login callback reports its listener
                        // attached.
                        if (LoginManager.getInstance().isLogin2())
                        {
                            // The button stays disabled until the request returns, which blocks a
                            // second toggle while one is in flight.
                            view.setEnabled(false);
                            // The flip turns 0 into 1 and any other value into 0, and the UI is
                            // updated before the server answers.
                            item.followStatus = item.followStatus == 0 ? 1 : 0;
                            if (item.followStatus == 1)
                            {
                                holder.setText(R.id.add_follow, "已关注");
                                holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_followed);
                            } else
                            {
                                holder.setText(R.id.add_follow, "关注");
                                holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_unfollowed);
                            }
                            // Action code 1 is sent when the new state is followed and 2
                            // otherwise; for example, unfollowing sends 2.
                            new FocusV1Request(String.valueOf(item.tagId),
                                    item.followStatus == 1 ? 1 : 2).sendAsync(new Response.ResultCallback<FocusV1Model>()
                            {
                                @Override
                                public void onResult(Response<FocusV1Model> response)
                                {
                                    // On failure the flip is undone and position 0 is rebound so
                                    // the button redraws. On success, subscribers receive the new
                                    // status through EventRefreshFocusStatus.
                                    if (!response.isSuccess())
                                    {
                                        ((UiBaseActivity) view.getContext()).showToastResId(R.string.focus_failed);
                                        item.followStatus = item.followStatus == 0 ? 1 : 0;
                                        TagListAdapter.this.notifyItemChanged(0);
                                    } else
                                        EventInvoker.notifyAll(EventRefreshFocusStatus.class)
                                                .onRefreshFocusStatus(item.tagId, item.followStatus, 0);
                                    // The button is re-enabled in both outcomes.
                                    view.setEnabled(true);
                                }
                            });
                        } else
                        {
                            // The context is cast to Activity for login, so the adapter's context
                            // must be an Activity.
                            LoginManager.getInstance().login((Activity) mContext, new LoginCallback()
                            {
                                // A cancelled login leaves the follow state and the button
                                // unchanged.
                                @Override
                                public void onCancel()
                                {

                                }

                                @Override
                                public void onStateListenerAttached(StateListener listener)
                                {
                                    // Repeats the same toggle, request and rollback as the
                                    // logged-in path above.
                                    view.setEnabled(false);
                                    item.followStatus = item.followStatus == 0 ? 1 : 0;
                                    if (item.followStatus == 1)
                                    {
                                        holder.setText(R.id.add_follow, "已关注");
                                        holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_followed);
                                    } else
                                    {
                                        holder.setText(R.id.add_follow, "关注");
                                        holder.getView(R.id.add_follow).setBackgroundResource(R.drawable.bg_topic_unfollowed);
                                    }
                                    new FocusV1Request(String.valueOf(item.tagId),
                                            item.followStatus == 1 ? 1 : 2).sendAsync(new Response.ResultCallback<FocusV1Model>()
                                    {
                                        @Override
                                        public void onResult(Response<FocusV1Model> response)
                                        {
                                            if (!response.isSuccess())
                                            {
                                                ((UiBaseActivity) view.getContext()).showToastResId(R.string.focus_failed);
                                                item.followStatus = item.followStatus == 0 ? 1 : 0;
                                                TagListAdapter.this.notifyItemChanged(0);
                                            } else
                                                EventInvoker.notifyAll(EventRefreshFocusStatus.class)
                                                        .onRefreshFocusStatus(item.tagId, item.followStatus, 0);
                                            view.setEnabled(true);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item)
    {
        // Every item in the data list must be an AudioItem, or this cast throws.
        bindTagItem(holder, (AudioItem) item);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType)
    {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // Screen width, minus two 17dp margins and one 8dp gap, halved. For example, a 1080px
        // screen at density 3 gives (1080 − 102 − 24) / 2 = 477px wide, and 0.67 × 477 truncates
        // to 319px high.
        coverWidth = (ScreenUtils.getScreenWidth(mContext) - TimeUtil.dpToPx(17.0f) * 2 - TimeUtil.dpToPx(8.0f)) / 2;
        coverHeight = (int) (0.67f * coverWidth);
        return holder;
    }

    @Override
    public void onClick(View v)
    {
        // Only the audio bar is handled here; its tags were set in bindTagItem.
        if (v.getId() == R.id.rl_voice)
        {
            Audio audio = (Audio) v.getTag(R.id.layout_tag1);
            int position = (int) v.getTag(R.id.layout_tag2);
            // The TagListActivity simple name identifies the requester, and the audio's URL, id
            // and duration are passed with the row position.
            AudioPlayerManager.getInstance().requestPlay(TagListActivity.class.getSimpleName(), audio.url, audio.aid, audio.duration, position);
        }
    }
}
