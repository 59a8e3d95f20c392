/*
 * Displays one question as a paged list backed by a QuestionPresenter, with audio playback, a
 * share panel and a once-per-second countdown. Public setters receive the play button, progress
 * bar, countdown labels, radar view, audio id and share data, and the page's handlers read them
 * later. The first call to setRemainTimeHintView starts the countdown. The AudioPlayerManager
 * listener changes the play button and progress bar only while the shared player's current URL
 * equals audioId. onCreate must run before the setters, refreshData or onPause, because it creates
 * timerHandler and voicePlayer.
 */
package com.baidu.miaoda.activity.question;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apifinal.model.QuestionBrief;
import com.baidu.apifinal.model.UserBrief;
import com.baidu.cloudsdk.common.util.ClipboardHelper;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.helper.NetworkUtils;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.common.widgets.share.listener.ShareItemClickListener;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.R;
import com.baidu.miaoda.adapter.question.QuestionAdapter;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.atom.msg.ChatRoomActivityConfig;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.core.base.PagedListActivity;
import com.baidu.miaoda.media.FileResource;
import com.baidu.miaoda.message2.AudioQuestionItem;
import com.baidu.miaoda.message2.UserListItem;
import com.baidu.miaoda.presenter.question.QuestionPresenter;
import com.baidu.miaoda.share.ShareManager;
import com.baidu.miaoda.view.QbRadarView;
import com.baidu.miaoda.view.SharePanel;
import com.baidu.miaoda.view.SharePopup;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.statusbar.util.StatusBarUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends PagedListActivity {

    // Refreshes the remaining-time hint and the spread count once per second
    private static class TimerHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep a destroyed activity alive; once the
         * reference is cleared, the message is dropped.
         */
        private WeakReference<QuestionActivity> activityRef;

        public TimerHandler(QuestionActivity activity) {
            this.activityRef = new WeakReference<QuestionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuestionActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // what 1 is the only message handled; setRemainTimeHintView sends it first, and this
            // method then sends it again each second.
            if (msg.what == 1) {
                // The countdown reads the item at index 1, which must be a UserListItem. Returning
                // here also ends the loop, because nothing is rescheduled, and
                // setRemainTimeHintView restarts it only on its first call.
                if (activity.getPresenter().getItems().size() < 2 ||
                        !(activity.getPresenter().getItems().get(1) instanceof UserListItem) ||
                        activity.remainTimeHintView == null) {
                    return;
                }
                UserListItem item = (UserListItem) activity.getPresenter().getItems().get(1);
                // Remaining seconds of a 300-second window, measured from createTime in seconds: a
                // question created 120 s ago gives 180.
                long seconds = 300L - (System.currentTimeMillis() / 1000 - item.createTime);
                int remainTime = (int) seconds;
                activity.remainTimeHintView.setVisibility(View.VISIBLE);
                // Values above 300 (createTime ahead of the clock) and below 0 hide the hint.
                // Exactly 0 leaves it visible and asks the adapter to rebind item 1 instead of
                // updating the text.
                if (remainTime <= 300 && remainTime > 0) {
                    activity.remainTimeHintView.setText(activity.getString(R.string.hasten_remain_time, remainTime));
                } else if (remainTime == 0) {
                    activity.notifyItemChanged(1);
                } else {
                    activity.remainTimeHintView.setVisibility(View.GONE);
                }
                if (activity.spreadView != null) {
                    int liveTime = (int) (System.currentTimeMillis() / 1000 - item.createTime);
                    // Clamped to at least 1 so the logarithm below is never taken of zero or a
                    // negative number.
                    if (liveTime <= 0) {
                        liveTime = 1;
                    }
                    // estimated spread count grows logarithmically with the question's age
                    int count = (int) (2 + Math.log((double) liveTime) * 30);
                    String text = activity.getString(R.string.question_spread, count);
                    SpannableString spannableString = new SpannableString(text);
                    // The span colours the first occurrence of the count's digits within the
                    // formatted string.
                    int start = text.indexOf(String.valueOf(count));
                    ForegroundColorSpan what = new ForegroundColorSpan(Color.parseColor("#22CDA1"));
                    spannableString.setSpan(what, start, start + String.valueOf(count).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    activity.spreadView.setText(spannableString);
                }
                // Reschedules through this page's own handler. The loop runs until onDestroy
                // clears its messages.
                sendEmptyMessageDelayed(1, 1000);

            }
        }
    }

    /**
     * Stops any playback along with the reload; voicePlayer is created in onCreate, so this must
     * not run earlier.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        voicePlayer.stop();
    }

    /**
     * Reuses the adapter when one already exists, so repeated calls return the same instance.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        if (adapter == null) {
            return new QuestionAdapter();
        } else {
            return adapter;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question;
    }

    /**
     * Each call builds a new QuestionPresenter with this activity passed twice, false and "1";
     * createPresenter returns it.
     */
    public QuestionPresenter getErrorView() {
        return new QuestionPresenter(this, this, false, "1");
    }

    /**
     * Owned by this instance; created in onCreate.
     */
    private Handler timerHandler;
    private TextView answerButton;
    /**
     * Filled from the qid extra by QuestionActivityExtraInjector and used as the chat room target
     * by the answer button.
     */
    public String questionId;
    /**
     * Set once by hideAnswerButton; after that, scrolling never shows the button again.
     */
    private boolean answerHidden = false;

    public void setSpreadView(TextView spreadView) {
        this.spreadView = spreadView;
    }

    private TextView spreadView;
    /**
     * Starts the timer on the first call only; timerHandler must already exist, so this works only
     * after onCreate.
     */
    public void setRemainTimeHintView(TextView remainTimeHintView) {
        this.remainTimeHintView = remainTimeHintView;
        if (timerNotStarted) {
            timerHandler.sendEmptyMessage(1);
            timerNotStarted = false;
        }
    }

    public void setRemainTimeView(TextView remainTimeView) {
        this.remainTimeView = remainTimeView;
    }

    private TextView remainTimeHintView;
    private TextView remainTimeView;

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String shareUrl;

    /**
     * Keeps repeated calls to setRemainTimeHintView from queuing parallel timer loops.
     */
    private boolean timerNotStarted = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        // The share button opens the share panel through getEmptyView.
        setShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEmptyView();
            }
        });
        timerHandler = new TimerHandler(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Every callback acts only while isCurrentVoicePlaying holds, so player events for other
        // audio leave this page's controls unchanged.
        voicePlayer = new AudioPlayerManager(new AudioPlayerManager.PlayerListener() {
            @Override
            public void onPrepared2() {
                if (isCurrentVoicePlaying()) {
                    ArrayList<BaseModel2> items = getPresenter().getItems();
                    if (items.size() > 0) {
                        BaseModel2 item = items.get(0);
                        if (item instanceof AudioQuestionItem) {
                            ((AudioQuestionItem) item).playProgress = 1;
                            refreshAdapter();
                        }
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.bg_audio_pause);
                        playButton.invalidate();
                    }
                }
            }

            @Override
            public void onError() {
                if (isCurrentVoicePlaying() && playButton != null) {
                    playButton.setImageResource(R.drawable.bg_audio_play);
                    playButton.invalidate();
                }
            }

            @Override
            public void onResume() {
                if (isCurrentVoicePlaying() && playButton != null) {
                    playButton.setImageResource(R.drawable.bg_audio_pause);
                    playButton.invalidate();
                }
            }

            @Override
            public void onProgress(long pos) {
                if (isCurrentVoicePlaying()) {
                    updateVoiceProgress(pos, false);
                }
            }

            @Override
            public void onPause(long elapsedTime) {
                if (isCurrentVoicePlaying() && playButton != null) {
                    playButton.setImageResource(R.drawable.bg_audio_play);
                    playButton.invalidate();
                }
            }

            @Override
            public void onCompleted() {
                if (isCurrentVoicePlaying()) {
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.bg_audio_play);
                        playButton.invalidate();
                    }
                    // Integer.MAX_VALUE with isTotal true fills the bar to full width; the
                    // remaining time goes negative and is shown as 0.
                    updateVoiceProgress(Integer.MAX_VALUE, true);
                }
            }

            @Override
            public void onStop() {
                if (isCurrentVoicePlaying() && playButton != null) {
                    playButton.setImageResource(R.drawable.bg_audio_play);
                    playButton.invalidate();
                }
            }
        });

        answerButton = (TextView) findViewById(R.id.tv_answer);
        answerButton.setOnTouchListener(touchListener);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat room for questionId through IntentBinder.runThrottled.
                IntentBinder.runThrottled(
                        ChatRoomActivityConfig.createConfig(QuestionActivity.this, questionId, ""));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) hides the answer button, and scrolling up or not moving
                // shows it, unless hideAnswerButton has pinned it hidden.
                if (!answerHidden) {
                    if (dy <= 0) {
                        answerButton.setVisibility(View.VISIBLE);
                    } else {
                        answerButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A full-screen mask over the content frame, hidden until getEmptyView shows the share
        // panel and hidden again by dismissSharePopup.
        maskView = new View(this);
        maskView.setBackgroundColor(Color.parseColor("#b3000000"));
        maskView.setVisibility(View.GONE);
        FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
        contentView.addView(maskView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (radarView != null) {
            radarView.stop();
        }
        // Clearing pending messages ends the countdown loop, which otherwise reschedules itself
        // every second.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the page leaves the foreground.
        voicePlayer.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Restarts the radar when focus returns and it is stopped; the view is present only after
        // setAvatars has run.
        if (radarView != null && !radarView.isRunning()) {
            radarView.start();
        }
    }

    @Override
    public BaseListPresenter createPresenter() {
        return getErrorView();
    }

    /**
     * Shows the share panel at the bottom, reveals the mask and gives the status bar the mask's
     * colour. Item clicks, blank clicks and the popup's dismiss listener all close it through
     * dismissSharePopup.
     */
    public void getEmptyView() {
        SharePanel sharePanel = new SharePanel(this);
        sharePanel.setOnShareItemClick(new ShareItemClickListener() {
            @Override
            public void onItemClick(int type) {
                // Type 5 copies the share link, 16 only closes the panel, and any other type is
                // passed to share.
                if (type == 5) {
                    copyContent();
                } else if (type != 16) {
                    share(type);
                }
                dismissSharePopup();
            }
        });
        sharePanel.setBlankListener(new SharePanel.SharePanelBlankListener() {
            @Override
            public void onBlankClick() {
                dismissSharePopup();
            }
        });
        sharePopup = new SharePopup(sharePanel);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissSharePopup();
            }
        });
        sharePopup.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
        maskView.setVisibility(View.VISIBLE);
        StatusBarUtils.with(this).reset().setFitsSystemWindows(true).setDarkStatusBarFont(true, 0.2f).setStatusBarColor("#b3000000").apply();
    }

    /**
     * Compares the shared AudioPlayerManager instance's current URL with audioId; an empty URL
     * counts as not playing.
     */
    private boolean isCurrentVoicePlaying() {
        String url = AudioPlayerManager.getInstance().getAudioUrl();
        if (!TextUtils.isEmpty(url) && url.equals(this.audioId)) {
            return true;
        }
        return false;
    }

    /**
     * Item and blank clicks call this, and the dismiss listener set in getEmptyView also calls it.
     */
    private void dismissSharePopup() {
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        maskView.setVisibility(View.GONE);
        // Restores the status bar colour that getEmptyView changed to match the mask.
        StatusBarUtils.with(this).reset().setFitsSystemWindows(true).setDarkStatusBarFont(true, 0.2f).setStatusBarColor("#ffffff").apply();
    }

    private void copyContent() {
        // Copies only when both the question and the share URL are set; otherwise nothing is
        // copied and no toast appears.
        if (question != null && !TextUtils.isEmpty(shareUrl)) {
            ClipboardHelper.get(this)
                    .copy(shareUrl);
            showToast("复制成功");
        }
    }

    public void hideAnswerButton() {
        answerHidden = true;
        answerButton.setVisibility(View.GONE);
    }

    public QuestionBrief question;
    private SharePopup sharePopup;
    private View maskView;
    private QbRadarView radarView;

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    private String audioId;

    public void setQuestion(QuestionBrief question) {
        this.question = question;
    }

    /**
     * qbRadarView must not be null. While the radar is running, the new list is ignored; only a
     * stopped radar takes the queue and starts. The view is kept for the focus and destroy
     * handlers.
     */
    public void setAvatars(QbRadarView qbRadarView, List<UserBrief> list) {
        this.radarView = qbRadarView;
        if (!radarView.isRunning()) {
            radarView.setAvatarQueue(list);
            radarView.start();
        }
    }

    public void setPlayButton(ImageView playButton) {
        this.playButton = playButton;
    }

    private ImageView playButton;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private long progress;
    private long duration;
    private AudioPlayerManager voicePlayer;
    private int screenWidth;
    private View voicePlayBar;

    /**
     * Needs voicePlayBar and a non-zero duration, which also keeps the division below from using
     * zero. remainTimeView must be set too, because it is used without a check.
     */
    private void updateVoiceProgress(long pos, boolean isTotal) {
        if (voicePlayBar == null) {
            return;
        }
        if (duration == 0) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) voicePlayBar.getLayoutParams();
        if (!isTotal) {
            // Bar width is the played fraction of the screen width, rounded up: pos 15000 of
            // duration 60000 on a 1080 px screen gives 270.
            layoutParams.width = (int) Math.ceil(1.0f * pos / duration * screenWidth);
        } else {
            layoutParams.width = screenWidth;
        }
        progress = pos;
        voicePlayBar.setLayoutParams(layoutParams);
        voicePlayBar.requestLayout();
        // Remaining time is divided by 1000 and clamped at 0; for example, 60000 - 15000 gives 45.
        long time = duration - progress;
        remainTimeView.setText(TimeUtil.formatUnixTime(time / 1000 > 0 ? time / 1000 : 0));
        remainTimeView.requestLayout();
    }

    public void setVoicePlayBar(View voicePlayBar) {
        this.voicePlayBar = voicePlayBar;
    }

    /**
     * Without a network, only a toast is shown. Otherwise this builds a FileResource from the
     * share image, the question's title (or its content when the title is empty) and shareUrl;
     * question must already be set. Failures while building or sharing are logged and swallowed.
     */
    private void share(int shareType) {
        if (!NetworkUtils.isNetworkConnected()) {
            showToastResId(R.string.qb_share_net_error);
        } else {
            try {
                File shareImageFile = ShareManager.getInstance().getShareImage(this);
                FileResource resource = new FileResource(
                        "qb",
                        TextUtils.isEmpty(question.title) ? question.content : question.title,
                        getString(R.string.qb_share_title),
                        shareUrl,
                        shareImageFile);
                // Type 1 also carries the question title in resource.type.
                if (shareType == 1) {
                    resource.type = question.title;
                }
                ShareManager.getInstance().share(this,shareType, resource);
            } catch (Exception e) {
                LogUtils.error("zhuzi",e.getMessage(),e);
            }
        }
    }

}
