/*
 * Binds a user's asked questions into a list with three row types: text rows with an optional
 * image, video rows with an upload status, and voice rows with a playable clip. convert fills each
 * row and stores click data as view tags under layout_tag1 and layout_tag2. The adapter is itself
 * the click listener, and onClick reads those tags back to open the question, to play audio
 * through AudioPlayerManager with the source given at construction, or to open the full-screen
 * video player.
 */
package com.baidu.miaoda.ask.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.apifinal.api.ApiEnum;
import com.baidu.apifinal.model.Audio;
import com.baidu.common.b.IntentBinder;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.common.util.ImageDrawableSpan;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.common.widget.TouchAlphaListener;
import com.baidu.miaoda.core.atom.FullVideoPlayActivityConfig;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.item.AudioEntry;
import com.baidu.miaoda.item.MediaEntry;
import com.baidu.miaoda.item.TimestampEntry;
import com.baidu.miaoda.item.TypedEntry;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.miaoda.voice.AudioPlayerView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

public class MyAskAdapter extends BaseMultiItemQuickAdapter<TypedEntry, BaseViewHolder>
    implements View.OnClickListener {

  /**
   * One touch listener instance is shared by every voice row.
   */
  private TouchAlphaListener audioTouchListener = new TouchAlphaListener();

  private String source;

  public MyAskAdapter(String source) {
    // Starts with no data list.
    super(null);
    this.source = source;
    // Item type numbers choose the row layouts: getItemType must return 0 for TimestampEntry, 1
    // for MediaEntry and 2 for AudioEntry, or the casts in convert throw.
    addItemType(0, R.layout.item_my_ask_txt);
    addItemType(1, R.layout.item_my_ask_video);
    addItemType(2, R.layout.item_my_ask_voice);
  }

  @Override protected void convert(BaseViewHolder helper, TypedEntry item) {
    // Every row container carries item.name as its tag, and onClick passes that as the id to the
    // question screen.
    LinearLayout ll_container = helper.getView(R.id.ll_container);
    ll_container.setOnClickListener(this);
    ll_container.setTag(R.id.layout_tag1, item.name);
    switch (item.getItemType()) {
      case 2: {
        AudioEntry entry = (AudioEntry) item;
        helper.setText(R.id.tv_length,
            (int) Math.ceil(entry.audio.duration / 1000) + "''");

        // For voice entries the position field holds the answer count; zero or less hides the
        // count label.
        if (entry.position > 0) {
          helper.setText(R.id.tv_answer_count,
              mContext.getString(R.string.count_answer,
                  TimeUtil.formatCount(entry.position)));
          helper.getView(R.id.tv_answer_count).setVisibility(View.VISIBLE);
        } else {
          helper.getView(R.id.tv_answer_count).setVisibility(View.GONE);
        }

        // Timestamps are in seconds. Multiplying by 1000L gives milliseconds in long arithmetic,
        // so 1500000000 becomes 1500000000000, which an int product could not hold.
        Date date = new Date(entry.timestamp * 1000L);
        helper.setText(R.id.tv_create_time, TimeUtil.formatRelativeTime(date));

        RelativeLayout rl = helper.getView(R.id.rl_ask_voice);
        rl.setOnClickListener(this);
        rl.setOnTouchListener(audioTouchListener);
        // The Audio and the row's layout position at bind time both go on the voice row, for
        // onClick to hand to the player.
        rl.setTag(R.id.layout_tag1, entry.audio);
        rl.setTag(R.id.layout_tag2, helper.getLayoutPosition());

        AudioPlayerView iv_player = (AudioPlayerView) helper.getView(R.id.iv_player);
        ImageView tv_download = (ImageView) helper.getView(R.id.iv_download);

        // 11: the audio is still downloading, so a spinning icon replaces the player
        if (entry.bitrate == 10) {
          // A bitrate of 10 shows the player animating. Any value other than 10 or 11 shows the
          // idle player.
          iv_player.showAnimation();
          iv_player.setVisibility(View.VISIBLE);
          tv_download.setVisibility(View.INVISIBLE);
          // Cancelling is needed because a recycled holder may still be running the spin started
          // for a downloading row.
          tv_download.animate().cancel();
        } else if (entry.bitrate == 11) {
          iv_player.showIdle();
          iv_player.setVisibility(View.INVISIBLE);
          tv_download.setVisibility(View.VISIBLE);
          // 360000 degrees over 1000000 ms is 1000 full turns at one turn per second, so the icon
          // spins steadily until it is cancelled.
          tv_download.animate().rotation(360000).setDuration(1000000)
              .setInterpolator(new LinearInterpolator()).start();
        } else {
          iv_player.showIdle();
          iv_player.setVisibility(View.VISIBLE);
          tv_download.setVisibility(View.INVISIBLE);
          tv_download.animate().cancel();
        }

        ll_container.setEnabled(true);
        break;
      }

      case 1: {
        // For video entries the width field carries the question status, height the answer count,
        // and size the creation time in seconds. url is the cover image, and cover is the value
        // handed to the video player.
        MediaEntry entry = (MediaEntry) item;
        // QuestionStatus 2 (TRANSCODING): uploading, 1 (NORMAL): uploaded, 3: upload failed
        if (entry.width == ApiEnum.QuestionStatus.TRANSCODING) {
          helper.setText(R.id.tv_upload_failed,
              mContext.getString(R.string.video_uploading, ""));
          helper.getView(R.id.tv_upload_failed).setVisibility(View.VISIBLE);
          helper.getView(R.id.iv_play).setVisibility(View.GONE);
          helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.z3));

          SpannableString spanString = new SpannableString(
            mContext.getString(R.string.video_uploading, "  " + entry.title));
          Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_uploading);
          // The icon is drawn from (0, 4) to (ds90, ds32), so it starts 4 px below the span's top.
          drawable.setBounds(0, 4, mContext.getResources().getDimensionPixelOffset(R.dimen.ds90),
            mContext.getResources().getDimensionPixelOffset(R.dimen.ds32));
          ImageDrawableSpan span = new ImageDrawableSpan(drawable,
            DynamicDrawableSpan.ALIGN_BASELINE);
          // The icon span replaces the first three characters of the formatted string, and the
          // size span renders those same characters at 12 dip. The failed branch covers four
          // characters instead.
          spanString.setSpan(span, 0, 3, 17);
          spanString.setSpan(new AbsoluteSizeSpan(12, true),
            0, 3, 17);

          helper.setText(R.id.tv_title, spanString);
          // A disabled container ignores clicks, so an uploading row cannot open its question.
          ll_container.setEnabled(false);
        } else if (entry.width == ApiEnum.QuestionStatus.NORMAL) {
          helper.getView(R.id.tv_upload_failed).setVisibility(View.GONE);
          helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
          helper.setText(R.id.tv_title, entry.title);
          helper.setTextColor(R.id.tv_title,
            mContext.getResources().getColor(R.color.ik_title_textColor));
          // Only completed uploads get the clickable background and an enabled row.
          ll_container.setBackgroundResource(R.drawable.bg_common_click_item);
          ll_container.setEnabled(true);
        } else if (entry.width == ApiEnum.QuestionStatus.TRANSCODINGFAIL) {
          helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.z3));

          SpannableString spanString = new SpannableString(
              mContext.getString(R.string.video_upload_failed, "  " + entry.title));
          Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_upload_failed);
          drawable.setBounds(0, 4, mContext.getResources().getDimensionPixelOffset(R.dimen.ds90),
            mContext.getResources().getDimensionPixelOffset(R.dimen.ds32));
          ImageDrawableSpan span = new ImageDrawableSpan(drawable,
              DynamicDrawableSpan.ALIGN_BASELINE);
          spanString.setSpan(span, 0, 4, 17);
          spanString.setSpan(new AbsoluteSizeSpan(12, true),
            0, 4, 17);
          helper.setText(R.id.tv_title, spanString);
          helper.setText(R.id.tv_upload_failed,
              mContext.getString(R.string.video_upload_failed, ""));
          helper.getView(R.id.tv_upload_failed).setVisibility(View.VISIBLE);
          helper.getView(R.id.iv_play).setVisibility(View.GONE);
          // Failed rows are disabled like uploading ones, with the failure icon and label in place
          // of the play icon.
          ll_container.setEnabled(false);
        }

        if (entry.height > 0) {
          helper.setText(R.id.tv_answer_count,
              mContext.getString(R.string.count_answer,
                  TimeUtil.formatCount(entry.height)));
          helper.getView(R.id.tv_answer_count).setVisibility(View.VISIBLE);
        } else {
          helper.getView(R.id.tv_answer_count).setVisibility(View.GONE);
        }

        Date date = new Date(entry.size * 1000L);
        helper.setText(R.id.tv_create_time, TimeUtil.formatRelativeTime(date));

        CustomImageView imageView = (CustomImageView) helper.getView(R.id.civ_cover);
        // Without a cover url the image keeps a flat grey background and the no-cover icon shows
        // instead.
        if (!TextUtils.isEmpty(entry.url)) {
          imageView.getBuilder()
              .setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image)
              .build().load(entry.url);
          helper.getView(R.id.iv_no_cover).setVisibility(View.GONE);
        } else {
          imageView.setBackgroundColor(Color.parseColor("#E9E9ED"));
          helper.getView(R.id.iv_no_cover).setVisibility(View.VISIBLE);
        }

        // The cover has its own listener, so it stays clickable even while the container is
        // disabled.
        imageView.setOnClickListener(this);
        imageView.setTag(R.id.layout_tag1, entry.cover);
        break;
      }

      case 0: {
        TimestampEntry entry = (TimestampEntry) item;

        helper.setText(R.id.tv_title, entry.title);
        if (entry.count > 0) {
          helper.setText(R.id.tv_answer_count,
              mContext.getString(R.string.count_answer,
                  TimeUtil.formatCount(entry.count)));
          helper.getView(R.id.tv_answer_count).setVisibility(View.VISIBLE);
        } else {
          helper.getView(R.id.tv_answer_count).setVisibility(View.GONE);
        }

        Date date = new Date(entry.timestamp * 1000L);
        helper.setText(R.id.tv_create_time, TimeUtil.formatRelativeTime(date));

        CustomImageView imageView = (CustomImageView) helper.getView(R.id.civ_cover);
        if (!TextUtils.isEmpty(entry.source)) {
          // Visibility is set back explicitly because a recycled holder may have hidden the image
          // for an entry with no source.
          imageView.setVisibility(View.VISIBLE);
          imageView.getBuilder()
              .setPlaceholderImage(R.drawable.ic_default_image).setErrorImage(R.drawable.ic_default_image)
              .build().load(entry.source);
        } else {
          imageView.setVisibility(View.GONE);
        }

        ll_container.setEnabled(true);
        break;
      }

      default:
        break;
    }
  }

  /**
   * Dispatches on the clicked view's id and reads the tags that convert set on that same view.
   */
  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ll_container) {
      // String.valueOf turns a missing tag into the text "null" rather than throwing.
      String id2 = String.valueOf(v.getTag(R.id.layout_tag1));
      IntentBinder.runThrottled(QuestionActivityConfig.createConfig(mContext, id2));
    } else if (id == R.id.rl_ask_voice) {
      Audio audio = (Audio) v.getTag(R.id.layout_tag1);
      // The position is the layout position recorded at bind time, which can be stale if the list
      // changed since.
      int pos = (Integer) v.getTag(R.id.layout_tag2);
      AudioPlayerManager.getInstance().requestPlay(source,
          audio.url, audio.aid, audio.duration, pos);
    } else if (id == R.id.civ_cover) {
      String url = (String) v.getTag(R.id.layout_tag1);
      IntentBinder.runThrottled(FullVideoPlayActivityConfig.createConfig(mContext, url));
    }
  }
}
