/*
 * Renders the answer-tab feed as a multi-type RecyclerView list. The cell types are recommended
 * topics with sample questions (type 0), a pager of questions waiting for answers (type 1), a
 * title cell (type 2, which bindItem does not bind), recommended topics without questions (type
 * 6), and single questions as text, voice or video (types 3, 4 and 5). The base adapter calls
 * convert for each row, which passes the item to bindItem by type. onCreateDefViewHolder fills the
 * adapter-wide view-id tables that bindItem and onClick index into, so a holder of type 0 or 6 is
 * created before those tables are read. Views are tagged with their models so the shared onClick
 * can open question, chat, user, topic or video screens or start audio. Follow and refresh buttons
 * send async requests, change the bound models, and rebind the row with notifyItemChanged.
 */
package com.baidu.miaoda.answer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apifinal.model.Audio;
import com.baidu.apifinal.model.ChangeRecommendTopicV1Model;
import com.baidu.apifinal.model.FocusV1Model;
import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.TopicBrief;
import com.baidu.apifinal.model.TopicDetail;
import com.baidu.apifinal.model.TopicQuestion;
import com.baidu.apifinal.request.ChangeRecommendTopicV1Request;
import com.baidu.apifinal.request.FocusV1Request;
import com.baidu.common.helper.InflaterHelper;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.common.helper.TimeDigestUtils;
import com.baidu.common.helper.ToastUtils;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.widgets.ViewRecyclingPagerAdapter;
import com.baidu.common.widgets.mediapicker.activity.ImagePreviewActivity;
import com.baidu.common.widgets.mediapicker.model.ImageItem;
import com.baidu.common.widgets.mediapicker.model.ImagePreviewConfig;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.common.widget.TouchAlphaListener;
import com.baidu.miaoda.core.atom.FullVideoPlayActivityConfig;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.core.atom.TagListActivityConfig;
import com.baidu.miaoda.core.atom.msg.ChatRoomActivityConfig;
import com.baidu.miaoda.core.atom.user.UserInfoActivityConfig;
import com.baidu.miaoda.event.common.EventRefreshFocusStatus;
import com.baidu.miaoda.event.common.EventRemoveSpecificCell;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.login.callback.LoginCallback;
import com.baidu.miaoda.login.listener.StateListener;
import com.baidu.miaoda.model.topic.QuestionItem;
import com.baidu.miaoda.model.topic.QuestionListItem;
import com.baidu.miaoda.model.topic.TopicBundle;
import com.baidu.miaoda.model.topic.TopicHeaderItem;
import com.baidu.miaoda.model.topic.TopicListItem;
import com.baidu.miaoda.model.topic.TypedItem;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.miaoda.voice.AudioPlayerView;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.net.Response;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is itself the click listener for most tagged views. The follow buttons and refresh
 * areas get their own anonymous listeners inside bindItem.
 */
public class AnswerListAdapter extends BaseMultiItemQuickAdapter implements View.OnClickListener {
    /**
     * Ids of the two topic-name views in a type 0 cell, indexed by topic slot 0 or 1. Null until
     * the first type 0 holder is created.
     */
    private int[] topicNameViewIds;
    /**
     * Follow-button ids for the two topic slots of a type 0 cell. Each one gets its own listener
     * in bindItem.
     */
    private int[] topicFollowIds;
    /**
     * Picture ids of a type 0 cell, laid out as [topic slot][question slot], 2 by 3. onClick also
     * scans this table to recognise taps on question pictures.
     */
    private int[][] picViewIds;
    /**
     * Play-icon ids with the same 2 by 3 layout as picViewIds. An icon is shown only over a video
     * question's cover.
     */
    private int[][] playIconIds;
    /**
     * Question-title ids with the same 2 by 3 layout. onClick scans this table together with
     * picViewIds.
     */
    private int[][] questionTitleIds;
    /**
     * Topic-name ids for the three slots of a type 6 cell. These are the same resource ids as
     * topicNameViewIds plus a third one.
     */
    private int[] recommendTopicNameIds;
    private int[] recommendFollowIds;
    private int[] recommendPicIds;
    /**
     * A single touch listener instance is shared by the voice bubble of every type 4 row.
     */
    private TouchAlphaListener voiceTouchListener = new TouchAlphaListener();
    /**
     * Sent with each AudioPlayerManager.requestPlay call from this list.
     */
    private String sourceTag;
    /**
     * Cover box width: the screen width minus two 17dp margins and one 8dp gap, halved. On a
     * 1080px screen where dpToPx gives 51 and 24, this is (1080 - 102 - 24) / 2 = 477.
     */
    private int coverWidth;
    /**
     * Cover height is 0.67 of the width, truncated by the cast. With a width of 477 this gives
     * 319.59, so 319.
     */
    private int coverHeight;

    public AnswerListAdapter(Context context, String sourceTag) {
        super(null);
        // mContext is a field of the base adapter. bindItem and onClick use it for toasts and
        // screen configs.
        mContext = context;
        this.sourceTag = sourceTag;
        coverWidth = (ScreenUtils.getScreenWidth(mContext) - TimeUtil.dpToPx(17.0F) * 2 - TimeUtil.dpToPx(8.0F)) / 2;
        coverHeight = (int) (coverWidth * 0.67f);
        // Each number must match what TypedItem.getItemType returns for that model and the case
        // labels in bindItem. Otherwise a row inflates one layout and is bound as another.
        addItemType(0, R.layout.item_answer_recommendtopic_withq);
        addItemType(1, R.layout.item_answer_waiting_online);
        addItemType(2, R.layout.item_answer_all_question_title);
        addItemType(6, R.layout.item_answer_recommend);

        addItemType(3, R.layout.item_answer_question_txt);
        addItemType(5, R.layout.item_answer_question_video);
        addItemType(4, R.layout.item_answer_question_voice);
    }

