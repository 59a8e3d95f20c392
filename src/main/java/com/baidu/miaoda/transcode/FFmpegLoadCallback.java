/*
 * Callback of loadFFmpeg, called on the main thread only when ffmpeg can't be started.
 */
package com.baidu.miaoda.transcode;

public interface FFmpegLoadCallback {
    void onLoadFailed();
}
