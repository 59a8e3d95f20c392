/*
 * Wraps a VideoView centred in a FrameLayout and forwards its MediaPlayer callbacks two ways.
 * Coarse PlayerStateEvents go to one PlayerStateListener, and the five SDK listeners are each
 * given the same handle object. The MediaPlayerControl methods delegate to the VideoView, so this
 * view can be passed to SimpleMediaController.setMediaPlayerControl. The MediaPlayer is known only
 * from the prepared callback until stopPlayback; settings made before then, such as looping, are
 * stored and applied when it arrives. enterBackground and enterForeground go in pairs to restore
 * position and play state.
 */
package com.baidu.miaoda.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.baidu.cloud.media.player.IMediaPlayer;

/**
 * The app's video player view. The maker's player SDK can't be had, so it plays through
 * android.widget.VideoView (centred, keeping the video's aspect ratio) and reports to the SDK's
 * listener interfaces, passing a handle of this view as the IMediaPlayer.
 */
public class VideoPlayerView extends FrameLayout implements MediaController.MediaPlayerControl {

    public enum PlayerStateEvent {
        PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR, STOPPED
    }

    public interface PlayerStateListener {
        void onPlayerStateChanged(PlayerStateEvent event);
    }

    /**
     * The one object passed as IMediaPlayer to every SDK listener; listeners never receive the
     * MediaPlayer itself.
     */
    private final IMediaPlayer handle = new IMediaPlayer() {
    };
    private final VideoView videoView;
    /**
     * Non-null only from onPrepared until stopPlayback; used to apply looping and to read the
     * audio session.
     */
    private MediaPlayer mediaPlayer;
    private boolean looping;
    private int videoWidth;
    private int videoHeight;
    private int bufferPercent;
    /**
     * -1 means no position is waiting to be restored.
     */
    private int resumePosition = -1;
    private boolean resumePlaying;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private PlayerStateListener playerStateListener;

    /** The SDK's licence key; VideoView needs none. */
    public static void setAK(String ak) {
    }

    public VideoPlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                // Applies a looping flag set before preparation, when there was no MediaPlayer to
                // hold it.
                mp.setLooping(looping);
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                // The buffering listener can be attached only here, once the MediaPlayer exists;
                // the last percentage is kept for getBufferPercentage.
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        bufferPercent = percent;
                        if (onBufferingUpdateListener != null) {
                            onBufferingUpdateListener.onBufferingUpdate(handle, percent);
                        }
                    }
                });
                // The state listener hears PREPARED before the SDK prepared listener runs.
                notifyState(PlayerStateEvent.PREPARED);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(handle);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyState(PlayerStateEvent.COMPLETED);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(handle);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                notifyState(PlayerStateEvent.ERROR);
                // Handled either way, so VideoView shows no system error dialog.
                if (onErrorListener != null) {
                    onErrorListener.onError(handle, what, extra);
                }
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Reports the info as handled only when an info listener exists and returns true;
                // otherwise it returns false.
                return onInfoListener != null && onInfoListener.onInfo(handle, what, extra);
            }
        });
    }

    /** A local file path or a URL. */
    public void setVideoPath(String path) {
        // PREPARING is reported before the URI is set; PREPARED follows later from the prepared
        // callback.
        notifyState(PlayerStateEvent.PREPARING);
        videoView.setVideoURI(Uri.parse(path));
    }

    /** 1 fits the whole video into the view, which is what VideoView always does. */
    public void setVideoScalingMode(int mode) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // With no MediaPlayer yet, the value is only stored, and onPrepared applies it.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnPlayerStateListener(PlayerStateListener listener) {
        playerStateListener = listener;
    }

    private void notifyState(PlayerStateEvent event) {
        if (playerStateListener != null) {
            playerStateListener.onPlayerStateChanged(event);
        }
    }

    @Override
    public void start() {
        videoView.start();
        // PLAYING is reported as soon as start is requested, whether or not playback has begun.
        notifyState(PlayerStateEvent.PLAYING);
    }

    @Override
    public void pause() {
        videoView.pause();
        notifyState(PlayerStateEvent.PAUSED);
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        // Dropped so setLooping and getAudioSessionId stop using the stopped player until the next
        // prepare.
        mediaPlayer = null;
        notifyState(PlayerStateEvent.STOPPED);
    }

    public void release() {
        stopPlayback();
    }

    /** Remembers where playback was and pauses; the surface goes away while in the background. */
    public void enterBackground() {
        // Position and play state are read before pausing, since isPlaying is false after the
        // pause.
        resumePosition = videoView.getCurrentPosition();
        resumePlaying = videoView.isPlaying();
        videoView.pause();
    }

    /** Goes back to where enterBackground left off, playing again if it was playing. */
    public void enterForeground() {
        if (resumePosition >= 0) {
            videoView.seekTo(resumePosition);
            // Reset so that a second call without a new enterBackground does not seek back again.
            resumePosition = -1;
        }
        if (resumePlaying) {
            // Goes through start rather than videoView.start, so the state listener hears PLAYING.
            start();
        }
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // 0 until the first buffering update arrives.
        return bufferPercent;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // 0 before preparation and after stopPlayback.
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    /**
     * Width and height are 0 until the first prepare and keep their last values after
     * stopPlayback.
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
