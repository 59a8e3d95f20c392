/*
 * Plays local audio clips through MediaPlayer, toggling pause and resume when the same path is
 * requested again and downloading into an external-storage cache when it is absent. requestPlay is
 * the entry point: it picks a local file, a cached copy or a download, and then hands the path to
 * dispatchPlay, which chooses between play, pause, resume or stop-then-play. Position is timed by
 * the wall clock: startTime and elapsedTime feed progressTask, which reports progress through the
 * PlayerListener and ends playback when the given duration is passed. Each state change is also
 * broadcast as an EventUpdateAudioPlayStatus carrying ownerId, localPath, audioUrl and sourceType.
 */
package com.baidu.miaoda.voice;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;

import com.baidu.common.helper.AppGlobals;
import com.baidu.net.ResultListener;
import com.baidu.miaoda.common.net.FileDownloader;
import com.baidu.miaoda.event.common.EventUpdateAudioPlayStatus;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.sapi2.base.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class AudioPlayerManager {

    /**
     * Created with no Looper argument, so it is bound to the constructing thread's Looper, and
     * progressTask and its reposts run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Wall-clock start of the current play stretch; it is reset on resume, while earlier stretches
     * are summed into elapsedTime by pause.
     */
    private long startTime = 0;
    private long elapsedTime = 0;
    private long duration;

    private boolean playing = false;
    private boolean prepared = false;

    private MediaPlayer player;

    /**
     * Delay in milliseconds between progressTask runs.
     */
    private int progressInterval = 10;

    private String localPath;
    private String audioUrl;
    private int sourceType;
    /**
     * URLs with a download in flight; an entry is added in requestPlay and removed in the download
     * callback.
     */
    private Set<String> pendingDownloads = new HashSet<String>();
    private String ownerId;

    private PlayerListener listener;
    private static AudioPlayerManager instance;

    /**
     * Each call replaces the shared instance, so getInstance returns the manager built most
     * recently with a real listener.
     */
    public AudioPlayerManager(PlayerListener listener) {
        this.listener = listener;
        instance = this;
    }

    /**
     * Reached only from getInstance, where listener is still null, so the lazily made instance
     * always gets the no-op listener.
     */
    private AudioPlayerManager() {
        if (listener == null) {
            listener = new EmptyPlayerListener();
        }
    }

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    /**
     * For the path already loaded, it toggles pause and resume when started, or replays it if it
     * is not started or has ended. For a new path, it announces the stop while localPath still
     * names the old clip, then tears down and plays the new one.
     */
    private void dispatchPlay(String path, String url, int duration) {
        if (path == null) {
            return;
        }

        if (path.equals(localPath)) {
            if (isStarted()) {
                if (isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            } else {
                play(path, duration);
            }
        } else {
            notifyStopped();
            stop();
            play(path, duration);
        }
    }

    /**
     * Cache file name is the URL string plus ".mp4", in the same directory getCachePath builds.
     * The file is created empty here, so isCached becomes true as soon as a download starts.
     */
    private static File createTempFile(String audioUrl) {
        File file = null;
        boolean success = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (success) {
            File sdDir = Environment.getExternalStorageDirectory();
            if (sdDir == null) {
                return null;
            }

            try {

                if (!sdDir.isDirectory()) {
                    return null;
                }

                File dir = new File(sdDir + "/.nomedia/miaoda/tmp");
                if (dir.exists() || dir.mkdirs()) {
                    File tmpFile = new File(dir, audioUrl + ".mp4");
                    if (tmpFile.exists() || tmpFile.createNewFile()) {
                        file = tmpFile;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return file;
    }

    /**
     * Used on natural completion and on duration overrun. Unlike stop, it reports onCompleted
     * rather than onStop and keeps localPath, so a repeat request for the same path starts the
     * clip over.
     */
    private void stopPlayback() {
        handler.removeCallbacks(progressTask);

        player.stop();
        player.reset();
        player.release();
        player = null;
        playing = false;
        prepared = false;

        listener.onCompleted();
        notifyStopped();
    }

    private void notifyPlaying() {
        EventInvoker.notifyAll(EventUpdateAudioPlayStatus.class).onUpdateAudioPlayStatus(ownerId, localPath, audioUrl, 10, sourceType);
    }

    private void notifyStopped() {
        EventInvoker.notifyAll(EventUpdateAudioPlayStatus.class).onUpdateAudioPlayStatus(ownerId, localPath, audioUrl, 12, sourceType);
    }

    public void removePending(String url) {
        pendingDownloads.remove(url);
    }

    /**
     * playing, prepared and startTime are set only in the prepared callback. Until then
     * isStarted() is false, and a repeat request restarts playback.
     */
    public void play(String path, long duration) {
        // Flags and timers are cleared before the new player is set up, so no pause, resume or
        // progress math uses the previous clip's values.
        playing = false;
        prepared = false;
        this.duration = duration;
        player = new MediaPlayer();

        // Drops any progressTask still posted for the previous clip before a fresh one is posted
        // at the end.
        handler.removeCallbacksAndMessages(null);

        startTime = 0;
        elapsedTime = 0;

        try {
            FileInputStream fis = new FileInputStream(path);
            player.setDataSource(fis.getFD());
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer arg0) {
                    player.start();
                    listener.onPrepared2();
                    notifyPlaying();
                    playing = true;
                    prepared = true;
                    startTime = System.currentTimeMillis();
                }
            });
        } catch (IOException e) {
            // On a read or prepare failure the player is released and nulled, and no completion
            // listener or progress task is installed.
            listener.onError();
            notifyStopped();
            player.release();
            player = null;
            return;
        }

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
            }
        });

        handler.postDelayed(progressTask, progressInterval);
    }

    /**
     * The checks run in order: a file at path, then a cached copy whose download has finished,
     * then a new download. The pendingDownloads check is needed because createTempFile makes the
     * cache file at download start, so isCached alone would play a partial file. A request while
     * the URL is still pending only updates ownerId, sourceType and audioUrl.
     */
    public void requestPlay(String ownerId, final String path, final String url, final int duration, int sourceType) {
        this.sourceType = sourceType;
        this.ownerId = ownerId;
        if (FileUtil.isFileExist(path)) {
            dispatchPlay(path, url, duration);
            // localPath is set after dispatchPlay, so dispatchPlay compares the incoming path
            // against the previous request's path.
            localPath = path;
        } else if (isCached(url) && !pendingDownloads.contains(url)) {
            dispatchPlay(getCachePath(url), url, duration);
            localPath = getCachePath(url);
        } else {
            if (pendingDownloads.contains(url) == false) { // 该url之前没有下载任务
                downloadAudio(path, duration, url);
                localPath = path;
                pendingDownloads.add(url); // 加入到等待下载队列
            }
        }

        audioUrl = url;
    }

    /**
     * path is passed to FileDownloader as the download source, with the cache file as target.
     * Returns false only when no cache file can be made; the playback outcome arrives later
     * through the callback.
     */
    public boolean downloadAudio(final String path, final int duration, final String url) {

        final File tmp = AudioPlayerManager.createTempFile(url);
        if (tmp == null) {
            return false;
        }

        EventInvoker.notifyAll(EventUpdateAudioPlayStatus.class).onUpdateAudioPlayStatus(ownerId, path, url, 11, sourceType);

        FileDownloader.download(AppGlobals.context, path, tmp, new ResultListener<File>() {

            @Override
            public void onResult(File file) {
                removePending(url);
                if (file != null) {
                    // Playback starts only if no other request has replaced localPath meanwhile.
                    // The repeat requestPlay then finds the file on disk and takes the first
                    // branch.
                    if (localPath != null && localPath.equals(path)) {
                        // 下载完之后查看当前localpath是不是要播放的localpath
                        requestPlay(ownerId, file.getAbsolutePath(), url, duration, sourceType);
                    } else {
                        // 如果localpath已经不一样了，就不在播放
                        EventInvoker.notifyAll(EventUpdateAudioPlayStatus.class).onUpdateAudioPlayStatus(ownerId, path, url, 12, sourceType);
                    }
                } else {
                    EventInvoker.notifyAll(EventUpdateAudioPlayStatus.class).onUpdateAudioPlayStatus(ownerId, path, url, 12, sourceType);
                    // A failed download deletes the empty cache file, so isCached is false again
                    // and the next request retries the download.
                    tmp.delete();
                }
            }
        });

        return true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isCached(String url) {
        File file = new File(getCachePath(url));
        return file.exists();
    }

    public String getCachePath(String url) {
        String cachePath = "";
        boolean success = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (success) {
            File sdDir = Environment.getExternalStorageDirectory();
            cachePath = new StringBuilder(sdDir.getAbsolutePath()).append("/.nomedia/miaoda/tmp").append("/").append(url).append(".mp4").toString();
        }

        return cachePath;
    }

    /** Started and not yet stopped or ended: pause and resume apply. */
    public boolean isStarted() {
        return prepared;
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(progressTask);
        // Adds the stretch since the last start or resume. For example, playing 1500 ms, resuming,
        // then playing 800 ms more gives elapsedTime 2300.
        elapsedTime = System.currentTimeMillis() - startTime + elapsedTime;
        player.pause();
        listener.onPause(elapsedTime);
        notifyStopped();
    }

    public void resume() {
        playing = true;
        handler.removeCallbacks(progressTask);
        startTime = System.currentTimeMillis();
        player.start();
        handler.postDelayed(progressTask, progressInterval);

        listener.onResume();
        notifyPlaying();
    }

    public void stop() {
        playing = false;
        prepared = false;
        // Clearing localPath makes the next request for the same path a fresh play rather than a
        // toggle.
        localPath = null;
        handler.removeCallbacks(progressTask);

        // player may already be null after stopPlayback or a failed play, so teardown is guarded
        // here but not in stopPlayback.
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }

        listener.onStop();
        notifyStopped();
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Position is the current stretch plus earlier ones. With duration 5000 and
            // elapsedTime 2000, a run 3001 ms after resume gives 5001, so it reports 5000 and
            // stops.
            long time = System.currentTimeMillis() - startTime + elapsedTime;
            if (time > duration) {
                listener.onProgress(duration);
                stopPlayback();
            } else {
                listener.onProgress(time);
                handler.postDelayed(progressTask, progressInterval);
            }
        }
    };

    public interface PlayerListener {
        public void onPrepared2();

        public void onPause(long elapsedTime);

        public void onResume();

        public void onProgress(long time);

        public void onError();

        public void onCompleted();

        public void onStop();
    }

    /**
     * No-op listener for the instance made by getInstance, so callbacks can be invoked without
     * null checks.
     */
    private class EmptyPlayerListener implements PlayerListener {

        @Override
        public void onPrepared2() {

        }

        @Override
        public void onPause(long elapsedTime) {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onProgress(long time) {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onStop() {

        }
    }

}
