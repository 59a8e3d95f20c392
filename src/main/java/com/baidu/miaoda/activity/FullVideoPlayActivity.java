/*
 * Plays one video full screen. The video path arrives in the package-visible videoPath field, and
 * onCreate closes the screen when the path is empty. Otherwise setupStatusBar builds a
 * VideoPlayerView inside view_holder, registers the activity for every player callback, binds the
 * SimpleMediaController and starts playback. Player state and buffering callbacks update the
 * controller's play state and buffered mark. Taps on the empty area toggle the controller, and a
 * Timer hides it again after a delay. Lifecycle callbacks pause, background, foreground and
 * release the same player instance.
 */
package com.baidu.miaoda.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.baidu.common.helper.NetworkUtils;
import com.baidu.common.helper.ToastUtils;
import com.baidu.miaoda.R;
import com.baidu.miaoda.core.base.KsBaseActivity;
import com.baidu.miaoda.widget.SimpleMediaController;
import com.baidu.miaoda.widget.VideoPlayerView;

import java.util.Timer;
import java.util.TimerTask;

public class FullVideoPlayActivity extends KsBaseActivity implements
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, VideoPlayerView.PlayerStateListener {

    /**
     * Written from outside the class: the extra injector in this package copies the video_url
     * value here, so the field is not private. onCreate closes the screen when it is empty.
     */
    String videoPath;
    private String apiKey = "YOUR_ACCESS_KEY";
    private VideoPlayerView videoPlayer = null;
    private SimpleMediaController mediaController = null;
    private RelativeLayout viewHolder = null;
    /**
     * Pending auto-hide timer, or null. At most one is alive, because scheduling and every
     * empty-area tap cancel the previous one first.
     */
    private Timer hideTimer;
    private int state = 0;

    private void setupStatusBar() {
        viewHolder = (RelativeLayout) findViewById(R.id.view_holder);
        mediaController = (SimpleMediaController) findViewById(R.id.media_controller_bar);
        ImageView backBtn = (ImageView) findViewById(R.id.back_iv);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The key is set statically before the player is constructed.
        VideoPlayerView.setAK(apiKey);
        videoPlayer = new VideoPlayerView(this);
        videoPlayer.setVideoPath(videoPath);
        videoPlayer.setVideoScalingMode(1);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The player is added at full size and centred, so the video fills the holder.
        viewHolder.addView(videoPlayer, lp);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnErrorListener(this);
        videoPlayer.setOnInfoListener(this);
        videoPlayer.setOnBufferingUpdateListener(this);
        videoPlayer.setOnPlayerStateListener(this);

        mediaController.setMediaPlayerControl(videoPlayer);

        // Playback starts right away instead of waiting for onPrepared, which does nothing here.
        videoPlayer.start();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    // Hides the media controller after 5 seconds
    private void startWeiboAuth() {
        // Cancelling the old timer first means repeated calls restart the countdown instead of
        // stacking several hides.
        if (null != hideTimer) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != mediaController) {
                    // A TimerTask runs on the timer's background thread, so the hide is posted to
                    // the main thread, where views may be touched.
                    mediaController.getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mediaController.hide();
                        }
                    });
                }
            }
        }, 5000);
    }

    @Override
    public void onPlayerStateChanged(VideoPlayerView.PlayerStateEvent event) {
        if (mediaController != null) {
            // Any player state change simply re-reads the play state into the controller.
            mediaController.refreshPlayState();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (mediaController != null && videoPlayer != null) {
            // Values above 90 are rounded up to 100 so a nearly finished buffer shows as complete.
            // For example, 95 becomes 100 and the mark lands at the full duration.
            if (percent > 90) {
                percent = 100;
            }
            // Converts the percentage into a position in the player's duration units, so 40
            // percent of 200000 gives 80000. The product is int arithmetic, so it is exact only
            // while percent times duration fits in an int.
            int bufferPosition = percent * videoPlayer.getDuration() / 100;
            mediaController.setBufferedPosition(bufferPosition);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // immersionBar comes from the base activity and may be null. When present, the status bar
        // is reset to black with light icons.
        if (immersionBar != null) {
            immersionBar
                    .reset()
                    .setFitsSystemWindows(true)
                    .setStatusBarColor(R.color.ik_black)
                    .setDarkStatusBarFont(false, 0.2f)
                    .apply();
        }

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_simple_video_playing);

        // Without a path there is nothing to play, so the screen closes before any player is
        // built.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showToast(this, 0, R.string.video_url_null);
            finish();
            return;
        }

        setupStatusBar();

        // This check runs after the player has been created and started, so on failure finish()
        // leads to onDestroy releasing it.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToast(this, 0, R.string.no_network);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses on leaving the foreground, and onResume does not restart it.
        videoPlayer.pause();
    }

    @Override
    protected void onStop() {
        if (null != videoPlayer) {
            // Paired with enterForeground in onRestart, which runs only after onStop, so the two
            // calls alternate.
            videoPlayer.enterBackground();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != videoPlayer) {
            videoPlayer.enterForeground();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != videoPlayer) {
            // Releases the player once the activity is gone, and the instance is not used again.
            videoPlayer.release();
        }
    }

    /**
     * Public with a View parameter, the shape Android expects for click handlers declared in a
     * layout. Any pending hide is cancelled first. Showing the controller schedules a new delayed
     * hide, while hiding it leaves no timer running.
     */
    public void onClickEmptyArea(View v) {
        if (null != hideTimer) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (mediaController != null) {
            if (mediaController.getVisibility() == View.VISIBLE) {
                mediaController.hide();
            } else {
                mediaController.show();
                startWeiboAuth();
            }
        }
    }
}
