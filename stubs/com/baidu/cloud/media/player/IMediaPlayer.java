// Stand-in for the maker's video player SDK (com.baidu.cloud.media.player), which can't be had:
// the player's interface and the listeners that the app implements.
package com.baidu.cloud.media.player;

public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer player, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer player, int percent);
    }
}
