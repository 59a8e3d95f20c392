/*
 * Binds a chat conversation list in which each item type maps to one layout, with received and
 * sent variants side by side. convert sets the shared top padding, then casts the item to the
 * class for its type and hands its fields to helpers that fill in text, avatar, voice, pictures
 * and send status. Those helpers store what a later tap needs in the view tags layout_tag1 and
 * layout_tag2 and register this adapter as the listener. onClick and onLongClick read those tags
 * back instead of the item list. Taps become EventInvoker events for big pictures and resends,
 * AudioPlayerManager play requests, or activity launches through IntentBinder.runThrottled.
 */
package com.baidu.miaoda.chat;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.apifinal.model.BDImage;
import com.baidu.apifinal.model.Video;
import com.baidu.cloudsdk.common.util.ClipboardHelper;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.widgets.dialog.CommonDialog;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.msg.ChatRoomActivity;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.atom.FullVideoPlayActivityConfig;
import com.baidu.miaoda.core.atom.user.UserInfoActivityConfig;
import com.baidu.miaoda.event.common.EventResendMsg;
import com.baidu.miaoda.event.common.EventViewBigPic;
import com.baidu.miaoda.model.feed.AnswerFeedItem;
import com.baidu.miaoda.model.feed.ArticleFeedItem;
import com.baidu.miaoda.model.feed.BaseFeedItem;
import com.baidu.miaoda.model.feed.GalleryFeedItem;
import com.baidu.miaoda.model.feed.ReplyFeedItem;
import com.baidu.miaoda.model.feed.SpecialFeedItem;
import com.baidu.miaoda.model.feed.TagFeedItem;
import com.baidu.miaoda.model.feed.TextFeedItem;
import com.baidu.miaoda.model.feed.TitleFeedItem;
import com.baidu.miaoda.model.feed.VideoFeedItem;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.miaoda.voice.AudioPlayerView;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<BaseFeedItem, BaseViewHolder> implements View.OnClickListener,
        View.OnLongClickListener{

    /**
     * Scratch lists for the three civ_pic slots, indexed 0 to 2; bindImages refills them on each
     * call, so between calls they hold only the views of the last holder bound.
     */
    private ArrayList<CustomImageView> pictureViews = new ArrayList<CustomImageView>();
    private ArrayList<ImageView> playIcons = new ArrayList<ImageView>();
    /**
     * The only entry of the long-press dialog; its click handler ignores which entry was chosen,
     * so picking it copies the text.
     */
    private String[] menuItems = {"复制"};

    public ChatMessageAdapter() {
        super(null);
        // 0: time, 1/2: text, 3/4: voice, 5/6: picture, 7/8: question (left = received, right = sent)
        addItemType(0, R.layout.item_chat_time);
        addItemType(1, R.layout.item_chat_txt_left);
        addItemType(2, R.layout.item_chat_txt_right);
        addItemType(3, R.layout.item_chat_voice_left);
        addItemType(4, R.layout.item_chat_voice_right);
        addItemType(5, R.layout.item_chat_picture_left);
        addItemType(6, R.layout.item_chat_picture_right);
        addItemType(7, R.layout.item_chat_question_left);
        addItemType(8, R.layout.item_chat_question_right);
    }

    /**
     * Keeps the text in layout_tag1 so a long press copies exactly what is shown, without looking
     * up the item.
     */
    private void bindText(TextView tv, String text) {
        tv.setText(text);
        tv.setTag(R.id.layout_tag1, text);
        tv.setOnLongClickListener(this);
    }

    /**
     * A non-empty original is loaded with loadFile as a local file; otherwise thumb is loaded with
     * load. The tag records whichever was used, so a tap on picture_iv opens that same source.
     * Both sides are capped at 121.33dp.
     */
    private void bindImage(CustomImageView civ, String thumb, String original) {
        civ.setMaxWidth(TimeUtil.dpToPx(121.33f));
        civ.setMaxHeight(TimeUtil.dpToPx(121.33f));
        if (!TextUtils.isEmpty(original)) {
            civ.getBuilder().setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image).setCropType(CustomImageView.CropType.MATRIX).build().loadFile(original);
            civ.setTag(R.id.layout_tag1, original);
        } else {
            civ.getBuilder().setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image).setCropType(CustomImageView.CropType.MATRIX).build().load(thumb);
            civ.setTag(R.id.layout_tag1, thumb);
        }
        civ.setVisibility(View.VISIBLE);
        civ.setOnClickListener(this);
    }

    /**
     * Fills the three-slot image strip of a question card from either a video or a picture list,
     * and a non-null video takes precedence over the images.
     */
    private void bindImages(BaseViewHolder helper, LinearLayout container, BaseFeedItem item, List<BDImage> images, Video video) {
        // Looked up from this holder on every bind: a recycled or new holder has its own views.
        pictureViews.clear();
        playIcons.clear();
        pictureViews.add((CustomImageView) helper.getView(R.id.civ_pic_0).findViewById(R.id.civ_cover));
        pictureViews.add((CustomImageView) helper.getView(R.id.civ_pic_1).findViewById(R.id.civ_cover));
        pictureViews.add((CustomImageView) helper.getView(R.id.civ_pic_2).findViewById(R.id.civ_cover));

        playIcons.add((ImageView) helper.getView(R.id.civ_pic_0).findViewById(R.id.iv_play));
        playIcons.add((ImageView) helper.getView(R.id.civ_pic_1).findViewById(R.id.iv_play));
        playIcons.add((ImageView) helper.getView(R.id.civ_pic_2).findViewById(R.id.iv_play));

        // The strip is hidden when there is nothing to show: no video and no images, or a video
        // whose coverUrl is empty, even if images are also present.
        if ((video == null && (images == null || images.size() == 0))
                || (video != null && TextUtils.isEmpty(video.coverUrl))) {
            container.setVisibility(View.GONE);
        } else {
            if (video == null) {
                // At most three images show and any extras are ignored. Example with 2 images:
                // slots 0 and 1 load and show, slot 2 is gone. Slots 0 and 1 always get an 8dp
                // right margin and slot 2 none, whatever the count.
                for (int i = 0; i < 3; i++) {
                    if (i < images.size()) {
                        bindImage(pictureViews.get(i), images.get(i).url, null);
                        pictureViews.get(i).setVisibility(View.VISIBLE);
                    } else {
                        pictureViews.get(i).setVisibility(View.GONE);
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pictureViews.get(i).getLayoutParams();
                    if (i != 2) {
                        params.setMargins(0, 0, TimeUtil.dpToPx(8.0f), 0);
                    } else {
                        params.setMargins(0, 0, 0, 0);
                    }
                    // Play icons are hidden in picture mode because a reused holder may still show
                    // one from an earlier video.
                    playIcons.get(i).setVisibility(View.GONE);
                }
            } else {
                // A video uses slot 0 for its cover with the play icon shown; the other slots and
                // their icons are hidden.
                for (int i = 0; i < 3; i++) {
                    if (i == 0) {
                        bindImage(pictureViews.get(i), video.coverUrl, null);
                        playIcons.get(i).setVisibility(View.VISIBLE);
                    } else {
                        pictureViews.get(i).setVisibility(View.GONE);
                        playIcons.get(i).setVisibility(View.GONE);
                    }
                }
            }

            container.setVisibility(View.VISIBLE);

            // These tags override what bindImage stored. For a video, slot 0 carries video.url
            // rather than the cover, and layout_tag2 tells onClick whether to play a video or open
            // a picture.
            if (video == null) {
                for (int i = 0; i < Math.min(images.size(), pictureViews.size()); i++) {
                    pictureViews.get(i).setOnClickListener(this);
                    pictureViews.get(i).setTag(R.id.layout_tag1, images.get(i).url);
                    pictureViews.get(i).setTag(R.id.layout_tag2, false);
                }
            } else {
                pictureViews.get(0).setOnClickListener(this);
                pictureViews.get(0).setTag(R.id.layout_tag1, video.url);
                pictureViews.get(0).setTag(R.id.layout_tag2, true);
            }
        }
    }

    private void bindVoice(BaseViewHolder helper, BaseFeedItem item, int duration) {
        // Duration is in milliseconds and rounded up to whole seconds, e.g. 1500 gives 2'' and
        // 3000 gives 3''.
        helper.setText(R.id.tv_length, (int) (Math.ceil(duration / 1000.0)) + "''");
        View voice = helper.getView(R.id.rl_ask_voice);
        voice.setOnClickListener(this);
        // The item and its bind-time position go into tags so onClick can request playback for
        // this entry.
        voice.setTag(R.id.layout_tag1, item);
        voice.setTag(R.id.layout_tag2, helper.getLayoutPosition());

        AudioPlayerView iv_player = (AudioPlayerView) helper.getView(R.id.iv_player);
        ImageView iv_download = (ImageView) helper.getView(R.id.iv_download);

        // play status: 10 = playing, 11 = downloading
        if (item instanceof AnswerFeedItem) {
            if (((AnswerFeedItem) item).playStatus == 10) {
                iv_player.showAnimation();
                iv_player.setVisibility(View.VISIBLE);
                iv_download.setVisibility(View.GONE);
                iv_download.animate().cancel();
            } else if (((AnswerFeedItem) item).playStatus == 11) {
                iv_player.showIdle();
                iv_player.setVisibility(View.GONE);
                iv_download.setVisibility(View.VISIBLE);
                // 360000 degrees over 1000000 ms is 360 degrees per second for about 16.7 minutes,
                // a steady spinner while downloading. The other branches cancel it because the
                // view is reused.
                iv_download.animate().rotation(360000).setDuration(1000000).setInterpolator(
                        new LinearInterpolator()).start();
            } else {
                iv_player.showIdle();
                iv_player.setVisibility(View.VISIBLE);
                iv_download.setVisibility(View.GONE);
                iv_download.animate().cancel();
            }
        } else if (item instanceof ReplyFeedItem) {
            if (((ReplyFeedItem) item).playStatus == 10) {
                iv_player.showAnimation();
                iv_player.setVisibility(View.VISIBLE);
                iv_download.setVisibility(View.GONE);
                iv_download.animate().cancel();
            } else if (((ReplyFeedItem) item).playStatus == 11) {
                iv_player.showIdle();
                iv_player.setVisibility(View.GONE);
                iv_download.setVisibility(View.VISIBLE);
                iv_download.animate().rotation(360000).setDuration(1000000).setInterpolator(
                        new LinearInterpolator()).start();
            } else {
                iv_player.showIdle();
                iv_player.setVisibility(View.VISIBLE);
                iv_download.setVisibility(View.GONE);
                iv_download.animate().cancel();
            }
        }
    }

    private void bindAvatar (BaseViewHolder helper, String url, String userId) {
        CustomImageView avatar = (CustomImageView) helper.getView(R.id.avatar_civ);
        // Shape 2 is set for the placeholder, the error image and the loaded picture, so the
        // avatar keeps one shape whether the load succeeds or fails.
        avatar.getBuilder().setPlaceholderShape(2).setPlaceholderImage(R.drawable.ic_default_user_circle)
                .setErrorShape(2).setErrorImage(R.drawable.ic_default_user_circle)
                .setShape(2).build().load(url);
        avatar.setOnClickListener(this);
        // onClick reads this user id to build the UserInfoActivityConfig it launches.
        avatar.setTag(R.id.layout_tag1, userId);
    }

    private void bindSendStatus(BaseViewHolder helper, BaseFeedItem item, int status) {
        final ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress_sending);
        final ImageView failedIcon = (ImageView) helper.getView(R.id.iv_failed);

        // send status: 1 = sending, 2 = failed
        if (status == 1) {
            progressBar.setVisibility(View.VISIBLE);
            failedIcon.setVisibility(View.GONE);
        } else if (status == 2) {
            progressBar.setVisibility(View.GONE);
            failedIcon.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            failedIcon.setVisibility(View.GONE);
        }
        // The listener is attached whatever the status, but a hidden icon gets no taps; the item
        // and position tags supply the resend data in onClick.
        failedIcon.setOnClickListener(this);
        failedIcon.setTag(R.id.layout_tag1, item);
        failedIcon.setTag(R.id.layout_tag2, helper.getLayoutPosition());
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseFeedItem item) {
        LinearLayout container = (LinearLayout) helper.getView(R.id.ll_container);
        // Top padding is written in both branches because holders are reused: 17dp with
        // isFirst, otherwise 0. Every layout registered above must contain ll_container,
        // since padding is applied before the type switch.
        if (item.isFirst) {
            container.setPadding(container.getPaddingLeft(), TimeUtil.dpToPx(17.0f),
                    container.getPaddingRight(), container.getPaddingBottom());
        } else {
            container.setPadding(container.getPaddingLeft(), 0,
                    container.getPaddingRight(), container.getPaddingBottom());
        }
        // Each case casts to one item class, so an item's type must match its class or the cast
        // throws. Types 1, 3, 5 and 7 bind an avatar, 2, 4 and 6 bind a send status, and 8 binds
        // neither.
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_time, ((TitleFeedItem) item).text);
                break;

            case 1:
                SpecialFeedItem done = (SpecialFeedItem) item;
                TextView letter_details = (TextView) helper.getView(R.id.tv_content);
                bindText(letter_details, done.content);
                bindAvatar(helper, done.icon, done.uid);
                break;

            case 2:
                TagFeedItem question = (TagFeedItem) item;
                TextView tv_content = (TextView) helper.getView(R.id.tv_content);
                bindText(tv_content, question.content);
                bindSendStatus(helper, question, question.status);
                break;

            case 3:
                AnswerFeedItem voiceAnswer = (AnswerFeedItem) item;
                bindAvatar(helper, voiceAnswer.icon, voiceAnswer.uid);
                bindVoice(helper, voiceAnswer, voiceAnswer.duration);
                break;

            case 4:
                ReplyFeedItem voiceReply = (ReplyFeedItem) item;
                bindVoice(helper, voiceReply, voiceReply.duration);
                bindSendStatus(helper, voiceReply, voiceReply.status);
                break;

            case 5:
                ArticleFeedItem pictureLeft = (ArticleFeedItem) item;
                bindAvatar(helper, pictureLeft.icon, pictureLeft.uid);
                CustomImageView iv_picture_left = (CustomImageView) helper.getView(R.id.picture_iv);
                bindImage(iv_picture_left, pictureLeft.url, null);
                break;

            case 6:
                TextFeedItem pictureRight = (TextFeedItem) item;

                CustomImageView iv_picture_right = (CustomImageView) helper.getView(R.id.picture_iv);
                // Sent pictures pass both, so the local file wins when there is one. Pictures loaded
                // from the server have only url.
                bindImage(iv_picture_right, pictureRight.url, pictureRight.localPath);
                bindSendStatus(helper, pictureRight, pictureRight.status);
                break;

            case 7:
                VideoFeedItem warnMessage = (VideoFeedItem) item;
                bindAvatar(helper, warnMessage.icon, warnMessage.uid);
                // Set directly rather than through bindText, so question text has no long-press
                // copy.
                helper.setText(R.id.tv_content, warnMessage.content);
                bindImages(helper, (LinearLayout) helper.getView(R.id.ll_image), warnMessage, warnMessage.images, warnMessage.video);
                break;

            case 8:
                GalleryFeedItem views = (GalleryFeedItem) item;
                helper.setText(R.id.tv_content, views.content);
                bindImages(helper, (LinearLayout) helper.getView(R.id.ll_image), views, views.images, views.video);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag comes from bindImage: the local file of a sent picture when there is one,
        // otherwise the url.
        if (id == R.id.picture_iv) {
            String url = (String) v.getTag(R.id.layout_tag1);
            // EventInvoker.notifyTail supplies the EventViewBigPic handler that receives the url.
            EventViewBigPic event = EventInvoker.notifyTail(EventViewBigPic.class);
            event.viewBigPic(url);
        } else if (id == R.id.rl_ask_voice) {
            // The layout position recorded at bind time, passed through to the player.
            int postion = (int) v.getTag(R.id.layout_tag2);

            if (v.getTag(R.id.layout_tag1) instanceof AnswerFeedItem) {
                AnswerFeedItem item = (AnswerFeedItem) v.getTag(R.id.layout_tag1);
                // Answers play from url, replies from their local file or else url. Both pass
                // ChatRoomActivity's simple name and the position stored at bind time.
                AudioPlayerManager.getInstance().requestPlay(ChatRoomActivity.class.getSimpleName(), item.url, item.aid, item.duration, postion);
            } else if (v.getTag(R.id.layout_tag1) instanceof ReplyFeedItem) {
                ReplyFeedItem item = (ReplyFeedItem) v.getTag(R.id.layout_tag1);
                AudioPlayerManager.getInstance().requestPlay(ChatRoomActivity.class.getSimpleName(), TextUtils.isEmpty(item.localPath) ? item.url : item.localPath, item.aid, item.duration, postion);
            }
        } else if (id == R.id.avatar_civ) {
            String userId = (String) v.getTag(R.id.layout_tag1);
            // The id tag was set by bindAvatar, and the launch goes through
            // IntentBinder.runThrottled.
            UserInfoActivityConfig config = UserInfoActivityConfig.createConfig(mContext, userId);
            IntentBinder.runThrottled(config);
        } else if (id == R.id.iv_failed) {
            // The resend payload depends on the item class: the text content, the picture's
            // local file rather than its url, or the voice file with its duration. Any other
            // class is ignored.
            BaseFeedItem item = (BaseFeedItem) v.getTag(R.id.layout_tag1);
            // The layout position recorded at bind time, passed along with each resend payload.
            int position = (int) v.getTag(R.id.layout_tag2);

            if (item instanceof TagFeedItem) {
                TagFeedItem question = (TagFeedItem) item;
                EventResendMsg event = EventInvoker.notifyTail(EventResendMsg.class);
                event.onResendTxtMsg(question.content, position);
            } else if (item instanceof TextFeedItem) {
                TextFeedItem picture = (TextFeedItem) item;
                EventResendMsg event = EventInvoker.notifyTail(EventResendMsg.class);
                event.onResendPicMsg(picture.localPath, position);
            } else if (item instanceof ReplyFeedItem) {
                ReplyFeedItem reply = (ReplyFeedItem) item;
                EventResendMsg event = EventInvoker.notifyTail(EventResendMsg.class);
                event.onResendVoiceMsg(reply.localPath, reply.duration, position);
            }
        } else if (id == R.id.civ_cover) {
            String url = (String) v.getTag(R.id.layout_tag1);
            // layout_tag2 is set by bindImages and is true only for the video slot.
            boolean isVideo = (boolean) v.getTag(R.id.layout_tag2);

            if (isVideo) {
                FullVideoPlayActivityConfig config = FullVideoPlayActivityConfig.createConfig(mContext, url);
                IntentBinder.runThrottled(config);
            } else {
                EventViewBigPic event = EventInvoker.notifyTail(EventViewBigPic.class);
                event.viewBigPic(url);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only text views bound through bindText have this listener and carry the text tag.
        if (v.getId() == R.id.tv_content) {
            // Final, so the dialog callback copies the text that was shown at the time of the long
            // press.
            final String content = (String) v.getTag(R.id.layout_tag1);
            new CommonDialog.AlertDialogBuilder(mContext).setTitle("操作").setItems(menuItems)
                    .setOnItemClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardHelper.get(mContext).copy(content);
                            dialog.dismiss();
                            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        }
                    }).create().show();
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
