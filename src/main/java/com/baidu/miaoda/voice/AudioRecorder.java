/*
 * Records mono AAC audio from the microphone into a temp MPEG-4 file and reports progress until
 * the caller stops or cancels or a maximum duration is reached. start sets up the MediaRecorder
 * and posts progressTask every 10 ms. stop, cancel or the task's time limit tears the recorder
 * down and reports the result once through onFinish. release tears down without any callback.
 */
package com.baidu.miaoda.voice;

import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.IoUtils;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.helper.ToastUtils;
import com.baidu.common.widgets.mediapicker.utils.ImageCompressor;
import com.baidu.miaoda.core.R;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private String outputPath = null;
    private MediaRecorder recorder = null;
    private long maxDuration;
    private long startTime = 0;
    private long elapsed = 0;
    private Handler handler = new Handler();
    private boolean finished = false;
    private RecorderListener listener;

    public AudioRecorder(RecorderListener listener, long maxDuration) {
        this.listener = listener;
        this.maxDuration = maxDuration;
    }

    private void reset() {
        outputPath = null;
        recorder = null;
        startTime = 0;
        elapsed = 0;
        finished = false;
    }

    public void start() {
        reset();

        // Each recording goes to a new temp file from ImageCompressor, and reset clears the
        // previous recording's state first.
        outputPath = ImageCompressor.createTempFile().getAbsolutePath();

        recorder = new MediaRecorder();
        // MediaRecorder requires the source before the output format, and the format before the
        // output file and encoder; reordering these calls throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(16000); // 16kHz采样率

        try {
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            listener.onStart();
            handler.postDelayed(progressTask, 10);
        } catch (IOException | RuntimeException e) {
            listener.onError();
        }
    }

    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                LogUtils.error("AudioRecorderManager", e.getMessage(), e);
            }
            recorder.release();
            recorder = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isFinished() {
        return finished;
    }

    /** No recording is running: none started yet, or it was stopped, cancelled or ended. */
    public boolean isIdle() {
        return recorder == null;
    }

    /**
     * Elapsed time is capped at maxDuration; for example, with maxDuration 60000, stopping at
     * 60008 ms reports 60000. A stop that throws, or an output file that is missing or empty, is
     * reported as a cancelled result with an empty path and zero length.
     */
    public void stop() {
        if (!finished) {
            elapsed = (System.currentTimeMillis() - startTime);
            if (elapsed > maxDuration) {
                elapsed = maxDuration;
            }
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception e) {
                    listener.onFinish(true, "", 0);
                    recorder.release();
                    recorder = null;
                    handler.removeCallbacksAndMessages(null);
                    return;
                }

                if (!ImageCompressor.fileExists(outputPath) || new File(outputPath).length() <= 0) {
                    ToastUtils.showToast(AppGlobals.context, Toast.LENGTH_SHORT, R.string.record_error);
                    listener.onFinish(true, "", 0);
                } else {
                    listener.onFinish(false, outputPath, elapsed);
                }

                recorder.release();
                recorder = null;
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Unlike stop, it deletes the output file and always reports a cancelled result with an empty
     * path.
     */
    public void cancel() {
        if (!finished) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                LogUtils.error("AudioRecorderManager", e.getMessage(), e);
            } finally {
                if (recorder != null) {
                    recorder.release();
                }
            }
            elapsed = (System.currentTimeMillis() - startTime);
            recorder = null;
            handler.removeCallbacksAndMessages(null);
            if (!TextUtils.isEmpty(outputPath)) {
                IoUtils.deleteFile(outputPath);
            }
            listener.onFinish(true, "", 0);
        }
    }

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            long time = System.currentTimeMillis() - startTime;
            // On overrun, stop runs while finished is still false, so the final result is
            // delivered. Setting finished afterwards turns later stop and cancel calls into
            // no-ops.
            if (time > maxDuration) {
                listener.onProgress(maxDuration);
                stop();
                finished = true;
            } else {
                listener.onProgress(time);
                handler.postDelayed(progressTask, 10);
            }
        }
    };

    public interface RecorderListener {
        public void onProgress(long time);

        public void onError();

        public void onStart();

        public void onFinish(boolean cancel, String path, long elapsed);
    }

}
