/*
 * Starts external ffmpeg processes through ProcessBuilder and reports their output on the main
 * thread. All work goes to one single-thread executor, so the load check and any number of
 * execute() calls run strictly in the order they were submitted, never side by side. execute()
 * streams the merged output line by line as progress, gathers it, and picks success or failure by
 * the exit code. post() maps an event number to the matching listener call and runs it on the main
 * looper.
 */
package com.baidu.miaoda.transcode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs FFmpeg commands one at a time on a worker thread, with the ffmpeg program found on the
 * device's path.
 */
public class TranscodeManager {
    private static final String FFMPEG = "ffmpeg";
    private static TranscodeManager instance;

    /**
     * One worker thread: a second execute() waits in the queue until the first process has exited.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every listener and callback call runs on the UI thread
     * whichever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TranscodeManager getInstance(Context context) {
        if (instance == null) {
            instance = new TranscodeManager();
        }
        return instance;
    }

    /** Checks that ffmpeg can be started; the callback hears only of a failure. */
    public void loadFFmpeg(final FFmpegLoadCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The process only has to start and end; its exit code isn't read, so the
                    // callback fires only when starting throws or the wait is interrupted.
                    new ProcessBuilder(FFMPEG, "-version").redirectErrorStream(true).start().waitFor();
                } catch (IOException | InterruptedException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoadFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs ffmpeg with the given arguments. Each line ffmpeg prints is a progress message.
     *
     * @throws IllegalArgumentException when there are no arguments
     */
    public void execute(final String[] args, final TranscodeListener listener) {
        // Checked on the caller's thread before queueing, so the exception reaches the caller
        // directly.
        if (args == null || args.length == 0) {
            throw new IllegalArgumentException("no ffmpeg arguments");
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                post(listener, 0, null);
                List<String> command = new ArrayList<>();
                command.add(FFMPEG);
                command.addAll(Arrays.asList(args));
                StringBuilder output = new StringBuilder();
                int exit;
                try {
                    // stderr is merged into stdout, where ffmpeg writes its log, so one reader
                    // sees all of it and a full stderr pipe can't block the process.
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // Each line is kept for the final message and posted as progress as soon as it
                    // is read.
                    for (String line; (line = reader.readLine()) != null; ) {
                        output.append(line).append('\n');
                        post(listener, 1, line);
                    }
                    // Exit code 0 leads to success; any other code, or -1 after an exception,
                    // leads to failure.
                    exit = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    // The exception message is appended after whatever lines were already read.
                    output.append(e.getMessage());
                    exit = -1;
                }
                // The whole output goes to onSuccess or onFailure, and onFinish always comes last
                // because posts run in order on the main looper.
                post(listener, exit == 0 ? 2 : 3, output.toString());
                post(listener, 4, null);
            }
        });
    }

    /**
     * Event numbers: 0 start, 1 progress, 2 success, 3 failure, anything else finish; message is
     * used only by 1 to 3.
     */
    private void post(final TranscodeListener listener, final int event, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 0:
                        listener.onStart();
                        break;
                    case 1:
                        listener.onProgress(message);
                        break;
                    case 2:
                        listener.onSuccess(message);
                        break;
                    case 3:
                        listener.onFailure(message);
                        break;
                    default:
                        listener.onFinish();
                }
            }
        });
    }
}
