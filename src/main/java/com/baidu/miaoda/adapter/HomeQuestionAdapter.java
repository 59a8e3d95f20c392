/*
 * Binds a multi-type home feed in a RecyclerView. The constructor maps item type codes to layouts,
 * and convert passes each item to convertMultiItem, which switches on the type to fill
 * question/answer rows with text, a picture, a video or voice, a horizontal strip of topics, or a
 * banner. Pixel sizes are computed when view holders are created, so they are ready before any
 * bind runs. Each clickable view gets this adapter as its listener and carries its data in the
 * layout_tag1 and layout_tag2 tags. onClick then picks the action by view id: it opens a screen,
 * starts audio through AudioPlayerManager, or previews an image.
 */
package com.baidu.miaoda.adapter;

import android.app.Activity;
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
import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.ReplyBrief;
import com.baidu.apifinal.model.TopicDetail;
import com.baidu.common.helper.InflaterHelper;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.common.helper.TimeDigestUtils;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.widgets.mediapicker.activity.ImagePreviewActivity;
import com.baidu.common.widgets.mediapicker.model.ImageItem;
import com.baidu.common.widgets.mediapicker.model.ImagePreviewConfig;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.common.widget.TouchAlphaListener;
import com.baidu.miaoda.core.atom.FullVideoPlayActivityConfig;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.core.atom.TagListActivityConfig;
import com.baidu.miaoda.core.atom.user.UserInfoActivityConfig;
import com.baidu.miaoda.model.list.AdBannerItem;
import com.baidu.miaoda.model.list.ListItemBase;
import com.baidu.miaoda.model.list.QuestionListEntry;
import com.baidu.miaoda.model.list.TopicListHeader;
import com.baidu.miaoda.view.CommonBannerViewPager;
import com.baidu.miaoda.view.FullLineTextView;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.miaoda.voice.AudioPlayerView;
import com.baidu.miaoda.widget.RoundedCornerTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 内容流布局
 */

public class HomeQuestionAdapter extends BaseMultiItemQuickAdapter implements View.OnClickListener {

    /**
     * These pixel sizes stay 0 until onCreateDefViewHolder first runs, and they are recomputed
     * each time it runs after that.
     */
    private int avatarSize;
    private int screenWidth;
    private int imageWidth;
    private int imageHeight;
    private int horizontalPadding;
    private int lineSpacing;
    private int smallPadding;

    /**
     * One list is reused for every image preview. It is cleared and refilled with one image per
     * click, and the same list is passed as both images and selectedImages.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();
    private TouchAlphaListener touchListener = new TouchAlphaListener();
    /**
     * Sent with every requestPlay call so that the audio manager knows which list the request came
     * from.
     */
    private String source;

    public HomeQuestionAdapter(String s) {
        // Starts with no data; items are supplied later through the base adapter.
        super(null);
        this.source = s;

        // In convertMultiItem, code 2 binds a picture, 4 a video cover, 3 voice only, 5 a topic
        // strip and 6 a banner.
        addItemType(2, R.layout.item_home_question_txt);
        addItemType(4, R.layout.item_home_question_video);
        addItemType(3, R.layout.item_home_question_voice);
        addItemType(5, R.layout.item_home_question_recommend);
        addItemType(6, R.layout.item_home_banner);
    }

