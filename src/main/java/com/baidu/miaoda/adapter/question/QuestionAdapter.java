/*
 * Binds the rows of one question's detail list in a multi-type RecyclerView adapter: the question
 * itself in text, video or voice form, replies with text, picture or voice, the follow-up asks
 * under a reply, the vote and thanks bar, and the waiting and radar rows. convert switches on each
 * item's type and calls a bind helper, which fills the views, stores the row's model, position or
 * holder in view tags and registers this adapter as the click or long-click listener. onClick and
 * onLongClick read those tags back to open screens, start audio, send votes or load ask lists, and
 * pass network results on as EventInvoker events. Several helpers cast the context to
 * QuestionActivity and hand it views, so the adapter only works inside that activity. The divider
 * flag, both divider LayoutParams objects and the fade-in animation are single instances shared by
 * every row bound.
 */
package com.baidu.miaoda.adapter.question;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.apifinal.api.ApiEnum;
import com.baidu.apifinal.model.Audio;
import com.baidu.apifinal.model.BDImage;
import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.ReplyDetail;
import com.baidu.apifinal.model.SmallHouseV1Model;
import com.baidu.apifinal.model.ThumbReplyV1Model;
import com.baidu.apifinal.model.TopicBrief;
import com.baidu.apifinal.model.UserBrief;
import com.baidu.apifinal.request.SetTopV1Request;
import com.baidu.apifinal.request.SmallHouseV1Request;
import com.baidu.apifinal.request.ThumbReplyV1Request;
import com.baidu.common.helper.TimeDigestUtils;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.c.Preferences;
import com.baidu.common.widgets.dialog.CommonDialog;
import com.baidu.common.widgets.mediapicker.activity.ImagePreviewActivity;
import com.baidu.common.widgets.mediapicker.model.ImageItem;
import com.baidu.common.widgets.mediapicker.model.ImagePreviewConfig;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.question.QuestionActivity;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.common.widget.TouchAlphaListener;
import com.baidu.miaoda.core.atom.FullVideoPlayActivityConfig;
import com.baidu.miaoda.core.atom.TagListActivityConfig;
import com.baidu.miaoda.core.atom.msg.ChatRoomActivityConfig;
import com.baidu.miaoda.core.atom.user.UserInfoActivityConfig;
import com.baidu.miaoda.event.common.EventRefreshSupportStatus;
import com.baidu.miaoda.event.common.EventReload;
import com.baidu.miaoda.event.common.EventReplyAskList;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.login.callback.LoginCallback;
import com.baidu.miaoda.login.listener.StateListener;
import com.baidu.miaoda.message2.AskCountItem;
import com.baidu.miaoda.message2.AskItem;
import com.baidu.miaoda.message2.AskTextItem;
import com.baidu.miaoda.message2.AudioQuestionItem;
import com.baidu.miaoda.message2.FlagItem;
import com.baidu.miaoda.message2.QuestionDetailItem;
import com.baidu.miaoda.message2.QuestionMediaItem;
import com.baidu.miaoda.message2.QuestionReplyDetailItem;
import com.baidu.miaoda.message2.ReplyAskItem;
import com.baidu.miaoda.message2.ReplyDetailItem;
import com.baidu.miaoda.message2.ReplyMediaItem;
import com.baidu.miaoda.message2.TypedReplyItem;
import com.baidu.miaoda.message2.UserItem;
import com.baidu.miaoda.message2.UserListItem;
import com.baidu.miaoda.message2.UserQuestionHeader;
import com.baidu.miaoda.message2.UserQuestionItem;
import com.baidu.miaoda.view.QbRadarView;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.miaoda.voice.AudioPlayerView;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.net.NetResponse;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Each bind helper and the click handlers share one contract: a view's id picks the onClick
 * branch, and its layout_tag1, layout_tag2 and layout_tag3 must hold exactly the types that branch
 * casts them to, or the click throws ClassCastException.
 */