    /**
     * Fills the header shared by question rows of types 3, 4 and 5: topic labels, author avatar
     * and name, relative time, and the question entry area. The avatar and name carry the author
     * uid under layout_tag1, and the entry area carries the whole QuestionBrief. onClick reads
     * those tags back.
     */
    private void bindQuestionHeader(BaseViewHolder holder, QuestionBrief brief) {
        List<TopicBrief> topicBriefs = brief.topicList;
        LinearLayout topicLayout = holder.getView(R.id.ll_topic);
        // A recycled holder still holds the labels of its previous item. Without this clear,
        // labels would pile up on every bind.
        topicLayout.removeAllViews();
        // One wrap-content TextView is built per topic on each bind. An empty topic list leaves
        // the row empty.
        for (TopicBrief topic : topicBriefs) {
            TextView textView = new TextView(mContext);
            textView.setText(topic.tname);
            textView.setTextColor(Color.parseColor("#71717F"));
            textView.setTextSize(12f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A 12dp right margin spaces the labels out in the horizontal row.
            lp.setMargins(0, 0, TimeUtil.dpToPx(12.0F), 0);

            textView.setLayoutParams(lp);
            topicLayout.addView(textView);
        }

        CustomImageView avatarImageView = holder.getView(R.id.civ_avatar);
        // Shape 2 is applied to the image and to both the placeholder and error images, so all
        // three states draw with the same shape.
        avatarImageView.getBuilder().setShape(2).setPlaceholderImage(R.drawable.ic_default_user_circle)
                .setPlaceholderShape(2).setErrorImage(R.drawable.ic_default_user_circle).setErrorShape(2)
                .build().load(brief.userBrief.icon);
        avatarImageView.setOnClickListener(this);
        // The uid goes under the layout_tag1 key, so the plain tag of these views stays free.
        avatarImageView.setTag(R.id.layout_tag1, brief.userBrief.uid);

        holder.setText(R.id.tv_name, brief.userBrief.uname);
        // The long literal makes the product a long. A seconds value such as 1,600,000,000 becomes
        // 1,600,000,000,000 milliseconds without int overflow.
        holder.setText(R.id.tv_time, TimeDigestUtils.formatRelativeTime(brief.createTime * 1000L));

        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setOnClickListener(this);
        tvName.setTag(R.id.layout_tag1, brief.userBrief.uid);

        View questionEntryLayout = holder.getView(R.id.ll_question);
        questionEntryLayout.setOnClickListener(this);
        // onClick's ll_question case casts this tag back to QuestionBrief to choose between the
        // question screen and the chat room.
        questionEntryLayout.setTag(R.id.layout_tag1, brief);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return onCreateDefViewHolder(viewGroup, viewType);
    }

    /**
     * Binds one row by item type. The cast at the top of each case relies on the type-to-class
     * pairing: 0 is TopicHeaderItem, 1 is QuestionListItem, 3, 4 and 5 are QuestionItem, and 6 is
     * TopicListItem. Type 2 and any other type match no case, so nothing is bound.
     */
    protected void bindItem(BaseViewHolder holder, TypedItem item) {
        switch (item.getItemType()) {
            // recommended topics, each with some of its questions
            case 0: {
                final TopicHeaderItem topicHeaderItem = (TopicHeaderItem) item;
                // The refresh listener reads the item and its loading flag from this tag when
                // clicked.
                holder.getView(R.id.switch_ll).setTag(topicHeaderItem);
                // The rotation animator is made once per holder and kept in the icon's tag. Later
                // binds of the recycled holder see a non-null tag and reuse it. It turns 0 to 360
                // degrees every 500 ms, linearly and without end.
                if (holder.getView(R.id.switch_iv).getTag() == null) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(holder.getView(R.id.switch_iv), "rotation", 0f, 360f);
                    anim.setRepeatCount(ObjectAnimator.INFINITE);
                    anim.setRepeatMode(ObjectAnimator.RESTART);
                    anim.setDuration(500L);
                    anim.setInterpolator(new LinearInterpolator());
                    holder.getView(R.id.switch_iv).setTag(anim);
                }

                holder.getView(R.id.topic_line_0).setOnClickListener(this);
                // Reads items.get(0) with no size check, so a type 0 item must hold at least one
                // bundle when bound. onClick opens this topic's tag list from the plain tag.
                holder.getView(R.id.topic_line_0).setTag(topicHeaderItem.items.get(0).topic);

                holder.getView(R.id.switch_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicHeaderItem clickedItem = (TopicHeaderItem) v.getTag();

                        // The loading flag blocks a second refresh while one is in flight. It is
                        // cleared in the reply handler on success and failure, but not on the
                        // empty-list path.
                        if (!clickedItem.loading) {
                            clickedItem.loading = true;
                            ((ObjectAnimator) holder.getView(R.id.switch_iv).getTag()).start();
                            // This cell sends 0 and reads recommendTopicQuestionList from the
                            // reply. The type 6 cell sends 1 and reads recommendTopicList.
                            ChangeRecommendTopicV1Request request = new ChangeRecommendTopicV1Request(0);
                            request.sendAsync(new Response.ResultCallback<ChangeRecommendTopicV1Model>() {
                                @Override
                                public void onResult(Response<ChangeRecommendTopicV1Model> response) {
                                    if (response.isSuccess()) {
                                        // The old bundles are cleared before the empty check. An
                                        // empty reply therefore leaves the item with no bundles,
                                        // asks listeners to remove the cell, and returns before
                                        // loading and the spinner are reset.
                                        topicHeaderItem.items.clear();
                                        if (response.data.data.recommendTopicQuestionList.size() == 0) {
                                            EventInvoker.notifyAll(EventRemoveSpecificCell.class).onRemoveSpecificCell(topicHeaderItem);
                                            return;
                                        }
                                        for (TopicQuestion topicQuestion : response.data.data.recommendTopicQuestionList) {
                                            TopicBundle bundle = new TopicBundle();
                                            bundle.question = topicQuestion;
                                            // Fresh topics start as not followed, so their buttons
                                            // show the follow state until tapped.
                                            bundle.followed = false;
                                            bundle.topic = topicQuestion.topicInfo;
                                            topicHeaderItem.items.add(bundle);
                                        }
                                    } else {
                                        // On failure the old bundles stay in place and the
                                        // server's error message is shown as a toast.
                                        ToastUtils.showToast(mContext, 0, response.error.getMessage());
                                    }
                                    topicHeaderItem.loading = false;

                                    // Uses the holder captured at bind time. Cancel leaves the
                                    // icon at whatever angle it reached, so the rotation is set
                                    // back to 0 here.
                                    ImageView switchIv = holder.getView(R.id.switch_iv);
                                    if (switchIv != null) {
                                        ObjectAnimator anim = (ObjectAnimator) holder.getView(R.id.switch_iv).getTag();
                                        if (anim != null) {
                                            anim.cancel();
                                        }
                                        switchIv.setRotation(0);
                                    }

                                    // Rebinds the row at the holder's current position. That bind
                                    // sees loading as false and shows the new bundles.
                                    AnswerListAdapter.this.notifyItemChanged(holder.getLayoutPosition());
                                }
                            });


                        }
                    }
                });

                // In this holder API the boolean means visible. True shows the second topic line
                // and false removes it from the layout.
                if (topicHeaderItem.items.size() > 1) {
                    holder.setGone(R.id.topic_line_1, true);
                    holder.getView(R.id.topic_line_1).setOnClickListener(this);
                    holder.getView(R.id.topic_line_1).setTag(topicHeaderItem.items.get(1).topic);
                } else {
                    holder.setGone(R.id.topic_line_1, false);
                }

                // Restores the spinner from the model, not from the view. A holder rebound in the
                // middle of a refresh keeps spinning, and an idle one returns to 0 degrees.
                ObjectAnimator anim = (ObjectAnimator) holder.getView(R.id.switch_iv).getTag();
                if (topicHeaderItem.loading) {
                    anim.start();
                } else {
                    holder.getView(R.id.switch_iv).setRotation(0);
                    anim.cancel();
                }

                // Fills at most two topic slots, matching the two rows of the id tables. With one
                // bundle, only slot 0 is filled and the second line is hidden above.
                for (int i = 0; i < 2 && i < topicHeaderItem.items.size(); i++) {

                    final TopicBundle bundle = topicHeaderItem.items.get(i);
                    final TopicQuestion topicQuestion = bundle.question;
                    // topicNameViewIds and the other tables used below are set in
                    // onCreateDefViewHolder when a type 0 holder is created.
                    holder.setText(topicNameViewIds[i], topicQuestion.topicInfo.tname);

                    holder.getView(topicFollowIds[i]).setTag(topicQuestion);
                    holder.getView(topicFollowIds[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View followView) {
                            // A logged-in user toggles at once. Otherwise login starts and the
                            // same steps run from onStateListenerAttached.
                            if (LoginManager.getInstance().isLogin2()) {
                                // The button stays disabled until the reply arrives, so taps
                                // cannot overlap requests for one topic.
                                followView.setEnabled(false);
                                // The action is 2 when the topic is currently followed and 1 when
                                // it is not. It is read before the flip below, so it reflects the
                                // state before the tap.
                                final FocusV1Request request = new FocusV1Request(String.valueOf(bundle.question.topicInfo.tid), bundle.followed ? 2 : 1);
                                request.sendAsync(new Response.ResultCallback<FocusV1Model>() {
                                    @Override
                                    public void onResult(Response<FocusV1Model> response) {
                                        if (response.isSuccess()) {
                                            // When the reply is handled, followed already holds
                                            // the new state. The event therefore reports 1 after a
                                            // follow and 0 after an unfollow.
                                            EventInvoker.notifyAll(EventRefreshFocusStatus.class).onRefreshFocusStatus(bundle.question.topicInfo.tid, bundle.followed ? 1 : 0, 1);
                                        } else {
                                            // A failed request flips the flag back and rebinds the
                                            // row, so the button returns to its earlier text and
                                            // background.
                                            bundle.followed = !bundle.followed;
                                            AnswerListAdapter.this.notifyItemChanged(holder.getLayoutPosition());
                                        }
                                        followView.setEnabled(true);
                                    }
                                });
                                // The model is flipped and the button restyled here, without
                                // waiting for the reply.
                                bundle.followed = !bundle.followed;
                                if (bundle.followed) {
                                    ((TextView) followView).setText(R.string.followed);
                                    ((TextView) followView).setBackgroundResource(R.drawable.bg_topic_followed);
                                } else {
                                    ((TextView) followView).setText(R.string.follow);
                                    ((TextView) followView).setBackgroundResource(R.drawable.bg_topic_unfollowed);
                                }
                            } else {
                                // The cast requires the button's context to be an Activity.
                                // onCancel is empty, so a cancelled login sends no request and
                                // keeps the current state.
                                LoginManager.getInstance().login((Activity) (followView.getContext()), new LoginCallback() {
                                    @Override
                                    public void onStateListenerAttached(StateListener listener) {
                                        followView.setEnabled(false);
                                        final FocusV1Request request = new FocusV1Request(String.valueOf(bundle.question.topicInfo.tid), bundle.followed ? 2 : 1);
                                        request.sendAsync(new Response.ResultCallback<FocusV1Model>() {
                                            @Override
                                            public void onResult(Response<FocusV1Model> response) {
                                                if (response.isSuccess()) {
                                                    EventInvoker.notifyAll(EventRefreshFocusStatus.class).onRefreshFocusStatus(bundle.question.topicInfo.tid, bundle.followed ? 1 : 0, 1);
                                                } else {
                                                    bundle.followed = !bundle.followed;
                                                    AnswerListAdapter.this.notifyItemChanged(holder.getLayoutPosition());
                                                }
                                                followView.setEnabled(true);
                                            }
                                        });
                                        bundle.followed = !bundle.followed;
                                        if (bundle.followed) {
                                            ((TextView) followView).setText(R.string.followed);
                                            ((TextView) followView).setBackgroundResource(R.drawable.bg_topic_followed);
                                        } else {
                                            ((TextView) followView).setText(R.string.follow);
                                            ((TextView) followView).setBackgroundResource(R.drawable.bg_topic_unfollowed);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }

                        }
                    });

                    // Styles the button from the model on every bind. This also overwrites the
                    // style a recycled holder kept from its previous item.
                    if (bundle.followed) {
                        holder.setText(topicFollowIds[i], R.string.followed);
                        holder.setBackgroundRes(topicFollowIds[i], R.drawable.bg_topic_followed);
                    } else {
                        holder.setText(topicFollowIds[i], R.string.follow);
                        holder.setBackgroundRes(topicFollowIds[i], R.drawable.bg_topic_unfollowed);
                    }

                    // j is declared outside the loop so the hiding loop below starts at the first
                    // unused question slot.
                    int j = 0;
                    // Shows up to three questions per topic. For a topic with two questions, slots
                    // 0 and 1 are filled and slot 2 is hidden below.
                    for (; j < 3 && j < topicQuestion.questionList.size(); j++) {
                        QuestionBrief brief = topicQuestion.questionList.get(j);
                        holder.setVisible(questionTitleIds[i][j], true);
                        holder.setText(questionTitleIds[i][j], brief.content);

                        // Video is checked before pictures. A video question shows its cover with
                        // the play icon, a picture question shows its first image without the
                        // icon, and a question with neither hides both.
                        if (brief.videoList.size() > 0) {
                            holder.setVisible(picViewIds[i][j], true);
                            ((CustomImageView) holder.getView(picViewIds[i][j])).getBuilder().setShape(1).setCornerRadius(TimeUtil.dpToPx(3.0F)).build().load(brief.videoList.get(0).coverUrl);
                            holder.setVisible(playIconIds[i][j], true);
                        } else if (brief.picList.size() > 0) {
                            holder.setVisible(picViewIds[i][j], true);
                            ((CustomImageView) holder.getView(picViewIds[i][j])).getBuilder().setShape(1).setCornerRadius(TimeUtil.dpToPx(3.0F)).build().load(brief.picList.get(0).url);
                            holder.setVisible(playIconIds[i][j], false);
                        } else {
                            holder.setVisible(picViewIds[i][j], false);
                            holder.setVisible(playIconIds[i][j], false);
                        }

                        // Title and picture both carry the QuestionBrief in the plain tag. onClick
                        // recognises them by scanning picViewIds and questionTitleIds and opens
                        // the question screen.
                        holder.getView(questionTitleIds[i][j]).setOnClickListener(this);
                        holder.getView(questionTitleIds[i][j]).setTag(brief);
                        holder.getView(picViewIds[i][j]).setOnClickListener(this);
                        holder.getView(picViewIds[i][j]).setTag(brief);
                    }
                    // hide the unused question slots
                    for (; j < 3; j++) {
                        // setVisible(false) in this holder API makes the views invisible, so the
                        // empty slots keep their space.
                        holder.setVisible(questionTitleIds[i][j], false);
                        holder.setVisible(picViewIds[i][j], false);
                        holder.setVisible(playIconIds[i][j], false);
                    }
                }
            }
            break;
            // questions waiting for an answer, shown in a pager
            case 1: {
                QuestionListItem questionListItem = (QuestionListItem) item;
                ViewPager viewPager = holder.getView(R.id.waiting_online_vp);
                // A new pager adapter is attached on every bind. Pages from the holder's previous
                // item are not kept.
                viewPager.setAdapter(new WaitingOnlinePagerAdapter(mContext));
                ((WaitingOnlinePagerAdapter) viewPager.getAdapter()).setItems(questionListItem.questions);
                // The pager adapter's override first marks every page as stale, so the pager
                // rebuilds each page from the new list.
                viewPager.getAdapter().notifyDataSetChanged();
            }
            break;
            case 3:
                // Text question: the shared header, the trimmed content, and at most one picture.
                QuestionItem questionItem1 = (QuestionItem) item;
                QuestionBrief brief = questionItem1.question;
                bindQuestionHeader(holder, brief);

                // TextUtils.isEmpty treats null and "" alike. Either one hides the content view,
                // so no blank line is left.
                if (!TextUtils.isEmpty(brief.content)) {
                    holder.setText(R.id.tv_content, brief.content.trim());
                    holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_content).setVisibility(View.GONE);
                }

                CustomImageView answerPic = holder.getView(R.id.civ_cover);
                // Only the first picture is shown, cropped from the top into the precomputed cover
                // box.
                if (brief.picList != null && brief.picList.size() > 0) {
                    answerPic.setVisibility(View.VISIBLE);
                    answerPic.getBuilder().setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image).setCropType(CustomImageView.CropType.TOP_CROP).setShape(1).setCornerRadius(TimeUtil.dpToPx(3.0F)).build().load(brief.picList.get(0).url);
                    // The size is set on each bind, so recycled holders all get the computed cover
                    // size.
                    answerPic.getLayoutParams().width = coverWidth;
                    answerPic.getLayoutParams().height = coverHeight;
                    // The listener reads the URL from the item_id tag at tap time, so it previews
                    // the picture of whichever item is bound then. The preview opens as not
                    // selectable, with a single image.
                    answerPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String imageUrl = (String) view.getTag(R.id.item_id);
                            ImagePreviewConfig config = new ImagePreviewConfig();
                            config.selectable = false;
                            List<ImageItem> imageItems = new ArrayList<>();
                            imageItems.add(new ImageItem(imageUrl));
                            config.images = imageItems;
                            ImagePreviewActivity.start((Activity) view.getContext(), config);
                        }
                    });
                    answerPic.setTag(R.id.item_id, brief.picList.get(0).url);
                } else {
                    answerPic.setVisibility(View.GONE);
                }

                break;
            case 4:
                // Voice question: the shared header, one audio bubble, and a player icon that
                // reflects the item's play status.
                QuestionItem questionItem = (QuestionItem) item;
                brief = questionItem.question;
                bindQuestionHeader(holder, brief);

                RelativeLayout rlVoice = holder.getView(R.id.rl_voice);
                // Only the first clip is used. The bubble carries that Audio in layout_tag1 and
                // the bind-time layout position in layout_tag2, and onClick passes both to the
                // player.
                if (brief.audioList != null && brief.audioList.size() > 0) {
                    rlVoice.setVisibility(View.VISIBLE);
                    // Shows duration / 1000 followed by two apostrophes. For example, a duration
                    // of 15000 shows 15''.
                    holder.setText(R.id.tv_length, (int) (Math.ceil(brief.audioList.get(0).duration / 1000)) + "''");
                    rlVoice.setOnClickListener(this);
                    rlVoice.setOnTouchListener(voiceTouchListener);
                    rlVoice.setTag(R.id.layout_tag1, brief.audioList.get(0));
                    rlVoice.setTag(R.id.layout_tag2, holder.getLayoutPosition());
                } else {
                    rlVoice.setVisibility(View.GONE);
                }

                AudioPlayerView playerView = (AudioPlayerView) holder.getView(R.id.iv_player);
                ImageView downloadView = (ImageView) holder.getView(R.id.iv_download);

                // state 10 shows the playing animation, 11 the download spinner
                if (questionItem.playStatus == 10) {
                    playerView.showAnimation();
                    playerView.setVisibility(View.VISIBLE);
                    downloadView.setVisibility(View.GONE);
                    // Cancelling clears a spinner left running from a download state shown earlier
                    // in this recycled holder.
                    downloadView.animate().cancel();
                } else if (questionItem.playStatus == 11) {
                    playerView.showIdle();
                    playerView.setVisibility(View.GONE);
                    downloadView.setVisibility(View.VISIBLE);
                    // Rotating to 360000 degrees over 1,000,000 ms is 1000 turns at one turn per
                    // second. The spinner runs for about 16.7 minutes without a repeating
                    // animator.
                    downloadView.animate().rotation(360000f).setDuration(1000 * 1000).setInterpolator(new LinearInterpolator()).start();
                } else {
                    // Any status other than 10 or 11 shows the idle player and hides the download
                    // icon.
                    playerView.showIdle();
                    playerView.setVisibility(View.VISIBLE);
                    downloadView.setVisibility(View.GONE);
                    downloadView.animate().cancel();
                }

                break;
            case 5:
                // Video question: the shared header, the trimmed content, and one video cover.
                QuestionItem questionItem2 = (QuestionItem) item;
                brief = questionItem2.question;
                bindQuestionHeader(holder, brief);

                if (!TextUtils.isEmpty(brief.content)) {
                    holder.setText(R.id.tv_content, brief.content.trim());
                    holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_content).setVisibility(View.GONE);
                }

                RelativeLayout rlCover = holder.getView(R.id.rl_cover);
                CustomImageView civCover = holder.getView(R.id.civ_cover);
                // The cover box is sized to coverWidth by coverHeight. It carries the first
                // video's URL in layout_tag1, and onClick opens the full-screen player with it.
                if (brief.videoList != null && brief.videoList.size() > 0) {
                    rlCover.setVisibility(View.VISIBLE);
                    civCover.getBuilder().setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image).setCropType(CustomImageView.CropType.TOP_CROP).setShape(1).setCornerRadius(TimeUtil.dpToPx(3.0F)).build().load(brief.videoList.get(0).coverUrl);
                    rlCover.getLayoutParams().width = coverWidth;
                    rlCover.getLayoutParams().height = coverHeight;
                    rlCover.setOnClickListener(this);
                    rlCover.setTag(R.id.layout_tag1, brief.videoList.get(0).url);
                } else {
                    rlCover.setVisibility(View.GONE);
                }
                break;
            // recommended topics without questions
            case 6:
                final TopicListItem topicListItem = (TopicListItem) item;
                // Same tag and animator setup as the type 0 cell, but the tag holds a
                // TopicListItem.
                holder.getView(R.id.switch_ll).setTag(topicListItem);
                if (holder.getView(R.id.switch_iv).getTag() == null) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(holder.getView(R.id.switch_iv), "rotation", 0f, 360f);
                    anim.setRepeatCount(ObjectAnimator.INFINITE);
                    anim.setRepeatMode(ObjectAnimator.RESTART);
                    anim.setDuration(500L);
                    anim.setInterpolator(new LinearInterpolator());
                    holder.getView(R.id.switch_iv).setTag(anim);
                }
                holder.getView(R.id.switch_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TopicListItem clickedItem = (TopicListItem) v.getTag();

                        if (!clickedItem.loading) {
                            clickedItem.loading = true;
                            ((ObjectAnimator) holder.getView(R.id.switch_iv).getTag()).start();
                            // Sends 1 and reads recommendTopicList. A reply with fewer than three
                            // topics removes the cell, which has three topic slots.
                            ChangeRecommendTopicV1Request request = new ChangeRecommendTopicV1Request(1);
                            request.sendAsync(new Response.ResultCallback<ChangeRecommendTopicV1Model>() {
                                @Override
                                public void onResult(Response<ChangeRecommendTopicV1Model> response) {
                                    if (response.isSuccess()) {
                                        topicListItem.items.clear();

                                        // For example, a reply with two topics clears the bundles,
                                        // asks for the cell to be removed, and returns without
                                        // resetting loading or the spinner.
                                        if (response.data.data.recommendTopicList.size() < 3) {
                                            EventInvoker.notifyAll(EventRemoveSpecificCell.class).onRemoveSpecificCell(topicListItem);
                                            return;
                                        }

                                        // Every returned topic is stored, but the bind loop shows
                                        // only the first three.
                                        for (TopicDetail topicDetail : response.data.data.recommendTopicList) {
                                            TopicBundle bundle = new TopicBundle();
                                            bundle.topic = topicDetail;
                                            bundle.followed = false;
                                            topicListItem.items.add(bundle);
                                        }
                                    } else {
                                        ToastUtils.showToast(mContext, 0, response.error.getMessage());
                                    }
                                    topicListItem.loading = false;

                                    ImageView switchIv = holder.getView(R.id.switch_iv);
                                    if (switchIv != null) {
                                        ObjectAnimator anim = (ObjectAnimator) holder.getView(R.id.switch_iv).getTag();
                                        if (anim != null) {
                                            anim.cancel();
                                        }
                                        switchIv.setRotation(0);
                                    }

                                    AnswerListAdapter.this.notifyItemChanged(holder.getLayoutPosition());
                                }
                            });
                        }
                    }
                });

                // As in type 0, the spinner state comes from the model's loading flag on each
                // bind.
                ObjectAnimator anim = (ObjectAnimator) holder.getView(R.id.switch_iv).getTag();
                if (topicListItem.loading) {
                    anim.start();
                } else {
                    holder.getView(R.id.switch_iv).setRotation(0);
                    anim.cancel();
                }

                // i lives outside the loop so the hiding loop starts at the first empty slot. With
                // two bundles, slot 2 is hidden.
                int i = 0;
                for (; i < 3 && i < topicListItem.items.size(); i++) {
                    final TopicBundle bundle = topicListItem.items.get(i);
                    final TopicDetail topicDetail = bundle.topic;
                    // Slots are shown again first, because an earlier bind of this holder may have
                    // hidden them.
                    holder.setVisible(recommendTopicNameIds[i], true);
                    holder.setVisible(recommendFollowIds[i], true);
                    holder.setVisible(recommendPicIds[i], true);

                    holder.setText(recommendTopicNameIds[i], topicDetail.tname);
                    ((CustomImageView) holder.getView(recommendPicIds[i])).getBuilder().setShape(1).setCornerRadius(TimeUtil.dpToPx(3.0F)).build().load(topicDetail.coverUrl);

                    // Picture and name carry the TopicDetail in the plain tag. onClick matches
                    // them against recommendPicIds and recommendTopicNameIds and opens that
                    // topic's tag list.
                    holder.getView(recommendPicIds[i]).setTag(topicDetail);
                    holder.getView(recommendPicIds[i]).setOnClickListener(this);
                    holder.getView(recommendTopicNameIds[i]).setTag(topicDetail);
                    holder.getView(recommendTopicNameIds[i]).setOnClickListener(this);

                    final boolean followed = bundle.followed;
                    if (bundle.followed) {
                        holder.setText(recommendFollowIds[i], R.string.followed);
                        holder.setBackgroundRes(recommendFollowIds[i], R.drawable.bg_topic_followed);
                    } else {
                        holder.setText(recommendFollowIds[i], R.string.follow);
                        holder.setBackgroundRes(recommendFollowIds[i], R.drawable.bg_topic_unfollowed);
                    }
                    // Same follow flow as in the type 0 cell, with bundle.topic.tid as the topic
                    // id. The listener reads bundle.followed at tap time.
                    holder.getView(recommendFollowIds[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View followView) {
                            if (LoginManager.getInstance().isLogin2()) {
                                followView.setEnabled(false);
                                // The action is chosen from the state before the tap, because the
                                // flip below runs after the request is built.
                                final FocusV1Request request = new FocusV1Request(String.valueOf(bundle.topic.tid), bundle.followed ? 2 : 1);
                                request.sendAsync(new Response.ResultCallback<FocusV1Model>() {
                                    @Override
                                    public void onResult(Response<FocusV1Model> response) {
                                        if (response.isSuccess()) {
                                            EventInvoker.notifyAll(EventRefreshFocusStatus.class).onRefreshFocusStatus(bundle.topic.tid, bundle.followed ? 1 : 0, 1);
                                        } else {
                                            bundle.followed = !bundle.followed;
                                            AnswerListAdapter.this.notifyItemChanged(holder.getLayoutPosition());
                                        }
                                        followView.setEnabled(true);
                                    }
                                });
                                bundle.followed = !bundle.followed;
                                if (bundle.followed) {
                                    ((TextView) followView).setText(R.string.followed);
                                    ((TextView) followView).setBackgroundResource(R.drawable.bg_topic_followed);
                                } else {
                                    ((TextView) followView).setText(R.string.follow);
                                    ((TextView) followView).setBackgroundResource(R.drawable.bg_topic_unfollowed);
                                }
                            } else {
                                // Not logged in: the request and the flip run only once login
                                // reports through onStateListenerAttached.
                                LoginManager.getInstance().login((Activity) (followView.getContext()), new LoginCallback() {
                                    @Override
                                    public void onStateListenerAttached(StateListener listener) {
                                        followView.setEnabled(false);
                                        final FocusV1Request request = new FocusV1Request(String.valueOf(bundle.topic.tid), bundle.followed ? 2 : 1);
                                        request.sendAsync(new Response.ResultCallback<FocusV1Model>() {
                                            @Override
                                            public void onResult(Response<FocusV1Model> response) {
                                                if (response.isSuccess()) {
                                                    EventInvoker.notifyAll(EventRefreshFocusStatus.class).onRefreshFocusStatus(bundle.topic.tid, bundle.followed ? 1 : 0, 1);
                                                } else {
                                                    bundle.followed = !bundle.followed;
                                                    AnswerListAdapter.this.notifyItemChanged(holder.getLayoutPosition());
                                                }
                                                followView.setEnabled(true);
                                            }
                                        });
                                        bundle.followed = !bundle.followed;
                                        if (bundle.followed) {
                                            ((TextView) followView).setText(R.string.followed);
                                            ((TextView) followView).setBackgroundResource(R.drawable.bg_topic_followed);
                                        } else {
                                            ((TextView) followView).setText(R.string.follow);
                                            ((TextView) followView).setBackgroundResource(R.drawable.bg_topic_unfollowed);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        }
                    });
                }
                // hide the unused topic slots
                for (; i < 3; i++) {
                    holder.setVisible(recommendTopicNameIds[i], false);
                    holder.setVisible(recommendFollowIds[i], false);
                    holder.setVisible(recommendPicIds[i], false);
                }
                break;
        }
    }

    /**
     * Inflates through the base adapter and then does per-type setup. For types 0 and 6 it assigns
     * the adapter-wide id tables. Every holder of a type stores the same constant resource ids, so
     * repeated creation writes identical values.
     */
    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        if (viewType == 1) {
            ViewPager viewPager = holder.getView(R.id.waiting_online_vp);
            // The 8.67dp gap between pager pages is set once, when the holder is created, not on
            // each bind.
            viewPager.setPageMargin(TimeUtil.dpToPx(8.67F));
        } else if (viewType == 0) {
            topicNameViewIds = new int[]{R.id.topic_name_tv_0, R.id.topic_name_tv_1};
            picViewIds = new int[][]{{R.id.pic_0_0, R.id.pic_0_1, R.id.pic_0_2}, {R.id.pic_1_0, R.id.pic_1_1, R.id.pic_1_2}};
            playIconIds = new int[][]{{R.id.play_0_0, R.id.play_0_1, R.id.play_0_2}, {R.id.play_1_0, R.id.play_1_1, R.id.play_1_2}};
            questionTitleIds = new int[][]{{R.id.question_title_0_0, R.id.question_title_0_1, R.id.question_title_0_2},
                    {R.id.question_title_1_0, R.id.question_title_1_1, R.id.question_title_1_2}};
            topicFollowIds = new int[]{R.id.follow_tv_0, R.id.follow_tv_1};
        } else if (viewType == 6) {
            // Type 6 reuses the topic_name_tv and follow_tv ids listed for type 0, in a three-slot
            // table with a third id added.
            recommendPicIds = new int[]{R.id.civ_pic_0, R.id.civ_pic_1, R.id.civ_pic_2};
            recommendTopicNameIds = new int[]{R.id.topic_name_tv_0, R.id.topic_name_tv_1, R.id.topic_name_tv_2};
            recommendFollowIds = new int[]{R.id.follow_tv_0, R.id.follow_tv_1, R.id.follow_tv_2};
        }
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The base adapter's per-row hook. Every item must be a TypedItem, or this cast throws
        // ClassCastException.
        bindItem(holder, (TypedItem) item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_question:
                ZhidaoStat.logAnswerTabPageCellClick();

                // A logged-out user logs in first, and the same routing then runs from
                // onStateListenerAttached. A cancelled login opens nothing.
                if (!LoginManager.getInstance().isLogin2()) {
                    LoginManager.getInstance().login((Activity) (v.getContext()), new LoginCallback() {
                        @Override
                        public void onStateListenerAttached(StateListener listener) {
                            QuestionBrief brief = (QuestionBrief) v.getTag(R.id.layout_tag1);
                            // If the tagged author uid equals the logged-in uid, the question
                            // screen opens. Otherwise a chat room for that question opens.
                            if (brief.userBrief.uid.equals(LoginManager.getInstance().getUid())) {
                                IntentBinder.runThrottled(QuestionActivityConfig.createConfig(mContext, brief.qid));
                            } else {
                                IntentBinder.runThrottled(ChatRoomActivityConfig.createConfig(v.getContext(), brief.qid, "", true));
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    QuestionBrief brief = (QuestionBrief) v.getTag(R.id.layout_tag1);
                    if (brief.userBrief.uid.equals(LoginManager.getInstance().getUid())) {
                        IntentBinder.runThrottled(QuestionActivityConfig.createConfig(mContext, brief.qid));
                    } else {
                        IntentBinder.runThrottled(ChatRoomActivityConfig.createConfig(v.getContext(), brief.qid, "", true));
                    }
                }
                break;
            case R.id.civ_avatar:
            case R.id.tv_name:
                // The avatar and the name both carry the author uid under layout_tag1.
                String uid = (String) v.getTag(R.id.layout_tag1);
                IntentBinder.runThrottled(UserInfoActivityConfig.createConfig(mContext, uid));
                break;
            case R.id.rl_voice:
                Audio audio = (Audio) v.getTag(R.id.layout_tag1);

                // The position was boxed into the tag at bind time and is unboxed here.
                int position = (int) v.getTag(R.id.layout_tag2);
                AudioPlayerManager.getInstance().requestPlay(sourceTag, audio.url, audio.aid, audio.duration, position);
                break;
            case R.id.rl_cover:
                String videoUrl = (String) v.getTag(R.id.layout_tag1);
                IntentBinder.runThrottled(FullVideoPlayActivityConfig.createConfig(mContext, videoUrl));

                break;
            case R.id.topic_line_0:
            case R.id.topic_line_1:
                // The topic lines use the plain tag, not the layout_tag1 key used by the cases
                // above.
                TopicDetail topicDetail = (TopicDetail) v.getTag();
                IntentBinder.runThrottled(TagListActivityConfig.createConfig(v.getContext(), topicDetail.tid));
                break;
            default:
                // The tables stay null until a holder of the matching type has been created, so
                // they are checked first. A click that matches no id falls through and does
                // nothing.
                if (picViewIds != null && questionTitleIds != null) {
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < 3; j++) {
                            if (v.getId() == picViewIds[i][j] || v.getId() == questionTitleIds[i][j]) {
                                // Question titles and pictures of type 0 keep their QuestionBrief
                                // in the plain tag.
                                QuestionBrief questionBrief = (QuestionBrief) v.getTag();
                                IntentBinder.runThrottled(QuestionActivityConfig.createConfig(mContext, questionBrief.qid));
                                return;
                            }
                        }
                    }
                }
                // A tapped recommended picture or name opens its topic's tag list, using the
                // TopicDetail in the plain tag.
                if (recommendPicIds != null && recommendTopicNameIds != null) {
                    for (int i = 0; i < 3; i++) {
                        if (v.getId() == recommendPicIds[i] || v.getId() == recommendTopicNameIds[i]) {
                            topicDetail = (TopicDetail) v.getTag();
                            IntentBinder.runThrottled(TagListActivityConfig.createConfig(v.getContext(), topicDetail.tid));
                            return;
                        }
                    }
                }
        }
    }

    /**
     * Holds the subviews of one waiting-question page. It is stored in the page view's tag, so a
     * reused page skips the findViewById lookups.
     */
    private static class WaitingItemHolder {
        ImageView audioPlayIcon;
        CustomImageView coverImage;
        ImageView videoIcon;
        TextView titleText;
        TextView timeText;
        View itemView;
        RelativeLayout rightLayout;
    }

    /**
     * Pager adapter inside the type 1 cell. It builds one page per QuestionBrief, reuses a
     * convertView when one is passed, and opens the question or chat on tap.
     */
    private class WaitingOnlinePagerAdapter extends ViewRecyclingPagerAdapter implements View.OnClickListener {
        /**
         * Replaced as a whole by setItems. The assigned list is the caller's object, not a copy.
         */
        private List<QuestionBrief> items = new ArrayList<>();
        private Context context;
        // number of pages still to be reported as changed after a data update
        private int skipCount = 0;

        public WaitingOnlinePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemPosition(Object object) {
            if (skipCount > 0) {
                skipCount--;
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            WaitingItemHolder itemHolder;
            // With a null or empty list there is no page to build, and null is returned.
            if (items == null || items.size() == 0) {
                return null;
            }
            if (convertView == null) {
                itemHolder = new WaitingItemHolder();
                // A new page is inflated only when there is no view to reuse. Its holder is then
                // kept in the view's tag.
                convertView = InflaterHelper.getInstance().inflate(context, R.layout.item_answer_waiting_online_subitem, null);

                itemHolder.coverImage = convertView.findViewById(R.id.pic_iv);
                itemHolder.audioPlayIcon = convertView.findViewById(R.id.audio_play_iv);
                itemHolder.videoIcon = convertView.findViewById(R.id.video_iv);
                itemHolder.rightLayout = convertView.findViewById(R.id.right_rl);
                itemHolder.titleText = convertView.findViewById(R.id.question_title_tv);
                itemHolder.timeText = convertView.findViewById(R.id.question_time_tv);
                itemHolder.itemView = convertView;
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (WaitingItemHolder) convertView.getTag();
            }

            QuestionBrief brief = items.get(position);
            // Audio is checked first, then video, then picture. An audio question shows a play
            // icon and a from-user title instead of its text. A video question shows its cover and
            // a video icon. A picture question shows its first image. Any other question hides the
            // right-hand area.
            if (brief.audioList.size() > 0) {
                itemHolder.rightLayout.setVisibility(View.VISIBLE);
                itemHolder.audioPlayIcon.setVisibility(View.VISIBLE);
                itemHolder.coverImage.setVisibility(View.GONE);
                itemHolder.titleText.setText(context.getString(R.string.audio_from_xx, brief.userBrief.uname));
                itemHolder.videoIcon.setVisibility(View.GONE);
            } else if (brief.videoList.size() > 0) {
                itemHolder.rightLayout.setVisibility(View.VISIBLE);
                itemHolder.audioPlayIcon.setVisibility(View.GONE);
                itemHolder.coverImage.setVisibility(View.VISIBLE);
                itemHolder.coverImage.getBuilder().setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image).setShape(1).setCornerRadius(TimeUtil.dpToPx(3.0F)).build().load(brief.videoList.get(0).coverUrl);
                itemHolder.titleText.setText(brief.content);
                itemHolder.videoIcon.setVisibility(View.VISIBLE);
            } else if (brief.picList.size() > 0) {
                itemHolder.rightLayout.setVisibility(View.VISIBLE);
                itemHolder.audioPlayIcon.setVisibility(View.GONE);
                itemHolder.coverImage.setVisibility(View.VISIBLE);
                itemHolder.coverImage.getBuilder().setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image).setShape(1).setCornerRadius(TimeUtil.dpToPx(3.0F)).build().load(brief.picList.get(0).url);
                itemHolder.titleText.setText(brief.content);
                itemHolder.videoIcon.setVisibility(View.GONE);
            } else {
                itemHolder.rightLayout.setVisibility(View.GONE);
                itemHolder.titleText.setText(brief.content);
            }
            itemHolder.timeText.setText(TimeDigestUtils.formatRelativeTime(brief.createTime * 1000L));
            // onClick reads this brief back from the item_id tag.
            itemHolder.itemView.setTag(R.id.item_id, brief);
            itemHolder.itemView.setOnClickListener(this);
            return convertView;
        }

        /**
         * Does not notify the pager. bindItem calls notifyDataSetChanged right after setting the
         * items.
         */
        public void setItems(List<QuestionBrief> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Reads items.size() directly, so items must not be null when the pager asks for the
            // count.
            return items.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // skipCount must be set before super runs. The pager queries getItemPosition during
            // that call, so each existing page is then reported as changed.
            skipCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            ZhidaoStat.logAnswerTabPageWaitingClick();

            if (!LoginManager.getInstance().isLogin2()) {
                LoginManager.getInstance().login((Activity) (v.getContext()), new LoginCallback() {
                    @Override
                    public void onStateListenerAttached(StateListener listener) {
                        QuestionBrief brief = (QuestionBrief) v.getTag(R.id.item_id);
                        if (brief.userBrief.uid.equals(LoginManager.getInstance().getUid())) {
                            IntentBinder.runThrottled(QuestionActivityConfig.createConfig(context, brief.qid));
                        } else {
                            IntentBinder.runThrottled(ChatRoomActivityConfig.createConfig(v.getContext(), brief.qid, "", true));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                QuestionBrief brief = (QuestionBrief) v.getTag(R.id.item_id);
                if (brief.userBrief.uid.equals(LoginManager.getInstance().getUid())) {
                    IntentBinder.runThrottled(QuestionActivityConfig.createConfig(context, brief.qid));
                } else {
                    IntentBinder.runThrottled(ChatRoomActivityConfig.createConfig(v.getContext(), brief.qid, "", true));
                }
            }
        }
    }
}