    /**
     *  自动调整的拼接
     */
    private void layoutQuestionText(TextView twError, RelativeLayout rlError, int lines) {
        // The layout params come from the view holder, which may be recycled, so every rule set
        // here is also cleared explicitly on the other branch.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlError.getLayoutParams();
        String text = twError.getText().toString();
        float textWidth = twError.getPaint().measureText(text);
        // x is the usable line width, so textWidth / x is the number of lines the text would fill.
        // textLine is that value floored plus one, for example a ratio of 1.3 gives textLine 2.
        float x = screenWidth - horizontalPadding * 2;
        int textLine = (int) ((textWidth / x) + 1);
        if (lines == 2) {
            // Long text is cut to length / (ratio / 1.7) characters plus "...", leaving about 0.3
            // of the second line for the voice box. For example, a ratio of 2.5 keeps 68% of the
            // characters. The width is not measured again after the cut.
            if (textLine >= 2 && (textWidth / x) > 1.7f) {
                int i = (int) (text.length() / ((textWidth / (x * 1.7f))));
                twError.setText(text.substring(0, i) + "...");
            } else if (textLine == 1 && (textWidth / x) > 0.7f) {
                int i = (int) (text.length() / ((textWidth / (x * 0.7f))));
                twError.setText(text.substring(0, i) + "...");
            }
            // remainLayout is the share of the last line the text covers, capped at 0.7. With x =
            // 1000 and textWidth = 1300 it is 0.3, and with textWidth = 2500 the cap gives 0.7.
            float remainLayout;
            if (textWidth / x > 1) {
                if ((textWidth / x) - 1 > 0.7) {
                    remainLayout = 0.7f;
                } else {
                    remainLayout = (textWidth / x) - 1;
                }
            } else {
                if (textWidth / x > 0.7) {
                    remainLayout = 0.7f;
                } else {
                    remainLayout = textWidth / x;
                }
            }

            // When the cap applies, the box is pinned to the right edge and moved down (textLine -
            // 1) line spacings, with textLine held to at most 2.
            if (remainLayout == 0.7f) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (textLine >= 2) {
                    textLine = 2;
                }
                lp.setMargins(0, (textLine - 1) * lineSpacing, horizontalPadding, 0);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                // Otherwise the box sits right after the text. With remainLayout 0.3, x = 1000 and
                // horizontalPadding 51, the margin is (int)(300 + 76.5) = 376.
                int margin = (int) (remainLayout * x + horizontalPadding * 1.5);
                if (textLine >= 2) {
                    textLine = 2;
                }
                lp.setMargins(margin, (textLine - 1) * lineSpacing, horizontalPadding, 0);
            }
        } else if (lines == 3) {
            // The three-line variant works the same way: cut points at 2.7, 1.7 and 0.7 lines, and
            // the vertical offset capped at two line spacings. A textLine of 3 with a ratio of 2.7
            // or less is not cut.
            if (textLine >= 3 && (textWidth / x) > 2.7f) {
                int i = (int) (text.length() / ((textWidth / (x * 2.7f))));
                twError.setText(text.substring(0, i) + "...");
            } else if (textLine == 2 && (textWidth / x) > 1.7f) {
                int i = (int) (text.length() / ((textWidth / (x * 1.7f))));
                twError.setText(text.substring(0, i) + "...");
            } else if (textLine == 1 && (textWidth / x) > 0.7f) {
                int i = (int) (text.length() / ((textWidth / (x * 0.7f))));
                twError.setText(text.substring(0, i) + "...");
            }
            float remainLayout;
            if (textWidth / x > 2) {
                if ((textWidth / x) - 2 > 0.7) {
                    remainLayout = 0.7f;
                } else {
                    remainLayout = (textWidth / x) - 2;
                }
            } else if (textWidth / x > 1) {
                if ((textWidth / x) - 1 > 0.7) {
                    remainLayout = 0.7f;
                } else {
                    remainLayout = (textWidth / x) - 1;
                }
            } else {
                if (textWidth / x > 0.7) {
                    remainLayout = 0.7f;
                } else {
                    remainLayout = textWidth / x;
                }
            }
            if (remainLayout == 0.7f) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (textLine >= 3) {
                    textLine = 3;
                }
                lp.setMargins(0, (textLine - 1) * lineSpacing, horizontalPadding, 0);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                int margin = (int) (remainLayout * x + horizontalPadding * 1.5);
                if (textLine >= 3) {
                    textLine = 3;
                }
                lp.setMargins(margin, (textLine - 1) * lineSpacing, horizontalPadding, 0);
            }
        }
        // The params are written back so that the changed rules and margins take effect.
        rlError.setLayoutParams(lp);
    }

    /**
     * 更新语音播放状态
     */
    private void updateAudioState(AudioPlayerView player, ImageView progress, TextView duration,
                                  QuestionListEntry entry, boolean isQuestion) {
        // 语音播放时状态
        if (entry.playStatus == 10) {
            // Status 10 shows the animated player and hides the spinner. Cancelling first stops a
            // spin left over from a buffering state on a recycled view.
            player.showAnimation();
            player.setVisibility(View.VISIBLE);
            progress.animate().cancel();
            progress.setVisibility(View.GONE);
            duration.setText(mContext.getString(R.string.playing));
        } else if (entry.playStatus == 11) {//语音播放缓冲时状态
            player.showIdle();
            player.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            // Status 11 hides the player and spins the spinner at 360000 degrees per 1,000,000 ms,
            // which is 360 degrees a second for about 16.7 minutes, until another state cancels
            // it. The label text is left as it was.
            progress.animate().rotation(360000).setInterpolator(new LinearInterpolator()).setDuration(1000000).start();
        } else {//语音播放常规状态
            player.setVisibility(View.VISIBLE);
            player.showIdle();
            progress.animate().cancel();
            progress.setVisibility(View.GONE);
            // Any other status shows the idle player, and the label is chosen by isQuestion.
            duration.setText(isQuestion ? mContext.getString(R.string.voice_ask) : mContext.getString(R.string.voice_answer));
        }
    }

    /**
     * 解析目标问答数据
     */
    private void bindQuestion(BaseViewHolder helper, QuestionListEntry entry, boolean voiceLayout, int position) {
        // Both branches are set explicitly because the view holder is reused. INVISIBLE keeps the
        // divider's space in the layout.
        if (entry.isLast) {
            helper.getView(R.id.divider).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
        QuestionBrief question = entry.question;
        ReplyBrief replyBrief = entry.reply;
        // 提问区域
        FullLineTextView mTvContent = (FullLineTextView) helper.getView(R.id.tv_content);
        RelativeLayout mRLAskVoice = (RelativeLayout) helper.getView(R.id.rl_ask_voice);
        // The question views are touched only when both the question and its audioList are
        // non-null. Otherwise they keep whatever the reused holder last showed.
        if (question != null && question.audioList != null) {
            if (question.audioList.size() == 0) {
                if (!TextUtils.isEmpty(question.content)) {
                    mTvContent.setText(question.content);
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setRemainFactor(1);
                } else {
                    mTvContent.setVisibility(View.GONE);
                }
                mRLAskVoice.setVisibility(View.GONE);
            } else {
                // When audio exists, the first clip's transcript is shown and fitted to two lines
                // so that the voice box can follow it. The entry and the adapter position are
                // stored in tags for onClick.
                mTvContent.setText(question.audioList.get(0).text);
                layoutQuestionText(mTvContent, mRLAskVoice, 2);
                mRLAskVoice.setOnClickListener(this);
                mRLAskVoice.setOnTouchListener(touchListener);
                mRLAskVoice.setTag(R.id.layout_tag1, entry);
                mRLAskVoice.setTag(R.id.layout_tag2, position);
                mRLAskVoice.setVisibility(View.VISIBLE);
            }
        }

        FullLineTextView mTVReply = (FullLineTextView) helper.getView(R.id.tv_reply);
        RelativeLayout mRLReplyVoice = (RelativeLayout) helper.getView(R.id.rl_reply_voice);
        if (replyBrief != null && replyBrief.audioList != null) {
            if (replyBrief.audioList.size() == 0) {
                if (!TextUtils.isEmpty(replyBrief.content)) {
                    // Reply text is trimmed before display, unlike question text.
                    mTVReply.setText(replyBrief.content.trim());
                    mTVReply.setVisibility(View.VISIBLE);
                } else {
                    mTVReply.setVisibility(View.GONE);
                }
                mTVReply.setRemainFactor(1);
                mRLReplyVoice.setVisibility(View.GONE);
            } else {
                mTVReply.setText(replyBrief.audioList.get(0).text);
                mTVReply.setVisibility(View.VISIBLE);
                mTVReply.setRemainFactor(0.7f);
                // Voice rows (type 3) still show the reply transcript but hide the reply voice
                // box.
                if (!voiceLayout) {
                    layoutQuestionText(mTVReply, mRLReplyVoice, 3);
                    mRLReplyVoice.setOnClickListener(this);
                    mRLReplyVoice.setOnTouchListener(touchListener);
                    mRLReplyVoice.setTag(R.id.layout_tag1, entry);
                    mRLReplyVoice.setTag(R.id.layout_tag2, position);
                    mRLReplyVoice.setVisibility(View.VISIBLE);
                } else {
                    mRLReplyVoice.setVisibility(View.GONE);
                }
            }
        }
        AudioPlayerView mQuestionIV = (AudioPlayerView) helper.getView(R.id.iv_player);
        ImageView mQuestionIVRef = (ImageView) helper.getView(R.id.iv_downloading);
        TextView mQuestionTv = (TextView) helper.getView(R.id.tv_status);
        // getView returns null for ids that are not in the layout, so these indicators are updated
        // only in layouts that contain them.
        if (mQuestionIV != null && mQuestionTv != null) {
            // Question and reply indicators both read entry.playStatus, so they always show the
            // same state.
            updateAudioState(mQuestionIV, mQuestionIVRef, mQuestionTv, entry, true);
        }
        /*
         * 回答区域
         */
        AudioPlayerView mReplyIV = (AudioPlayerView) helper.getView(R.id.iv_reply_player);
        ImageView mReplyIVRef = (ImageView) helper.getView(R.id.iv_reply_downloading);
        TextView mReplyTv = (TextView) helper.getView(R.id.tv_reply_status);
        // The reply indicators are updated with no null check, so every layout bound here needs
        // these three ids.
        updateAudioState(mReplyIV, mReplyIVRef, mReplyTv, entry, false);

        CustomImageView headerIV = (CustomImageView) helper.getView(R.id.civ_avatar);
        // Bound only when entry.reply and its userBrief are non-null.
        if (replyBrief != null && replyBrief.userBrief != null) {
            headerIV.getBuilder().setShape(2).setPlaceholderImage(R.drawable.ic_default_user_circle)
                    .setPlaceholderShape(2).setErrorImage(R.drawable.ic_default_user_circle).setErrorShape(2).build().load(replyBrief.userBrief.icon);
            headerIV.setOnClickListener(this);
            headerIV.setOnTouchListener(touchListener);
            // The uid tag is read back by onClick to open that user's page.
            headerIV.setTag(R.id.layout_tag1, replyBrief.userBrief.uid);

            // Names longer than 10 characters keep the first 9 plus "...", so a 12-character name
            // shows as 9 characters and "...".
            if (replyBrief.userBrief.uname.length() <= 10) {
                helper.setText(R.id.tv_name, replyBrief.userBrief.uname);
            } else {
                helper.setText(R.id.tv_name, replyBrief.userBrief.uname.substring(0, 9) + "...");
            }
            // The verification badge shows only when the user has tags.
            helper.getView(R.id.iv_authentication).setVisibility(TextUtils.isEmpty(replyBrief.userBrief.tags) ? View.GONE : View.VISIBLE);
            // createTime is multiplied into milliseconds; the long literal keeps the product in
            // long arithmetic.
            helper.setText(R.id.tv_time, TimeDigestUtils.formatRelativeTime(replyBrief.createTime * 1000L));
            TextView mTVName = (TextView) helper.getView(R.id.tv_name);
            mTVName.setOnClickListener(this);
            mTVName.setOnTouchListener(touchListener);
            mTVName.setTag(R.id.layout_tag1, replyBrief.userBrief.uid);
        }
        // The whole question area opens the question page. onClick reads the qid through
        // String.valueOf, so the tag's type does not matter.
        View mIVMore = helper.getView(R.id.ll_question);
        mIVMore.setOnClickListener(this);
        mIVMore.setTag(R.id.layout_tag1, question.qid);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sending every creation through onCreateDefViewHolder also refreshes the size fields.
        return onCreateDefViewHolder(parent, viewType);
    }

    /**
     * 根据类型解析内容流布局
     */
    protected void convertMultiItem(BaseViewHolder helper, ListItemBase item) {
        switch (item.getItemType()) {
            case 4: {
                // Type 4 binds the shared question and reply parts, then shows the first video's
                // cover, or hides the container when there is no video.
                QuestionListEntry entry = (QuestionListEntry) item;
                QuestionBrief question = entry.question;
                bindQuestion(helper, entry, false, helper.getLayoutPosition());
                RelativeLayout videoContainer = (RelativeLayout) helper.getView(R.id.rl_cover);
                ImageView mCIVCover = (ImageView) helper.getView(R.id.civ_cover);
                if (question.videoList != null && question.videoList.size() > 0) {
                    videoContainer.setVisibility(View.VISIBLE);
                    // The cover is center-cropped and then rounded, with a default image used both
                    // while loading and on failure.
                    Glide.with(mContext).load(question.videoList.get(0).coverUrl).asBitmap().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)
                            .transform(new BitmapTransformation[]{new CenterCrop(mContext), new RoundedCornerTransformation(mContext, 3)}).into(mCIVCover);
                    // The size is forced to imageWidth x imageHeight so that covers match whatever
                    // the layout file declares.
                    mCIVCover.getLayoutParams().width = imageWidth;
                    mCIVCover.getLayoutParams().height = imageHeight;
                    videoContainer.setOnClickListener(this);
                    // The tag holds the video URL that onClick passes to the full-screen player.
                    videoContainer.setTag(R.id.layout_tag1, question.videoList.get(0).url);
                } else {
                    videoContainer.setVisibility(View.GONE);
                }
            }
            break;
            case 3: {
                QuestionListEntry entry = (QuestionListEntry) item;
                // Type 3 passes voiceLayout true, which hides the reply voice box.
                bindQuestion(helper, entry, true, helper.getLayoutPosition());
                break;
            }
            case 2: {
                QuestionListEntry entry = (QuestionListEntry) item;
                QuestionBrief question = entry.question;
                bindQuestion(helper, entry, false, helper.getLayoutPosition());
                ImageView mCIVCover = (ImageView) helper.getView(R.id.civ_cover);
                // Type 2 shows the first picture, and tapping it opens a one-image preview.
                if (question.picList != null && question.picList.size() > 0) {
                    mCIVCover.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(question.picList.get(0).url).asBitmap().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)
                            .transform(new BitmapTransformation[]{new CenterCrop(mContext), new RoundedCornerTransformation(mContext, 3)}).into(mCIVCover);
                    mCIVCover.getLayoutParams().width = imageWidth;
                    mCIVCover.getLayoutParams().height = imageHeight;
                    mCIVCover.setOnClickListener(this);
                    mCIVCover.setTag(R.id.layout_tag1, question.picList.get(0).url);
                } else {
                    mCIVCover.setVisibility(View.GONE);
                }
            }
            break;
            case 5: {
                LinearLayout recommendLL = (LinearLayout) helper.getView(R.id.ll_recommend_topic);
                // The strip is rebuilt from scratch on every bind, because a reused holder still
                // holds the previous topic views.
                recommendLL.removeAllViews();
                List<TopicDetail> topicAry = ((TopicListHeader) item).topics;

                // Margins: the first cell gets 17dp on the left, the last gets 8dp left and 17dp
                // right, and the rest get 8dp left. A single topic takes the first branch, so it
                // gets no right margin.
                for (int i = 0; i < topicAry.size(); i++) {
                    TopicDetail topic = topicAry.get(i);
                    View view = InflaterHelper.getInstance().inflate(mContext, R.layout.item_home_recommend_topic, null);
                    CustomImageView imageView = (CustomImageView) view.findViewById(R.id.iv_cover);
                    imageView.getBuilder().setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image).setShape(1)
                            .setCornerRadius((float) TimeUtil.dpToPx(3.0f)).build()
                            .load(topic.coverUrl);
                    imageView.setOnClickListener(this);
                    // The whole TopicDetail is stored so that onClick can read its tid.
                    imageView.setTag(R.id.layout_tag1, topic);
                    TextView mTitle = (TextView) view.findViewById(R.id.tv_title);
                    mTitle.setText(topic.tname);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    if (i == 0) {
                        params.setMargins(TimeUtil.dpToPx(17f), 0, 0, 0);
                    } else if (i == topicAry.size() - 1) {
                        params.setMargins(TimeUtil.dpToPx(8f), 0, TimeUtil.dpToPx(17f), 0);
                    } else {
                        params.setMargins(TimeUtil.dpToPx(8f), 0, 0, 0);
                    }
                    recommendLL.addView(view);
                }
                break;
            }
            case 6: {
                AdBannerItem banner = (AdBannerItem) item;
                CommonBannerViewPager mBannerView = (CommonBannerViewPager) helper.getView(R.id.viewpager);
                // The banner view receives the item's banner list as it is.
                mBannerView.setData(banner.banners);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a ListItemBase; anything else throws ClassCastException here.
        ListItemBase listItem = (ListItemBase) item;
        convertMultiItem(helper, listItem);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        // With a 1080px screen and 17dp = 51px, imageWidth is 978 and imageHeight is (int)(978 ×
        // 0.559) = 546.
        imageWidth = screenWidth - TimeUtil.dpToPx(17f) * 2;
        imageHeight = (int) (imageWidth * 0.559f);
        avatarSize = TimeUtil.dpToPx(75.33f);
        horizontalPadding = TimeUtil.dpToPx(17f);
        lineSpacing = TimeUtil.dpToPx(26f);
        smallPadding = TimeUtil.dpToPx(6f);
        return holder;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The handler branches on view id and reads back the tags set during binding, with each
        // launch going through IntentBinder.runThrottled.
        if (i == R.id.tv_name || i == R.id.civ_avatar) {
            String uid = (String) view.getTag(R.id.layout_tag1);
            IntentBinder.runThrottled(UserInfoActivityConfig.createConfig(mContext, uid));
        } else if (i == R.id.iv_cover) {
            TopicDetail topic = (TopicDetail) view.getTag(R.id.layout_tag1);
            IntentBinder.runThrottled(TagListActivityConfig.createConfig(mContext, topic.tid));
        } else if (i == R.id.ll_question) {
            String qid = String.valueOf(view.getTag(R.id.layout_tag1));
            IntentBinder.runThrottled(QuestionActivityConfig.createConfig(mContext, qid));
        } else if (i == R.id.rl_cover) {
            String url = (String) view.getTag(R.id.layout_tag1);
            IntentBinder.runThrottled(FullVideoPlayActivityConfig.createConfig(mContext, url));
        } else if (i == R.id.rl_ask_voice) { // 问题语音播放
            QuestionListEntry questionListEntry = (QuestionListEntry) view.getTag(R.id.layout_tag1);
            // The position was stored as a boxed Integer and is unboxed here.
            int position = (int) view.getTag(R.id.layout_tag2);
            Audio audio = questionListEntry.question.audioList.get(0);
            // The clip id is recorded on the entry before play is requested, using the first clip,
            // just as at bind time.
            questionListEntry.playingAudioId = audio.aid;
            AudioPlayerManager.getInstance().requestPlay(source, audio.url, audio.aid, audio.duration, position);
        } else if (i == R.id.rl_reply_voice) { // 回答语音播放
            QuestionListEntry questionListEntry = (QuestionListEntry) view.getTag(R.id.layout_tag1);
            int position = (int) view.getTag(R.id.layout_tag2);
            // This relies on the entry having reply audio, which holds because the box is
            // clickable only when that list is non-empty.
            Audio audio = questionListEntry.reply.audioList.get(0);
            questionListEntry.playingAudioId = audio.aid;
            AudioPlayerManager.getInstance().requestPlay(source, audio.url, audio.aid, audio.duration, position);
        } else if (i == R.id.civ_cover) {
            String url = (String) view.getTag(R.id.layout_tag1);
            selectedImages.clear();
            selectedImages.add(new ImageItem(url));
            ImagePreviewConfig imagePreviewConfig = new ImagePreviewConfig();
            // The preview always shows exactly one image, starting at index 0.
            imagePreviewConfig.currentIndex = 0;
            imagePreviewConfig.images = selectedImages;
            imagePreviewConfig.selectedImages = selectedImages;
            // mContext must be an Activity here, or the cast throws.
            ImagePreviewActivity.start((Activity) mContext, imagePreviewConfig);
        }
    }
}