public class QuestionAdapter extends BaseMultiItemQuickAdapter<TypedReplyItem, BaseViewHolder> implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * There are three topic slots; topic i of a list goes into topicIds[i], and bindTopics hides
     * unused slots and ignores topics past the third.
     */
    private int[] topicIds = {R.id.tv_topic_0, R.id.tv_topic_1, R.id.tv_topic_2};
    /**
     * User tag slots filled by bindAdoptStatus, at most three; tags beyond the third are not
     * shown.
     */
    private int[] tagIds = {R.id.tv_tag_0, R.id.tv_tag_1, R.id.tv_tag_2};
    /**
     * Question picture slots filled by bindPics; index i here matches the index stored in
     * layout_tag2 of that picture view.
     */
    private int[] picIds = {R.id.civ_pic_0, R.id.civ_pic_1, R.id.civ_pic_2};
    /**
     * Scratch array overwritten by every bindAdoptStatus call whose user has tags, and read only
     * inside that same call.
     */
    private String[] tagNames;
    /**
     * The single entry of the long-press dialog; its click handler ignores which entry was chosen
     * and always copies.
     */
    private String[] menuItems = {"复制"};
    /**
     * One listener instance attached to every clickable view in the list.
     */
    private TouchAlphaListener touchListener = new TouchAlphaListener();
    /**
     * Starts true and is only ever set to false: by a hastened radar row, by binding type 16, and
     * by the hasten click. Once false, every question row bound afterwards gets the thin inset
     * divider until a new adapter is built.
     */
    private boolean useFirstDivider = true;
    /**
     * One LayoutParams object handed to every divider that uses the thick style, so a margin
     * change made in bindDivider applies to all of those views at once.
     */
    private LinearLayout.LayoutParams firstDividerParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TimeUtil.dpToPx(10f));
    /**
     * Shared hairline-height LayoutParams used by bindDivider once useFirstDivider is false; like
     * firstDividerParams, every divider given it shares the same object.
     */
    private LinearLayout.LayoutParams dividerParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TimeUtil.dpToPx(0.33f));
    /**
     * Shared by every accept badge; its duration and fill-after are set once by
     * initFadeInAnimation in the constructor.
     */
    private AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);

    /**
     * Starts with no data; rows are supplied later through the base adapter's data methods. Every
     * item's getItemType must be one of the keys registered here, because each key names the
     * layout the base class inflates for that row.
     */
    public QuestionAdapter() {
        super(null);
        // item type -> layout
        addItemType(0, R.layout.item_qb_question_text);
        addItemType(1, R.layout.item_qb_question_video);
        addItemType(2, R.layout.item_qb_question_voice);

        addItemType(7, R.layout.item_qb_reply_txt);
        addItemType(8, R.layout.item_qb_reply_pic);
        addItemType(9, R.layout.item_qb_reply_voice);
        addItemType(10, R.layout.item_qb_reply_show_ask);
        addItemType(11, R.layout.item_qb_reply_ask_userinfo);
        addItemType(12, R.layout.item_qb_reply_ask_txt);
        addItemType(14, R.layout.item_qb_reply_ask_pic);
        addItemType(15, R.layout.item_qb_reply_ask_voice);
        addItemType(13, R.layout.item_qb_reply_ask_more);
        addItemType(4, R.layout.item_qb_reply_support);

        // Types 5 and 6 get their own bind helpers in convert; type 16 only clears useFirstDivider
        // and fills nothing.
        addItemType(5, R.layout.item_qb_waiting_radar);
        addItemType(6, R.layout.item_qb_give_answer);
        addItemType(16, R.layout.item_qb_no_answer);
        // Must run before any row binds, so that each startAnimation call uses the 500 ms
        // fill-after setup.
        initFadeInAnimation();
    }

    /**
     * The string is also saved in layout_tag1, but callers such as bindReplyText overwrite that
     * tag afterwards; onLongClick copies the TextView's shown text, not the tag.
     */
    private void bindText(TextView textView, String content) {
        textView.setText(content);
        textView.setTag(R.id.layout_tag1, content);
        textView.setOnLongClickListener(this);
    }

    /**
     * The placeholder and error images are both the round default user icon, so a null or failing
     * URL still shows that icon.
     */
    private void bindAvatar(CustomImageView civAvatar, String aviaUrl) {
        civAvatar.getBuilder().setPlaceholderShape(2).setPlaceholderImage(R.drawable.ic_default_user_circle).setErrorShape(2)
                .setErrorImage(R.drawable.ic_default_user_circle).setShape(2).build().load(aviaUrl);
    }

    /**
     * The count row is hidden for zero or any negative value; with replyCount 3, reply_num is the
     * reply_num string formatted with "3".
     */
    private void bindReplyCount(BaseViewHolder viewHolder, QuestionBrief dataModel) {
        if (dataModel.replyCount > 0) {
            viewHolder.getView(R.id.reply_count).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.reply_num, mContext.getString(R.string.reply_num, String.valueOf(dataModel.replyCount)));
        } else {
            viewHolder.getView(R.id.reply_count).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header of a reply row: tags or plain time, avatar, name, and the best-answer and
     * accept badges. With BaseViewHolder.setGone, true means VISIBLE and false means GONE.
     */
    private void bindAdoptStatus(BaseViewHolder viewHolder, ReplyDetail replyBrief) {
        UserBrief userBrief = replyBrief.userBrief;
        int bestType = replyBrief.bestType;
        int adoptStatus = replyBrief.adoptStatus;
        // Non-empty tags switch to the tagged layout. For "a,b", tv_tag_0 shows "a", tv_tag_1
        // shows "b" and tv_tag_2 is hidden.
        if (!TextUtils.isEmpty(userBrief.tags)) {
            tagNames = userBrief.tags.split(",");
            viewHolder.setGone(R.id.use_auth_iv, true);
            viewHolder.setGone(R.id.tv_tag_time, true);
            viewHolder.setGone(R.id.ll_usertag, true);
            // createTime is in seconds; the long literal makes the multiplication run in long, so
            // 1500000000 becomes 1500000000000 ms without int overflow.
            viewHolder.setText(R.id.tv_tag_time, TimeDigestUtils.formatRelativeTime(replyBrief.createTime * 1000l));
            viewHolder.setGone(R.id.ll_notag_time, false);
            int i = 0;
            // i carries over into the next loop, so exactly the slots left unfilled get hidden; a
            // recycled view that once showed three tags cannot keep a stale third one.
            for (; i < 3 && i < tagNames.length; i++) {
                viewHolder.setGone(tagIds[i], true);
                viewHolder.setText(tagIds[i], tagNames[i]);
            }
            for (; i < 3; i++) {
                viewHolder.setGone(tagIds[i], false);
            }
        } else {
            // Without tags the tag row and auth icon are hidden and the time moves to
            // tv_notag_time instead.
            viewHolder.setGone(R.id.use_auth_iv, false);
            viewHolder.setGone(R.id.tv_tag_time, false);
            viewHolder.setGone(R.id.ll_usertag, false);

            viewHolder.setGone(R.id.ll_notag_time, true);
            viewHolder.setText(R.id.tv_notag_time, TimeDigestUtils.formatRelativeTime(replyBrief.createTime * 1000l));
        }

        CustomImageView civAvatar = (CustomImageView) viewHolder.getView(R.id.civ_avatar);
        civAvatar.getBuilder().setPlaceholderShape(2).setPlaceholderImage(R.drawable.ic_default_user_circle).setErrorShape(2)
                .setErrorImage(R.drawable.ic_default_user_circle).setShape(2).build().load(userBrief.icon);
        // The uid in layout_tag1 is what onClick reads to open the user's profile, for both the
        // avatar and the name.
        civAvatar.setOnClickListener(this);
        civAvatar.setOnTouchListener(touchListener);
        civAvatar.setTag(R.id.layout_tag1, userBrief.uid);

        viewHolder.setText(R.id.tv_name, userBrief.uname);
        viewHolder.getView(R.id.tv_name).setOnClickListener(this);
        viewHolder.getView(R.id.tv_name).setOnTouchListener(touchListener);
        viewHolder.getView(R.id.tv_name).setTag(R.id.layout_tag1, userBrief.uid);

        // bestType 1 shows the best badge; adoptStatus 1 shows the accept badge in both branches,
        // which differ only in its right margin.
        if (bestType == 1) {
            viewHolder.setGone(R.id.iv_best, true);
            if (adoptStatus == 1) {
                // The fade plays only when the badge is not already visible, so rebinding an
                // accepted reply does not replay it.
                if (viewHolder.getView(R.id.iv_accept).getVisibility() != View.VISIBLE) {
                    viewHolder.getView(R.id.iv_accept).startAnimation(fadeInAnimation);
                }
                viewHolder.setGone(R.id.iv_accept, true);
                // The margin is changed on the view's own LayoutParams in place, leaving more room
                // to the right (70.33dp) when the best badge also shows.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.getView(R.id.iv_accept).getLayoutParams();
                params.setMargins(0, 0, TimeUtil.dpToPx(70.33f), 0);
            } else {
                viewHolder.setGone(R.id.iv_accept, false);
            }
        } else {
            viewHolder.setGone(R.id.iv_best, false);
            if (adoptStatus == 1) {
                if (viewHolder.getView(R.id.iv_accept).getVisibility() != View.VISIBLE) {
                    viewHolder.getView(R.id.iv_accept).startAnimation(fadeInAnimation);
                }
                viewHolder.setGone(R.id.iv_accept, true);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.getView(R.id.iv_accept).getLayoutParams();
                // Without the best badge the accept badge sits 12.33dp from the right edge.
                params.setMargins(0, 0, TimeUtil.dpToPx(12.33f), 0);
            } else {
                viewHolder.setGone(R.id.iv_accept, false);
            }
        }
    }

    /**
     * Used by the three question row types; time arrives already formatted by the caller.
     */
    private void bindUserHeader(BaseViewHolder viewHolder, UserBrief userBrief, String time) {
        CustomImageView civAvatar = (CustomImageView) viewHolder.getView(R.id.civ_avatar);
        bindAvatar(civAvatar, userBrief.icon);
        civAvatar.setOnClickListener(this);
        civAvatar.setOnTouchListener(touchListener);
        civAvatar.setTag(R.id.layout_tag1, userBrief.uid);

        viewHolder.setText(R.id.tv_name, userBrief.uname);
        viewHolder.getView(R.id.tv_name).setOnClickListener(this);
        viewHolder.getView(R.id.tv_name).setOnTouchListener(touchListener);
        viewHolder.getView(R.id.tv_name).setTag(R.id.layout_tag1, userBrief.uid);
        viewHolder.setText(R.id.tv_time, time);
    }

    /**
     * Fills the row offering the user a chance to answer; waitingCount is formatted into the
     * waiting_answer_tip string.
     */
    private void bindWaitingAnswer(BaseViewHolder viewHolder, UserItem dataModel) {
        bindAvatar((CustomImageView) viewHolder.getView(R.id.civ_avatar), dataModel.avatarUrl);
        // An empty or null name formats name_tip with "", otherwise the name plus a trailing
        // space.
        if (TextUtils.isEmpty(dataModel.name)) {
            viewHolder.setText(R.id.tv_name, mContext.getString(R.string.name_tip, ""));
        } else {
            viewHolder.setText(R.id.tv_name, mContext.getString(R.string.name_tip, dataModel.name + " "));
        }
        viewHolder.setText(R.id.tv_waiting_answer_tip, mContext.getString(R.string.waiting_answer_tip, dataModel.waitingCount));

        Button btnAnswer = (Button) viewHolder.getView(R.id.btn_answer);
        btnAnswer.setOnClickListener(this);
        // The tag holds the question id; onClick reads it back for btn_answer and passes it to the
        // chat room config.
        btnAnswer.setTag(R.id.layout_tag1, dataModel.qid);
        btnAnswer.setOnTouchListener(touchListener);
    }

    /**
     * Fills the voice question row and hands its play bar, remaining-time text and play button to
     * QuestionActivity, which drives them during playback.
     */
    private void bindVoicePlayBar(BaseViewHolder viewHolder, AudioQuestionItem questionItem) {
        // The play bar shows only once playProgress is non-zero.
        viewHolder.setGone(R.id.play_bar, questionItem.playProgress != 0l);
        ((QuestionActivity) mContext).setVoicePlayBar(viewHolder.getView(R.id.play_bar));
        ((QuestionActivity) mContext).setRemainTimeView((TextView) viewHolder.getView(R.id.tv_play_time));
        if (TextUtils.isEmpty(questionItem.audio.text)) {
            viewHolder.setGone(R.id.tv_translate, false);
        } else {
            viewHolder.setGone(R.id.tv_translate, true);
            // The prefix "语音转化：" is five characters, so the span from 0 to 5 colors just the
            // prefix and leaves the transcript in the default color.
            SpannableString text = new SpannableString("语音转化：" + questionItem.audio.text);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#9B9BA6"));
            text.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.setText(R.id.tv_translate, text);
        }
        // Remaining time in ms turned into whole seconds: duration 65000 and progress 20000 give
        // 45000, so 45; a negative or sub-second remainder gives 0.
        long time = questionItem.audio.duration - questionItem.playProgress;
        time = time / 1000 > 0 ? time / 1000 : 0;
        String timeStr = TimeUtil.formatUnixTime(time);
        viewHolder.setText(R.id.tv_play_time, timeStr);
        ImageView ivPlay = (ImageView) viewHolder.getView(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        ivPlay.setOnTouchListener(touchListener);
        // The holder itself is stored so the click reads its layout position at click time rather
        // than at bind time.
        ivPlay.setTag(R.id.layout_tag1, viewHolder);
        ivPlay.setTag(R.id.layout_tag2, questionItem.audio);
        ((QuestionActivity) mContext).setPlayButton(ivPlay);
    }

    /**
     * Shows the more-asks link only when flagItem.hasMore is set; the item carries the qid, rid
     * and cursor for the next page.
     */
    private void bindShowMoreAsk(BaseViewHolder viewHolder, FlagItem flagItem) {
        if (flagItem.hasMore) {
            viewHolder.setGone(R.id.tv_reply_show_ask_more, true);
            TextView tvShowMore = (TextView) viewHolder.getView(R.id.tv_reply_show_ask_more);
            tvShowMore.setOnClickListener(this);
            tvShowMore.setOnTouchListener(touchListener);
            tvShowMore.setTag(R.id.layout_tag1, flagItem);
            // Stores the layout position as of this bind; onClick passes it with the loaded page
            // so the list can be placed after this row.
            tvShowMore.setTag(R.id.layout_tag2, viewHolder.getLayoutPosition());
        } else {
            viewHolder.setGone(R.id.tv_reply_show_ask_more, false);
        }
    }

    /**
     * Only the first picture of the ask is shown; its URL goes into the tag for a single-image
     * preview.
     */
    private void bindReplyAskPic(BaseViewHolder viewHolder, ReplyAskItem replyAskItem) {
        if (replyAskItem.replyAsk.picList != null && replyAskItem.replyAsk.picList.size() > 0) {
            viewHolder.setGone(R.id.ll_reply_ask_pic, true);
            CustomImageView cvPic = (CustomImageView) viewHolder.getView(R.id.cv_reply_ask_pic);
            cvPic.getBuilder().setPlaceholderImage(R.drawable.ic_default_image)
                    .setErrorImage(R.drawable.ic_default_image)
                    .setCropType(CustomImageView.CropType.TOP_CROP).build()
                    .load(replyAskItem.replyAsk.picList.get(0).url);
            cvPic.setOnClickListener(this);
            cvPic.setTag(R.id.layout_tag1, replyAskItem.replyAsk.picList.get(0).url);
        } else {
            viewHolder.setGone(R.id.ll_reply_ask_pic, false);
        }
    }

    /**
     * The row hides only when content is null; an empty or all-space string still shows an empty
     * row.
     */
    private void bindReplyAskText(BaseViewHolder viewHolder, AskItem replyAskItem) {
        if (replyAskItem.replyAsk.content != null) {
            viewHolder.setGone(R.id.ll_reply_ask_txt, true);
            TextView tvCont = (TextView) viewHolder.getView(R.id.tv_reply_ask_txt);
            bindText(tvCont, replyAskItem.replyAsk.content.trim());
        } else {
            viewHolder.setGone(R.id.ll_reply_ask_txt, false);
        }
    }

    /**
     * Fills the asker header of an ask row and marks the asker when they own the thread.
     */
    private void bindReplyAskUser(BaseViewHolder viewHolder, AskTextItem replyAskItem) {
        CustomImageView civAvatar = (CustomImageView) viewHolder.getView(R.id.civ_avatar);
        civAvatar.getBuilder().setPlaceholderShape(2).setPlaceholderImage(R.drawable.ic_default_user_circle).setErrorShape(2)
                .setErrorImage(R.drawable.ic_default_user_circle).setShape(2).build()
                .load(replyAskItem.replyAsk.userBrief.icon);
        civAvatar.setOnClickListener(this);
        civAvatar.setOnTouchListener(touchListener);
        civAvatar.setTag(R.id.layout_tag1, replyAskItem.replyAsk.userBrief.uid);
        viewHolder.setText(R.id.tv_name, replyAskItem.replyAsk.userBrief.uname);
        viewHolder.getView(R.id.tv_name).setOnClickListener(this);
        viewHolder.getView(R.id.tv_name).setOnTouchListener(touchListener);
        viewHolder.getView(R.id.tv_name).setTag(R.id.layout_tag1, replyAskItem.replyAsk.userBrief.uid);
        viewHolder.setText(R.id.tv_time, TimeDigestUtils.formatRelativeTime(replyAskItem.replyAsk.createTime * 1000l));
        // ownerUid must not be null, since equals is called on it; the landlord icon shows when it
        // matches the asker's uid.
        if (replyAskItem.ownerUid.equals(replyAskItem.replyAsk.userBrief.uid)) {
            viewHolder.setGone(R.id.iv_landlord, true);
        } else {
            viewHolder.setGone(R.id.iv_landlord, false);
        }
    }

    /**
     * Fills the voice part of an ask row; the player icon state below follows playStatus even when
     * the row has no audio.
     */
    private void bindReplyAskVoice(BaseViewHolder viewHolder, AskCountItem replyAskItem) {
        RelativeLayout rlVoice = (RelativeLayout) viewHolder.getView(R.id.rl_voice);

        if (replyAskItem.replyAsk.audioList != null && replyAskItem.replyAsk.audioList.size() > 0) {
            rlVoice.setVisibility(View.VISIBLE);
            // The first audio's duration, divided by 1000, is shown with a '' suffix.
            viewHolder.setText(R.id.tv_length, (int) Math.ceil(replyAskItem.replyAsk.audioList.get(0).duration / 1000) + "\'\'");
            rlVoice.setOnClickListener(this);
            rlVoice.setOnTouchListener(touchListener);
            rlVoice.setTag(R.id.layout_tag1, replyAskItem.replyAsk.audioList.get(0));
            // The bind-time position is passed to requestPlay when the voice box is tapped.
            rlVoice.setTag(R.id.layout_tag2, viewHolder.getLayoutPosition());
            if (!TextUtils.isEmpty(replyAskItem.replyAsk.audioList.get(0).text)) {
                viewHolder.getView(R.id.tv_reply_ask_translate).setVisibility(View.VISIBLE);
                SpannableString text = new SpannableString("语音转化：" + replyAskItem.replyAsk.audioList.get(0).text);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#9B9BA6"));
                text.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.setText(R.id.tv_reply_ask_translate, text);
            } else {
                viewHolder.getView(R.id.tv_reply_ask_translate).setVisibility(View.GONE);
            }
        } else {
            rlVoice.setVisibility(View.GONE);
        }

        AudioPlayerView audioPlayerView = (AudioPlayerView) viewHolder.getView(R.id.iv_player);
        ImageView ivDownload = (ImageView) viewHolder.getView(R.id.iv_download);
        // 10: playing, 11: downloading
        if (replyAskItem.playStatus == 10) {
            // When playing, any download spin left over from a recycled row is stopped.
            audioPlayerView.showAnimation();
            audioPlayerView.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            ivDownload.animate().cancel();
        } else if (replyAskItem.playStatus == 11) {
            audioPlayerView.showIdle();
            audioPlayerView.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            // 360000 degrees over 1000000 ms is 0.36 degrees per ms, one full turn per second,
            // kept up for about 16.7 minutes unless cancelled.
            ivDownload.animate().rotation(360 * 1000).setDuration(1000 * 1000).setInterpolator(new LinearInterpolator()).start();
        } else {
            audioPlayerView.showIdle();
            audioPlayerView.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            ivDownload.animate().cancel();
        }
    }

    /**
     * Fills the picture part of a reply; only the first picture is shown and previewed.
     */
    private void bindReplyPic(BaseViewHolder viewHolder, QuestionDetailItem replyItem) {
        if (replyItem.reply.picList != null && replyItem.reply.picList.size() > 0) {
            viewHolder.setGone(R.id.ll_reply_pic, true);
            CustomImageView cvPic = (CustomImageView) viewHolder.getView(R.id.cv_reply_pic);
            // Loads with the view's existing builder settings, unlike the ask picture, which sets
            // placeholder and crop first.
            cvPic.load(replyItem.reply.picList.get(0).url);
            cvPic.setOnClickListener(this);
            cvPic.setTag(R.id.layout_tag1, replyItem.reply.picList.get(0).url);
            // Tapping the area around the picture opens the chat room, but only for the question
            // owner or the replier.
            viewHolder.getView(R.id.ll_reply_pic_content).setOnClickListener(this);
            viewHolder.getView(R.id.ll_reply_pic_content).setTag(R.id.layout_tag1, replyItem);
        } else {
            viewHolder.setGone(R.id.ll_reply_pic, false);
        }
    }

    /**
     * Shows the link under a reply only when replyAskCount is above zero.
     */
    private void bindReplyShowAsk(BaseViewHolder viewHolder, ReplyDetailItem replyDetailItem) {
        if (replyDetailItem.reply.replyAskCount > 0) {
            viewHolder.setGone(R.id.ll_reply_show_ask, true);
            TextView tvShow = (TextView) viewHolder.getView(R.id.tv_reply_show_ask);
            tvShow.setOnClickListener(this);
            tvShow.setOnTouchListener(touchListener);
            // The whole item and its position are stored; onClick needs qid, rid and both user ids
            // to choose between opening the chat room and loading the asks inline.
            tvShow.setTag(R.id.layout_tag1, replyDetailItem);
            tvShow.setTag(R.id.layout_tag2, viewHolder.getLayoutPosition());
        } else {
            viewHolder.setGone(R.id.ll_reply_show_ask, false);
        }
    }

    /**
     * Fills the vote, thanks and share bar of a reply from the reply's evaluateStatus and
     * thankStatus.
     */
    private void bindSupport(BaseViewHolder viewHolder, QuestionReplyDetailItem dataModel) {
        viewHolder.setText(R.id.tv_support_zan, String.valueOf(dataModel.reply.thumbUpCount));
        ImageView zanIv = (ImageView) viewHolder.getView(R.id.iv_support_zan);
        ImageView caiIv = (ImageView) viewHolder.getView(R.id.iv_support_cai);
        // Status 1 marks an up vote and 2 a down vote; either one disables both buttons so only
        // one vote can be cast.
        if (dataModel.reply.evaluateStatus == 1 || dataModel.reply.evaluateStatus == 2) {
            viewHolder.getView(R.id.ll_support_zan).setEnabled(false);
            viewHolder.getView(R.id.ll_support_cai).setEnabled(false);
            if (dataModel.reply.evaluateStatus == 1) {
                zanIv.setBackgroundResource(R.drawable.ic_support_uped);
                caiIv.setBackgroundResource(R.drawable.ic_support_down);
            } else if (dataModel.reply.evaluateStatus == 2) {
                zanIv.setBackgroundResource(R.drawable.ic_support_up);
                caiIv.setBackgroundResource(R.drawable.ic_support_downed);
            }
        } else {
            viewHolder.getView(R.id.ll_support_zan).setEnabled(true);
            viewHolder.getView(R.id.ll_support_cai).setEnabled(true);
            zanIv.setBackgroundResource(R.drawable.ic_support_up);
            caiIv.setBackgroundResource(R.drawable.ic_support_down);
        }
        View thanksIv = viewHolder.getView(R.id.iv_support_thanks);
        TextView thanksTv = (TextView) viewHolder.getView(R.id.tv_support_thanks);
        // The layout's original thanks text and background are cached on first bind, because the
        // thanked state overwrites them and a recycled view must be restored.
        if (thanksTv.getTag(R.id.layout_tag1) == null) {
            thanksTv.setTag(R.id.layout_tag1, thanksTv.getText());
            thanksIv.setTag(R.id.layout_tag1, thanksIv.getBackground());
        }
        if (dataModel.reply.thankStatus == 1) {
            viewHolder.getView(R.id.ll_support_thanks).setEnabled(false);
            viewHolder.getView(R.id.iv_support_thanks).setBackgroundResource(R.drawable.ic_support_thanksed);
            viewHolder.setText(R.id.tv_support_thanks, "已感谢");
        } else {
            viewHolder.getView(R.id.ll_support_thanks).setEnabled(true);
            // Restores the cached originals, so a view that earlier showed the thanked state
            // returns to its unthanked look.
            thanksIv.setBackgroundDrawable((Drawable) thanksIv.getTag(R.id.layout_tag1));
            thanksTv.setText((CharSequence) thanksTv.getTag(R.id.layout_tag1));
        }
        // layout_tag2 is the action code sent in ThumbReplyV1Request: 1 for the up vote, 2 for the
        // down vote, 3 for thanks.
        LinearLayout llZan = (LinearLayout) viewHolder.getView(R.id.ll_support_zan);
        llZan.setTag(R.id.layout_tag1, dataModel);
        llZan.setTag(R.id.layout_tag2, 1);
        llZan.setTag(R.id.layout_tag3, viewHolder);
        llZan.setOnClickListener(this);
        llZan.setOnTouchListener(touchListener);
        LinearLayout llCai = (LinearLayout) viewHolder.getView(R.id.ll_support_cai);
        llCai.setTag(R.id.layout_tag1, dataModel);
        llCai.setTag(R.id.layout_tag2, 2);
        llCai.setTag(R.id.layout_tag3, viewHolder);
        llCai.setOnClickListener(this);
        llCai.setOnTouchListener(touchListener);
        // isLogin2 is checked first, so getUid is compared only for a logged-in user;
        // question.userBrief.uid must be non-null. The question owner sees thanks, everyone else
        // sees share.
        if (LoginManager.getInstance().isLogin2() && dataModel.question.userBrief.uid.equals(LoginManager.getInstance().getUid())) {
            viewHolder.setGone(R.id.ll_reply_share, false);
            viewHolder.setGone(R.id.ll_support_thanks, true);
            LinearLayout llThank = (LinearLayout) viewHolder.getView(R.id.ll_support_thanks);
            llThank.setTag(R.id.layout_tag1, dataModel);
            llThank.setTag(R.id.layout_tag2, 3);
            llThank.setTag(R.id.layout_tag3, viewHolder);
            llThank.setOnClickListener(this);
            llThank.setOnTouchListener(touchListener);
        } else {
            viewHolder.setGone(R.id.ll_support_thanks, false);
            viewHolder.setGone(R.id.ll_reply_share, true);
            LinearLayout llShare = (LinearLayout) viewHolder.getView(R.id.ll_reply_share);
            llShare.setOnClickListener(this);
            llShare.setOnTouchListener(touchListener);
        }
    }

    /**
     * Fills the text part of a reply; a null content hides the row, an empty one still shows it.
     */
    private void bindReplyText(BaseViewHolder viewHolder, QuestionMediaItem replyItem) {
        if (replyItem.reply.content != null) {
            viewHolder.setGone(R.id.ll_reply_txt, true);
            TextView tvCont = (TextView) viewHolder.getView(R.id.tv_reply_txt);
            bindText(tvCont, replyItem.reply.content.trim());
            // Replaces the string bindText stored in layout_tag1 with the whole item, which
            // onClick needs for the chat room check.
            viewHolder.getView(R.id.tv_reply_txt).setTag(R.id.layout_tag1, replyItem);
            viewHolder.getView(R.id.tv_reply_txt).setOnClickListener(this);
        } else {
            viewHolder.setGone(R.id.ll_reply_txt, false);
        }
    }

    /**
     * Fills the voice part of a reply in the same way as bindReplyAskVoice, with a tappable
     * content area added for the chat room.
     */
    private void bindReplyVoice(BaseViewHolder viewHolder, ReplyMediaItem replyItem) {
        RelativeLayout rlVoice = (RelativeLayout) viewHolder.getView(R.id.rl_voice);

        if (replyItem.reply.audioList != null && replyItem.reply.audioList.size() > 0) {
            rlVoice.setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_length, (int) Math.ceil(replyItem.reply.audioList.get(0).duration / 1000) + "\'\'");

            rlVoice.setOnClickListener(this);
            rlVoice.setOnTouchListener(touchListener);
            rlVoice.setTag(R.id.layout_tag1, replyItem.reply.audioList.get(0));
            rlVoice.setTag(R.id.layout_tag2, viewHolder.getLayoutPosition());
            // The content area opens the chat room only for the question owner or the replier.
            viewHolder.getView(R.id.ll_reply_voice_content).setTag(R.id.layout_tag1, replyItem);
            viewHolder.getView(R.id.ll_reply_voice_content).setOnClickListener(this);
            if (!TextUtils.isEmpty(replyItem.reply.audioList.get(0).text)) {
                viewHolder.getView(R.id.tv_translate).setVisibility(View.VISIBLE);
                SpannableString text = new SpannableString("语音转化：" + replyItem.reply.audioList.get(0).text);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#9B9BA6"));
                text.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.setText(R.id.tv_translate, text);
            } else {
                viewHolder.getView(R.id.tv_translate).setVisibility(View.GONE);
            }
        } else {
            rlVoice.setVisibility(View.GONE);
        }

        AudioPlayerView audioPlayerView = (AudioPlayerView) viewHolder.getView(R.id.iv_player);
        ImageView ivDownload = (ImageView) viewHolder.getView(R.id.iv_download);
        // 10: playing, 11: downloading
        if (replyItem.playStatus == 10) {
            audioPlayerView.showAnimation();
            audioPlayerView.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            ivDownload.animate().cancel();
        } else if (replyItem.playStatus == 11) {
            audioPlayerView.showIdle();
            audioPlayerView.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            ivDownload.animate().rotation(360 * 1000).setDuration(1000 * 1000).setInterpolator(new LinearInterpolator()).start();
        } else {
            audioPlayerView.showIdle();
            audioPlayerView.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            ivDownload.animate().cancel();
        }
    }

    /**
     * Fills the waiting radar row: avatars go to QuestionActivity, and the row shows either the
     * spread count with the hasten button, or the waiting-online note once hastened.
     */
    private void bindRadar(BaseViewHolder viewHolder, UserListItem userListItem) {
        QbRadarView qbRadarView = (QbRadarView) viewHolder.getView(R.id.radar_view);
        ((QuestionActivity) mContext).setAvatars(qbRadarView, userListItem.users);
        TextView tvEnable = (TextView) viewHolder.getView(R.id.tv_hasten_enable);
        TextView tvUnable = (TextView) viewHolder.getView(R.id.tv_hasten_unable);
        if (userListItem.hastened) {
            // A hastened row switches all question rows bound after it to the thin divider.
            useFirstDivider = false;
            viewHolder.getView(R.id.ll_title).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_push).setVisibility(View.GONE);
            String tip = mContext.getString(R.string.waiting_online);
            SpannableString text = new SpannableString(tip);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#22CDA1"));
            // Colors characters 7 up to 10 of the waiting_online text, so that string must be at
            // least 10 characters long or setSpan throws.
            text.setSpan(span, 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.setText(R.id.tv_waiting_online, text);
            viewHolder.getView(R.id.tv_waiting_online).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.ll_title).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_push).setVisibility(View.VISIBLE);
            ((QuestionActivity) mContext).setSpreadView((TextView) viewHolder.getView(R.id.tv_push));
            viewHolder.getView(R.id.tv_waiting_online).setVisibility(View.GONE);
            String info = mContext.getString(R.string.question_spread, userListItem.spreadCount);
            SpannableString text = new SpannableString(info);
            // The first place the count's digits appear in the formatted text is colored; the text
            // must contain the count or start is -1 and setSpan throws.
            int start = info.indexOf(String.valueOf(userListItem.spreadCount));
            ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#22CDA1"));
            text.setSpan(color, start, start + String.valueOf(userListItem.spreadCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.setText(R.id.tv_push, text);
            // hastening is allowed 300 seconds after the push
            long timeDif = System.currentTimeMillis() / 1000 - userListItem.createTime;
            // createTime is in seconds; with a push made 120 s ago, leftTime is 180, so the
            // disabled hint shows; after 300 s the button turns clickable.
            int leftTime = (int) (300 - timeDif);
            if (leftTime > 0) {
                tvEnable.setVisibility(View.GONE);
                tvUnable.setVisibility(View.VISIBLE);
            } else {
                tvEnable.setVisibility(View.VISIBLE);
                tvUnable.setVisibility(View.GONE);
                tvEnable.setOnClickListener(this);
                tvEnable.setOnTouchListener(touchListener);
                tvEnable.setTag(R.id.layout_tag1, userListItem);
            }
            ((QuestionActivity) mContext).setRemainTimeHintView(tvUnable);

        }
    }

    /**
     * Shows up to three topics, hides unused slots, and hides the whole topic row for a null or
     * empty list.
     */
    private void bindTopics(BaseViewHolder viewHolder, List<TopicBrief> topicBriefList) {
        if (topicBriefList != null && topicBriefList.size() > 0) {
            int i = 0;
            for (; i < topicBriefList.size() && i <= 2; i++) {
                viewHolder.setText(topicIds[i], topicBriefList.get(i).tname);
                TextView tvTopic = (TextView) viewHolder.getView(topicIds[i]);
                tvTopic.setOnClickListener(this);
                tvTopic.setOnTouchListener(touchListener);
                // The topic id is boxed and later cast to int in onClick, so tid must be an int or
                // Integer.
                tvTopic.setTag(R.id.layout_tag1, topicBriefList.get(i).tid);
                viewHolder.setGone(topicIds[i], true);
            }
            // With one topic, slot 0 shows and slots 1 and 2 are hidden.
            for (; i <= 2; i++) {
                viewHolder.setGone(topicIds[i], false);
            }
            viewHolder.setGone(R.id.ll_topic, true);
        } else {
            viewHolder.setGone(R.id.ll_topic, false);
        }
    }

    /**
     * Chooses between the thick full-width divider and the thin divider with 17dp side margins,
     * based on the shared useFirstDivider flag.
     */
    private void bindDivider(BaseViewHolder viewHolder) {
        View divider = viewHolder.getView(R.id.question_divider);
        if (useFirstDivider) {
            // Both branches write margins on a shared object; the values are the same each time,
            // so rewriting them is harmless.
            firstDividerParams.topMargin = TimeUtil.dpToPx(18);
            divider.setLayoutParams(firstDividerParams);
        } else {
            dividerParams.topMargin = TimeUtil.dpToPx(18);
            dividerParams.leftMargin = TimeUtil.dpToPx(17);
            dividerParams.rightMargin = TimeUtil.dpToPx(17);
            divider.setLayoutParams(dividerParams);
        }
    }

    /**
     * Shows up to three question pictures; tapping any one previews the full list starting at that
     * picture.
     */
    private void bindPics(BaseViewHolder viewHolder, QuestionBrief questionBrief) {
        final List<BDImage> picList = questionBrief.picList;
        if (picList != null && picList.size() > 0) {
            viewHolder.setGone(R.id.ll_pic, true);
            int i = 0;
            for (; i < 3 && i < picList.size(); i++) {
                viewHolder.setGone(picIds[i], true);
                CustomImageView civPic = (CustomImageView) viewHolder.getView(picIds[i]);
                civPic.load(picList.get(i).url);
                civPic.setOnClickListener(this);
                civPic.setOnTouchListener(touchListener);
                // The whole list goes in the tag, so with five pictures only three show but the
                // preview holds all five.
                civPic.setTag(R.id.layout_tag1, picList);
                civPic.setTag(R.id.layout_tag2, i);
            }
            for (; i < 3; i++) {
                // setVisible(false) makes the view INVISIBLE, not GONE, so empty slots still take
                // up their space in the row.
                viewHolder.setVisible(picIds[i], false);
            }
        } else {
            viewHolder.setGone(R.id.ll_pic, false);
        }
    }

    /**
     * A status past QuestionStatus.NORMAL shows the no-cover box instead of the cover. TRANSCODING
     * and TRANSCODINGFAIL set its text. Only the first video is used.
     */
    private void bindCover(BaseViewHolder viewHolder, QuestionBrief questionBrief) {
        RelativeLayout rlCover = (RelativeLayout) viewHolder.getView(R.id.rl_cover);
        RelativeLayout rlNoCover = (RelativeLayout) viewHolder.getView(R.id.rl_no_cover);
        CustomImageView civCover = (CustomImageView) viewHolder.getView(R.id.civ_cover);
        // Without a video both the cover and no-cover boxes are hidden.
        if (questionBrief.videoList != null && questionBrief.videoList.size() > 0) {
            if (questionBrief.status > ApiEnum.QuestionStatus.NORMAL) {
                rlNoCover.setVisibility(View.VISIBLE);
                rlCover.setVisibility(View.GONE);
                if (questionBrief.status == ApiEnum.QuestionStatus.TRANSCODING) {
                    viewHolder.setText(R.id.tv_no_cover, "转码中");
                } else if (questionBrief.status == ApiEnum.QuestionStatus.TRANSCODINGFAIL) {
                    viewHolder.setText(R.id.tv_no_cover, "转码失败");
                }
            } else {
                rlNoCover.setVisibility(View.GONE);
                rlCover.setVisibility(View.VISIBLE);
                civCover.getBuilder().setPlaceholderImage(R.drawable.ic_default_image)
                        .setErrorImage(R.drawable.ic_default_image)
                        .setCropType(CustomImageView.CropType.TOP_CROP).build()
                        .load(questionBrief.videoList.get(0).coverUrl);
                rlCover.setOnClickListener(this);
                rlCover.setOnTouchListener(touchListener);
                // The first video's URL is what the rl_cover click passes to the full-screen
                // player.
                rlCover.setTag(R.id.layout_tag1, questionBrief.videoList.get(0).url);
                long dura = (long) questionBrief.videoList.get(0).duration;
                viewHolder.setText(R.id.tv_play_time, TimeUtil.formatUnixTime(dura));
            }
        } else {
            rlCover.setVisibility(View.GONE);
            rlNoCover.setVisibility(View.GONE);
        }
    }

    /**
     * The 500 ms fade keeps its final alpha because fillAfter is set.
     */
    private void initFadeInAnimation() {
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setFillAfter(true);
    }

    /**
     * Called by the base adapter for each row; the cast in each case must match the type its item
     * reports, or it throws ClassCastException.
     */
    @Override
    protected void convert(final BaseViewHolder viewHolder, TypedReplyItem item) {
        switch (item.getItemType()) {
            // Text question: title, topics, up to three pictures, header, reply count, divider.
            case 0: {
                UserQuestionItem dataModel = (UserQuestionItem) item;
                bindText((TextView) viewHolder.getView(R.id.question_title), dataModel.questionBrief.content);
                bindTopics(viewHolder, dataModel.questionBrief.topicList);
                bindPics(viewHolder, dataModel.questionBrief);
                bindUserHeader(viewHolder, dataModel.userBrief, TimeDigestUtils.formatRelativeTime(dataModel.questionBrief.createTime * 1000l));
                bindReplyCount(viewHolder, dataModel.questionBrief);
                bindDivider(viewHolder);
                break;
            }
            // Video question: as type 0, with the video cover in place of pictures.
            case 1: {
                UserQuestionHeader dataModel = (UserQuestionHeader) item;
                bindText((TextView) viewHolder.getView(R.id.question_title), dataModel.questionBrief.content);
                bindTopics(viewHolder, dataModel.questionBrief.topicList);
                bindUserHeader(viewHolder, dataModel.userBrief, TimeDigestUtils.formatRelativeTime(dataModel.questionBrief.createTime * 1000l));
                bindCover(viewHolder, dataModel.questionBrief);
                bindReplyCount(viewHolder, dataModel.questionBrief);
                bindDivider(viewHolder);
                break;
            }
            // Voice question: no title text; the voice bar stands in for it.
            case 2: {
                AudioQuestionItem dataModel = (AudioQuestionItem) item;
                bindTopics(viewHolder, dataModel.questionBrief.topicList);
                bindUserHeader(viewHolder, dataModel.userBrief, TimeDigestUtils.formatRelativeTime(dataModel.questionBrief.createTime * 1000l));
                bindVoicePlayBar(viewHolder, dataModel);
                bindReplyCount(viewHolder, dataModel.questionBrief);
                bindDivider(viewHolder);
                break;
            }
            // Reply rows 7, 8 and 9 share the header from bindAdoptStatus and then fill their own
            // media part.
            case 7: {
                QuestionMediaItem dataModel = (QuestionMediaItem) item;
                bindAdoptStatus(viewHolder, dataModel.reply);
                bindReplyText(viewHolder, dataModel);
                break;
            }
            case 9: {
                ReplyMediaItem dataModel = (ReplyMediaItem) item;
                bindAdoptStatus(viewHolder, dataModel.reply);
                bindReplyVoice(viewHolder, dataModel);
                break;
            }
            case 8: {
                QuestionDetailItem dataModel = (QuestionDetailItem) item;
                bindAdoptStatus(viewHolder, dataModel.reply);
                bindReplyPic(viewHolder, dataModel);
                break;
            }
            // Rows 10 to 15 and 13 make up the ask section under a reply; each binds a single
            // piece.
            case 10: {
                ReplyDetailItem dataModel = (ReplyDetailItem) item;
                bindReplyShowAsk(viewHolder, dataModel);
                break;
            }
            case 11: {
                AskTextItem dataModel = (AskTextItem) item;
                bindReplyAskUser(viewHolder, dataModel);
                break;
            }
            case 12: {
                AskItem dataModel = (AskItem) item;
                bindReplyAskText(viewHolder, dataModel);
                break;
            }
            case 14: {
                ReplyAskItem dataModel = (ReplyAskItem) item;
                bindReplyAskPic(viewHolder, dataModel);
                break;
            }
            case 15: {
                AskCountItem dataModel = (AskCountItem) item;
                bindReplyAskVoice(viewHolder, dataModel);
                break;
            }
            case 13: {
                FlagItem dataModel = (FlagItem) item;
                bindShowMoreAsk(viewHolder, dataModel);
                break;
            }
            // The vote, thanks and share bar of a reply.
            case 4: {
                QuestionReplyDetailItem questionReplyItem = (QuestionReplyDetailItem) item;
                bindSupport(viewHolder, questionReplyItem);
                break;
            }
            case 6: {
                UserItem userItem = (UserItem) item;
                bindWaitingAnswer(viewHolder, userItem);
                break;
            }
            case 5: {
                UserListItem userListItem = (UserListItem) item;
                bindRadar(viewHolder, userListItem);
                break;
            }
            // Binds nothing; reaching this row only switches later question dividers to the thin
            // style.
            case 16:
                useFirstDivider = false;
                break;
            // Type 3 and any other unregistered type fall through with nothing bound.
            default:
                break;
        }
    }

    /**
     * Sends each click by view id to its action, using the tags set by the bind helpers.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Both views carry the same uid tag, so either one opens the same profile.
            case R.id.civ_avatar:
            case R.id.tv_name: {
                String uid = (String) view.getTag(R.id.layout_tag1);
                IntentBinder.runThrottled(UserInfoActivityConfig.createConfig(mContext, uid));
                break;
            }
            // When logged out, the chat opens only after login reports success through
            // onStateListenerAttached; a cancel does nothing.
            case R.id.btn_answer: {
                final String uid = (String) view.getTag(R.id.layout_tag1);
                if (LoginManager.getInstance().isLogin2()) {
                    IntentBinder.runThrottled(ChatRoomActivityConfig.createConfig(mContext, uid, ""));
                } else {
                    LoginManager.getInstance().login((Activity) mContext, new LoginCallback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onStateListenerAttached(StateListener listener) {
                            // A reload event is posted first so the page refreshes for the newly
                            // logged-in user, then the chat opens.
                            EventInvoker.notifyTail(EventReload.class).onReload();
                            IntentBinder.runThrottled(ChatRoomActivityConfig.createConfig(mContext, uid, ""));
                        }
                    });
                }
                break;
            }
            case R.id.civ_pic_0:
            case R.id.civ_pic_1:
            case R.id.civ_pic_2: {
                // Every BDImage is turned into an ImageItem by URL, and the preview starts at the
                // tapped index.
                List<BDImage> picList = (List<BDImage>) view.getTag(R.id.layout_tag1);
                List<ImageItem> previewList = new ArrayList<>();
                for (BDImage image : picList) {
                    previewList.add(new ImageItem(image.url));
                }
                int position = (int) view.getTag(R.id.layout_tag2);
                ImagePreviewConfig previewConfig = new ImagePreviewConfig();
                previewConfig.currentIndex = position;
                previewConfig.images = previewList;
                previewConfig.selectedImages = previewList;
                ImagePreviewActivity.start((Activity) mContext, previewConfig);
                break;
            }
            case R.id.rl_cover: {
                String url = (String) view.getTag(R.id.layout_tag1);
                IntentBinder.runThrottled(FullVideoPlayActivityConfig.createConfig(mContext, url));
                break;
            }
            // Toggles playback: if anything is playing it stops, otherwise it asks for the
            // question audio keyed by QuestionActivity's simple name.
            case R.id.iv_play: {
                BaseViewHolder holder = (BaseViewHolder) view.getTag(R.id.layout_tag1);
                Audio audio = (Audio) view.getTag(R.id.layout_tag2);
                if (AudioPlayerManager.getInstance().isPlaying()) {
                    AudioPlayerManager.getInstance().stop();
                } else {
                    // The holder's position is read now, so it stays correct even if rows moved
                    // after this row was bound.
                    AudioPlayerManager.getInstance().requestPlay(QuestionActivity.class.getSimpleName(), audio.url, audio.aid, audio.duration, holder.getLayoutPosition());
                }
                break;
            }
            // All three buttons share this path; the code in layout_tag2 picks the UI change and
            // is sent as the request type.
            case R.id.ll_support_zan:
            case R.id.ll_support_cai:
            case R.id.ll_support_thanks: {
                final QuestionReplyDetailItem replyItem = (QuestionReplyDetailItem) view.getTag(R.id.layout_tag1);
                final int type = (int) view.getTag(R.id.layout_tag2);
                final BaseViewHolder viewHolder = (BaseViewHolder) view.getTag(R.id.layout_tag3);
                final ImageView zanIv = (ImageView) viewHolder.getView(R.id.iv_support_zan);
                final ImageView caiIv = (ImageView) viewHolder.getView(R.id.iv_support_cai);
                // For a logged-out user, the same UI change and request run only after login
                // reports success.
                if (!LoginManager.getInstance().isLogin2()) {
                    LoginManager.getInstance().login((Activity) mContext, new LoginCallback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onStateListenerAttached(StateListener listener) {
                            if (type == 1) {
                                viewHolder.getView(R.id.ll_support_zan).setEnabled(false);
                                viewHolder.getView(R.id.ll_support_cai).setEnabled(false);
                                // The count shown is thumbUpCount plus one, but the model is not
                                // changed, so a rebind before the refresh event shows the old
                                // count.
                                int zanCount = replyItem.reply.thumbUpCount + 1;
                                viewHolder.setText(R.id.tv_support_zan, String.valueOf(zanCount));
                                zanIv.setBackgroundResource(R.drawable.ic_support_uped);
                                caiIv.setBackgroundResource(R.drawable.ic_support_down);
                            } else if (type == 2) {
                                viewHolder.getView(R.id.ll_support_zan).setEnabled(false);
                                viewHolder.getView(R.id.ll_support_cai).setEnabled(false);
                                zanIv.setBackgroundResource(R.drawable.ic_support_up);
                                caiIv.setBackgroundResource(R.drawable.ic_support_downed);
                            } else if (type == 3) {
                                viewHolder.getView(R.id.ll_support_thanks).setEnabled(false);
                                viewHolder.getView(R.id.iv_support_thanks).setBackgroundResource(R.drawable.ic_support_thanksed);
                                viewHolder.setText(R.id.tv_support_thanks, "已感谢");
                            }
                            // The request goes out after the UI is already updated; the result is
                            // passed on as an EventRefreshSupportStatus event.
                            new ThumbReplyV1Request(replyItem.question.qid, replyItem.reply.rid, type).sendAsync(new NetResponse.Callback<ThumbReplyV1Model>() {
                                @Override
                                public void onResult(NetResponse<ThumbReplyV1Model> response) {
                                    if (response.isSuccess()) {
                                        EventInvoker.notifyTail(EventRefreshSupportStatus.class)
                                                .onRefreshSupportStatus(replyItem.reply.rid, type,
                                                        LoginManager.getInstance().getUid());
                                    } else {
                                        // Failure sends type 0 for this reply and user, so
                                        // listeners can reset the bar.
                                        EventInvoker.notifyTail(EventRefreshSupportStatus.class)
                                                .onRefreshSupportStatus(replyItem.reply.rid, 0,
                                                        LoginManager.getInstance().getUid());
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // The logged-in path does the same UI change and request immediately.
                    if (type == 1) {
                        viewHolder.getView(R.id.ll_support_zan).setEnabled(false);
                        viewHolder.getView(R.id.ll_support_cai).setEnabled(false);
                        int zanCount = replyItem.reply.thumbUpCount + 1;
                        viewHolder.setText(R.id.tv_support_zan, String.valueOf(zanCount));
                        zanIv.setBackgroundResource(R.drawable.ic_support_uped);
                        caiIv.setBackgroundResource(R.drawable.ic_support_down);
                    } else if (type == 2) {
                        viewHolder.getView(R.id.ll_support_zan).setEnabled(false);
                        viewHolder.getView(R.id.ll_support_cai).setEnabled(false);
                        zanIv.setBackgroundResource(R.drawable.ic_support_up);
                        caiIv.setBackgroundResource(R.drawable.ic_support_downed);
                    } else if (type == 3) {
                        viewHolder.getView(R.id.ll_support_thanks).setEnabled(false);
                        viewHolder.getView(R.id.iv_support_thanks).setBackgroundResource(R.drawable.ic_support_thanksed);
                        viewHolder.setText(R.id.tv_support_thanks, "已感谢");
                    }
                    new ThumbReplyV1Request(replyItem.question.qid, replyItem.reply.rid, type).sendAsync(new NetResponse.Callback<ThumbReplyV1Model>() {
                        @Override
                        public void onResult(NetResponse<ThumbReplyV1Model> response) {
                            if (response.isSuccess()) {
                                EventInvoker.notifyTail(EventRefreshSupportStatus.class)
                                        .onRefreshSupportStatus(replyItem.reply.rid, type,
                                                LoginManager.getInstance().getUid());
                            } else {
                                EventInvoker.notifyTail(EventRefreshSupportStatus.class)
                                        .onRefreshSupportStatus(replyItem.reply.rid, 0,
                                                LoginManager.getInstance().getUid());

                            }
                        }
                    });
                }
                break;
            }

            // Plays a reply or ask voice clip; the position stored at bind time goes with the
            // request.
            case R.id.rl_voice: {
                Audio replayVoice = (Audio) view.getTag(R.id.layout_tag1);
                int holderPosition = (int) view.getTag(R.id.layout_tag2);
                AudioPlayerManager.getInstance().requestPlay(QuestionActivity.class.getSimpleName(), replayVoice.url, replayVoice.aid, replayVoice.duration, holderPosition);
                break;
            }
            case R.id.tv_reply_show_ask: {//点击回答下显示的提问
                final ReplyDetailItem replyDetailItem = (ReplyDetailItem) view.getTag(R.id.layout_tag1);
                final int position = (int) view.getTag(R.id.layout_tag2);
                // 提问者和回答者直接进入问答小屋，其他人展开追问列表
                if (LoginManager.getInstance().isLogin2() && (replyDetailItem.question.userBrief.uid.equals(LoginManager.getInstance().getUid())
                        || replyDetailItem.reply.userBrief.uid.equals(LoginManager.getInstance().getUid()))) {
                    IntentBinder.runThrottled(com.baidu.miaoda.core.atom.msg.ChatRoomActivityConfig.createConfig(view.getContext(), replyDetailItem.question.qid, replyDetailItem.reply.rid, true));
                } else {
                    // Someone else gets the asks loaded inline with an empty cursor, which asks
                    // for the first page.
                    SmallHouseV1Request request = new SmallHouseV1Request(replyDetailItem.question.qid, replyDetailItem.reply.rid, 10, 1, "");
                    request.sendAsync(new NetResponse.Callback<SmallHouseV1Model>() {
                        @Override
                        public void onResult(NetResponse<SmallHouseV1Model> response) {
                            if (response.isSuccess()) {
                                // Only a success is passed on, with the page data and the row's
                                // bind-time position; a failure gives no feedback.
                                EventInvoker.notifyTail(EventReplyAskList.class).onReplyAskList(response.result.data, position);
                            }
                        }
                    });
                }
                break;
            }
            case R.id.tv_reply_show_ask_more: {//点击显示更多提问
                final FlagItem dataModel = (FlagItem) view.getTag(R.id.layout_tag1);
                final int position = (int) view.getTag(R.id.layout_tag2);
                // Same request as the first load, but continued from the cursor stored in the
                // FlagItem.
                SmallHouseV1Request request = new SmallHouseV1Request(dataModel.qid, dataModel.rid, 10, 1, dataModel.cursor);
                request.sendAsync(new NetResponse.Callback<SmallHouseV1Model>() {
                    @Override
                    public void onResult(NetResponse<SmallHouseV1Model> response) {
                        if (response.isSuccess()) {
                            EventInvoker.notifyTail(EventReplyAskList.class).onReplyAskList(response.result.data, position);
                        }
                    }
                });
                break;
            }
            case R.id.tv_topic_0:
            case R.id.tv_topic_1:
            case R.id.tv_topic_2: {
                // The tag holds the topic id set in bindTopics.
                int tid = (int) view.getTag(R.id.layout_tag1);
                IntentBinder.runThrottled(TagListActivityConfig.createConfig(mContext, tid));
                break;
            }
            // Hastening is recorded under a key per question and user, so with qid "q1" and uid
            // "u9" the key is "HASTENEDq1u9".
            case R.id.tv_hasten_enable:
                final UserListItem userListItem = (UserListItem) view.getTag(R.id.layout_tag1);
                Preferences.putBoolean("HASTENED" + userListItem.qid + LoginManager.getInstance().getUid(), true);
                // The item is updated in place and every row rebound, so bindRadar switches to the
                // waiting-online state and dividers go thin.
                userListItem.hastened = true;
                useFirstDivider = false;
                notifyDataSetChanged();
                // Sent with no callback, so the result does not change the UI.
                SetTopV1Request request = new SetTopV1Request(userListItem.qid);
                request.sendAsync();
                break;
            // The share button only calls getEmptyView on the activity and ignores the return
            // value.
            case R.id.ll_reply_share:
                ((QuestionActivity) mContext).getEmptyView();
                break;
            // Tapping the picture area opens the chat room only for the question owner or the
            // replier; for anyone else nothing happens.
            case R.id.ll_reply_pic_content: {
                final QuestionDetailItem replyItem = (QuestionDetailItem) view.getTag(R.id.layout_tag1);
                if (LoginManager.getInstance().isLogin2() && (replyItem.question.userBrief.uid.equals(LoginManager.getInstance().getUid())
                        || replyItem.reply.userBrief.uid.equals(LoginManager.getInstance().getUid()))) {
                    IntentBinder.runThrottled(com.baidu.miaoda.core.atom.msg.ChatRoomActivityConfig.createConfig(view.getContext(), replyItem.question.qid, replyItem.reply.rid, true));
                }
                break;
            }
            case R.id.ll_reply_voice_content: {
                final ReplyMediaItem mediaItem = (ReplyMediaItem) view.getTag(R.id.layout_tag1);
                if (LoginManager.getInstance().isLogin2() && (mediaItem.question.userBrief.uid.equals(LoginManager.getInstance().getUid())
                        || mediaItem.reply.userBrief.uid.equals(LoginManager.getInstance().getUid()))) {
                    IntentBinder.runThrottled(com.baidu.miaoda.core.atom.msg.ChatRoomActivityConfig.createConfig(view.getContext(), mediaItem.question.qid, mediaItem.reply.rid, true));
                }
                break;
            }
            // Both reply and ask pictures preview a one-image list starting at index 0.
            case R.id.cv_reply_pic:
            case R.id.cv_reply_ask_pic: {
                final String imageUrl = (String) view.getTag(R.id.layout_tag1);
                List<ImageItem> imageItemList = new ArrayList<>();
                imageItemList.clear();
                imageItemList.add(new ImageItem(imageUrl));
                ImagePreviewConfig imagePreviewConfig = new ImagePreviewConfig();
                imagePreviewConfig.currentIndex = 0;
                imagePreviewConfig.images = imageItemList;
                imagePreviewConfig.selectedImages = imageItemList;
                ImagePreviewActivity.start((Activity) mContext, imagePreviewConfig);
                break;
            }
            // A short tap on the reply text opens the chat room for the question owner or the
            // replier; a long press copies the text instead.
            case R.id.tv_reply_txt: {
                final QuestionMediaItem replyItem = (QuestionMediaItem) view.getTag(R.id.layout_tag1);
                if (LoginManager.getInstance().isLogin2() && (replyItem.question.userBrief.uid.equals(LoginManager.getInstance().getUid())
                        || replyItem.reply.userBrief.uid.equals(LoginManager.getInstance().getUid()))) {
                    IntentBinder.runThrottled(com.baidu.miaoda.core.atom.msg.ChatRoomActivityConfig.createConfig(view.getContext(), replyItem.question.qid, replyItem.reply.rid, true));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The question title, reply text and ask text show a one-item dialog that copies the shown
     * text.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.question_title:
            case R.id.tv_reply_txt:
            case R.id.tv_reply_ask_txt:
                final String text = ((TextView) view).getText().toString();
                new CommonDialog.AlertDialogBuilder(mContext).setTitle("操作").setItems(menuItems).setOnItemClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clipboard helper copies the text captured at long-press time, then
                        // the dialog closes and a toast confirms the copy.
                        com.baidu.cloudsdk.common.util.ClipboardHelper.get(mContext).copy(text);
                        dialog.dismiss();
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
                return true;
        }
        // true is returned for any view, so every long press this listener gets is consumed, even
        // one with no dialog.
        return true;
    }
}
