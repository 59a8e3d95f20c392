/*
 * Builds a horizontal bar in code and binds it to a MediaPlayerControl given later through
 * setMediaPlayerControl; every method tolerates a null player. A self-rescheduling Runnable on the
 * main-thread handler copies position and duration from the player into the seek bar and the two
 * time labels. show and attaching start the loop, and hide and detaching cancel it. The seek bar
 * works in thousandths of the duration; while the user drags, the refresh leaves it alone, and the
 * seek happens only on release.
 */
package com.baidu.miaoda.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Play bar under a video: play/pause button, elapsed time, a seek bar whose second layer shows
 * how far the video is buffered, and the total time. While shown it refreshes twice a second.
 */
public class SimpleMediaController extends LinearLayout {
    private static final long REFRESH_MS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView playButton;
    private final TextView positionText;
    private final TextView durationText;
    private final SeekBar seekBar;
    private MediaController.MediaPlayerControl player;
    /**
     * True between touch start and release on the seek bar. While it is set, updateProgress
     * returns early, so the periodic refresh does not move the thumb under the finger.
     */
    private boolean dragging;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Rescheduling only while VISIBLE lets the loop stop by itself once the bar is hidden
            // by any means, not just through hide.
            if (getVisibility() == VISIBLE) {
                mainHandler.postDelayed(this, REFRESH_MS);
            }
        }
    };

    public SimpleMediaController(Context context) {
        this(context, null);
    }

    public SimpleMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        setPadding(pad, 0, pad, 0);

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                refreshPlayState();
            }
        });
        addView(playButton, new LayoutParams(dp(40), dp(40)));

        positionText = timeText(context);
        addView(positionText);

        seekBar = new SeekBar(context);
        // Progress is in thousandths of the duration, so the thumb moves in steps of 0.1% whatever
        // the video length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // While dragging, only the label follows the thumb, e.g. progress 250 of a
                    // 200000 ms video shows 00:50. The long cast keeps duration times progress
                    // from overflowing int.
                    int position = (int) ((long) player.getDuration() * progress / 1000);
                    positionText.setText(format(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Cleared before updateProgress, which would otherwise return early and leave the
                // labels at the dragged value.
                dragging = false;
                if (player != null) {
                    player.seekTo((int) ((long) player.getDuration() * bar.getProgress() / 1000));
                }
                updateProgress();
            }
        });
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        durationText = timeText(context);
        addView(durationText);
    }

    public void setMediaPlayerControl(MediaController.MediaPlayerControl player) {
        this.player = player;
        refreshPlayState();
    }

    public void show() {
        setVisibility(VISIBLE);
        refreshPlayState();
        // Removing first keeps repeated show calls from starting a second loop that would refresh
        // twice as often.
        mainHandler.removeCallbacks(refresher);
        mainHandler.post(refresher);
    }

    public void hide() {
        setVisibility(GONE);
        mainHandler.removeCallbacks(refresher);
    }

    /** Sets the button to pause while playing, play otherwise, and updates the times. */
    public void refreshPlayState() {
        boolean playing = player != null && player.isPlaying();
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        updateProgress();
    }

    /** Buffered position in ms. */
    public void setBufferedPosition(int position) {
        int duration = player == null ? 0 : player.getDuration();
        // Buffered milliseconds become thousandths like the main progress, e.g. 30000 of 120000 ms
        // gives 250. With no player, or a duration of zero or less, it is 0.
        seekBar.setSecondaryProgress(duration > 0 ? (int) ((long) position * 1000 / duration) : 0);
    }

    /**
     * The refresher runs on this same handler, so callers posting here share the main looper;
     * removeCallbacks(refresher) removes only the refresher.
     */
    public Handler getMainThreadHandler() {
        return mainHandler;
    }

    private void updateProgress() {
        if (player == null || dragging) {
            return;
        }
        // Negative values from the player are clamped to 0, and a zero duration shows progress 0
        // instead of dividing by zero.
        int duration = Math.max(0, player.getDuration());
        int position = Math.max(0, player.getCurrentPosition());
        seekBar.setProgress(duration > 0 ? (int) ((long) position * 1000 / duration) : 0);
        positionText.setText(format(position));
        durationText.setText(format(duration));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            mainHandler.post(refresher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach keeps the handler from holding and updating this view while it is
        // off screen.
        mainHandler.removeCallbacks(refresher);
        super.onDetachedFromWindow();
    }

    private TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setPadding(dp(4), 0, dp(4), 0);
        text.setText(format(0));
        return text;
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        // Minutes do not roll over into hours, e.g. 3725000 ms is 3725 s and shows 62:05. Leftover
        // milliseconds are dropped.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
