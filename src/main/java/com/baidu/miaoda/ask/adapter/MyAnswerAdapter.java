/*
 * Lists the user's answers in two forms: text answers (type 0) with an optional cover image, and
 * voice answers (type 1) whose audio area reflects a play state kept in the item. Each bind stores
 * click data on views as tags: the question name on the container, and the Audio and layout
 * position on the voice area. As the shared click listener, the adapter reads these tags back in
 * onClick to either open the question page or ask AudioPlayerManager to play. The source string
 * given at construction goes with every play request.
 */
package com.baidu.miaoda.ask.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.apifinal.model.Audio;
import com.baidu.common.b.IntentBinder;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.common.widget.TouchAlphaListener;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.item.AudioItem;
import com.baidu.miaoda.item.NamedDetailItem;
import com.baidu.miaoda.item.NamedTypedItem;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.miaoda.voice.AudioPlayerView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 我的回答Adapter
 */
public class MyAnswerAdapter extends BaseMultiItemQuickAdapter<NamedTypedItem, BaseViewHolder>
        implements View.OnClickListener {

    /**
     * Passed unchanged as the first argument of each AudioPlayerManager.requestPlay call made by
     * this adapter.
     */
    private String source;

    private TouchAlphaListener touchListener;

    public MyAnswerAdapter(String source) {
        super(null);

        this.source = source;

        touchListener = new TouchAlphaListener();

        // Item types 0 and 1 are the text and voice layouts; convert casts items to
        // NamedDetailItem and AudioItem respectively, so an item's type must match its class.
        addItemType(0, R.layout.item_my_answer_txt);
        addItemType(1, R.layout.item_my_answer_voice);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NamedTypedItem item) {
        // This runs for both types before the switch, so every row opens its question when its
        // container is tapped; on the container, key layout_tag1 holds the name, while on the
        // voice area the same key holds an Audio.
        LinearLayout containerLayout = (LinearLayout) (baseViewHolder.getView(R.id.ll_container));
        containerLayout.setOnClickListener(this);
        containerLayout.setTag(R.id.layout_tag1, item.name);
        switch (item.getItemType()) {
            case 0:
                NamedDetailItem textItem = (NamedDetailItem) item;
                baseViewHolder.setText(R.id.tv_title, textItem.title);
                baseViewHolder.setText(R.id.tv_content, textItem.artist);

                // A non-empty artist becomes the content text and hides the cover; otherwise the
                // content falls back to my_answer_txt_default formatted with path, and the cover
                // is shown with album as its URL.
                if (!TextUtils.isEmpty(textItem.artist)) {
                    baseViewHolder.setText(R.id.tv_content, textItem.artist);
                } else {
                    baseViewHolder.setText(R.id.tv_content, mContext.getString(R.string.
                            my_answer_txt_default, textItem.path));
                }

                // 封面
                CustomImageView civCover = (CustomImageView) (baseViewHolder.getView(R.id.civ_cover));
                if (!TextUtils.isEmpty(textItem.artist)) {
                    civCover.setVisibility(View.GONE);
                } else {
                    civCover.setVisibility(View.VISIBLE);
                    civCover.getBuilder()
                            .setPlaceholderImage(R.drawable.ic_default_image)
                            .setErrorImage(R.drawable.ic_default_image)
                            .build()
                            .loadUrl(textItem.album);
                }

                // duration serves as the like count: above zero it is formatted by
                // TimeUtil.formatCount and shown, and at zero or below the label is hidden. Both
                // branches set visibility so recycled rows do not keep a stale count.
                if (textItem.duration > 0) {
                    baseViewHolder.setText(R.id.tv_zan, mContext.getString(R.string.
                            count_zan, TimeUtil.formatCount(textItem.duration)));
                    baseViewHolder.getView(R.id.tv_zan).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.tv_zan).setVisibility(View.GONE);
                }
                break;
            case 1:
                AudioItem audioItem = (AudioItem) item;
                baseViewHolder.setText(R.id.tv_title, audioItem.title);
                baseViewHolder.setText(R.id.tv_length, ((int) Math
                        .ceil(audioItem.audio.duration / 1000)) + "''");

                // Same rule as the text row, with position as the count.
                if (audioItem.position > 0) {
                    baseViewHolder.setText(R.id.tv_zan, mContext.getString(R.string.
                            count_zan, TimeUtil.formatCount(audioItem.position)));
                    baseViewHolder.getView(R.id.tv_zan).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.tv_zan).setVisibility(View.GONE);
                }

                // 音频区域
                RelativeLayout rl = (RelativeLayout) (baseViewHolder.getView(R.id.rl_ask_voice));
                rl.setOnClickListener(this);
                rl.setOnTouchListener(touchListener);
                // The Audio and the row's layout position travel on the view as tags for onClick;
                // the position is the one read at bind time.
                rl.setTag(R.id.layout_tag1, audioItem.audio);
                rl.setTag(R.id.layout_tag2, baseViewHolder.getLayoutPosition());

                AudioPlayerView playerView =
                        (AudioPlayerView) (baseViewHolder.getView(R.id.iv_player));
                ImageView ivDownload =
                        (ImageView) (baseViewHolder.getView(R.id.iv_download));
                // 10: 播放中, 11: 下载中
                if (audioItem.bitrate == 10) {
                    // Playing: the player animates and the download icon is hidden, with its
                    // rotation cancelled so a recycled row stops spinning.
                    playerView.showAnimation();
                    playerView.setVisibility(View.VISIBLE);

                    ivDownload.setVisibility(View.GONE);
                    ivDownload.animate().cancel();
                } else if (audioItem.bitrate == 11) {
                    // Downloading: the player is hidden and the download icon turns 360 × 1000
                    // degrees over 1000 × 1000 ms, one full turn per second at a linear rate, so
                    // it keeps spinning for about 1000 seconds unless a later bind cancels it.
                    playerView.showIdle();
                    playerView.setVisibility(View.GONE);

                    ivDownload.setVisibility(View.VISIBLE);
                    ivDownload.animate()
                            .rotation(360f * 1000)
                            .setDuration(1000 * 1000)
                            .setInterpolator(new LinearInterpolator())
                            .start();
                } else {
                    // Any other value is idle: the player is shown without animation and the
                    // download icon is hidden and stopped.
                    playerView.showIdle();
                    playerView.setVisibility(View.VISIBLE);

                    ivDownload.setVisibility(View.GONE);
                    ivDownload.animate().cancel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_container:
                // String.valueOf turns a null tag into the text "null", so the question page is
                // launched even for an item without a name.
                String name = String.valueOf(view.getTag(R.id.layout_tag1));

                IntentBinder.runThrottled(QuestionActivityConfig.
                        createConfig(mContext, name));

                break;
            case R.id.rl_ask_voice:
                Audio audio = (Audio) (view.getTag(R.id.layout_tag1));
                // The Integer cast relies on the tag set in convert; audio.url, aid, duration and
                // the row position go to the player together with source.
                int position =
                        (Integer) (view.getTag(R.id.layout_tag2));
                AudioPlayerManager.getInstance().requestPlay(source,
                        audio.url, audio.aid, audio.duration, position);
                break;
            default:
                break;
        }
    }
}
