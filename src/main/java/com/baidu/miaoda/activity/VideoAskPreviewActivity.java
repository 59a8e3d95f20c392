/*
 * Plays a video from the given URL, looping and filling its container, and when the caller asked
 * for selection it shows a next button that returns the URL and size as the activity result.
 * onCreate sets the status bar, keeps the screen on, inflates the layout and calls initViews,
 * which builds the VideoPlayerView, registers this activity for every player callback and starts
 * playback. onPrepared records the video size that the next button later sends back. onStop and
 * onRestart move the player to the background and foreground, and onDestroy stops it.
 */
package com.baidu.miaoda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.baidu.miaoda.R;
import com.baidu.miaoda.core.base.KsBaseActivity;
import com.baidu.miaoda.widget.VideoPlayerView;

/**
 * 视频预览
 */
public class VideoAskPreviewActivity extends KsBaseActivity implements
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener, VideoPlayerView.PlayerStateListener {

    /**
     * Passed to the static VideoPlayerView.setAK in initViews before any player is constructed.
     */
    private String accessKey = "YOUR_PLAYER_ACCESS_KEY";
    private RelativeLayout playerContainer = null;
    private VideoPlayerView player = null;//视频播放器
    /**
     * Filled from the video_url extra by VideoAskPreviewActivityExtraInjector and used as the
     * player path.
     */
    String videoUrl;

    boolean isSelect;//是否可选择

    private TextView nextButton;

    /**
     * Both stay 0 until onPrepared runs, so tapping next before the video is prepared returns 0
     * for width and height.
     */
    private int videoWidth;
    private int videoHeight;
    private ImageView backButton;

    /**
     * 初始化视图与播放器
     */
    private void initViews() {
        playerContainer = (RelativeLayout) this.findViewById(R.id.view_holder);
        backButton = (ImageView) this.findViewById(R.id.back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //设置ak
        VideoPlayerView.setAK(accessKey);

        // Created after setAK, so the player is built once the access key has been set.
        player = new VideoPlayerView(this);

        // With looping on, the video repeats until the screen stops it, and onCompletion has
        // nothing to do.
        player.setLooping(true);
        player.setVideoPath(videoUrl);
        player.setVideoScalingMode(1);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions plus CENTER_IN_PARENT makes the player fill view_holder.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        playerContainer.addView(player, lp);

        //添加回调函数
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnPlayerStateListener(this);
        // All listeners are registered before start, so onPrepared is in place to capture the
        // video size.
        player.start();

        nextButton = (TextView) findViewById(R.id.next_tv);

        // isSelect is read only here, so its value must be set before onCreate calls initViews.
        if (isSelect) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: for a 720x1280 video the result carries video_url, video_width 720
                    // and video_height 1280 with RESULT_OK, and the screen then finishes.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("video_url", videoUrl);
                    resultIntent.putExtra("video_width", videoWidth);
                    resultIntent.putExtra("video_height", videoHeight);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPlayerStateChanged(VideoPlayerView.PlayerStateEvent playerStateEvent) {

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏颜色
        if (immersionBar != null) {
            // immersionBar is inherited and may be null, so the status bar styling is applied only
            // when it exists.
            immersionBar.reset().setFitsSystemWindows(true).setStatusBarColor(R.color.ik_black).setDarkStatusBarFont(false, 0.2f).apply();
        }

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout must be set before initViews looks up view_holder, back_iv and next_tv.
        setContentView(R.layout.activity_video_preview);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (player != null) {
            // Playback is fully stopped only here; onStop just moves the player to the background.
            player.stopPlayback();
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {

        // Errors are not acted on here; false is returned for every error.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Saved for the result intent that the next button builds.
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (player != null) {
            player.enterForeground();
        }
    }


    @Override
    protected void onStop() {
        if (player != null) {
            player.enterBackground();
        }

        super.onStop();
    }
}
