/*
 * One execute() run calls onStart, any number of onProgress, then onSuccess or onFailure, then
 * onFinish.
 */
package com.baidu.miaoda.transcode;

/**
 * Progress of one transcode, reported on the main thread.
 */
public interface TranscodeListener {
    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
