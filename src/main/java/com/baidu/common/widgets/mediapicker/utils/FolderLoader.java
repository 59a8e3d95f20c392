/*
 * Builds the folder list for the media picker from MediaStore rows. load starts a thread that runs
 * query, then posts the finished list to the main looper for the listener. query reads path (plus
 * duration for videos) newest-first and skips rows whose file is gone. It adds each item to one
 * catch-all folder and to a folder keyed by the file's parent directory. Folders keep the order in
 * which their first, newest item was met. Nothing is cached, so each load queries again.
 */
package com.baidu.common.widgets.mediapicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.common.helper.LogUtils;
import com.baidu.common.widgets.mediapicker.model.ImageFolder;
import com.baidu.common.widgets.mediapicker.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures (mediaType 1) or videos (mediaType 2) from MediaStore, newest
 * first, and groups them by folder behind an "all" folder. The query runs on a background thread
 * and the result is always delivered later on the main thread; nothing found gives an empty list.
 */
public class FolderLoader {
    private static final String TAG = "FolderLoader";

    public interface OnFoldersLoadedListener {
        void onFoldersLoaded(List<ImageFolder> folders);
    }

    private final Context context;
    private final int mediaType;
    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread called
     * load.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FolderLoader(Context context, int mediaType) {
        // The application context keeps the background thread from holding an activity alive.
        this.context = context.getApplicationContext();
        this.mediaType = mediaType;
    }

    /**
     * Each call starts its own thread, and there is no cancelling; the listener runs exactly once,
     * possibly after the caller's screen has gone away.
     */
    public void load(final OnFoldersLoadedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolder> folders = query();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFoldersLoaded(folders);
                    }
                });
            }
        }, TAG).start();
    }

    private List<ImageFolder> query() {
        boolean video = mediaType == 2;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Column order matters: index 0 is the file path and, for videos, index 1 is the duration
        // in ms read below.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA};
        ImageFolder all = new ImageFolder(video ? "所有视频" : "所有图片");
        // Insertion order means folders appear in order of their newest item, since rows come
        // newest-first.
        Map<String, ImageFolder> byDir = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // MediaStore can list files that were since deleted; those are skipped.
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    continue;
                }
                ImageItem item = new ImageItem(path, video ? cursor.getLong(1) : 0);
                all.getImages().add(item);
                File dir = new File(path).getParentFile();
                // The full directory path is the key, so same-named directories in different
                // places stay separate while the display name is the last path part only.
                String key = dir != null ? dir.getPath() : "";
                ImageFolder folder = byDir.get(key);
                if (folder == null) {
                    folder = new ImageFolder(dir != null ? dir.getName() : "");
                    byDir.put(key, folder);
                }
                // The same ImageItem object is shared by the catch-all folder and its own folder.
                folder.getImages().add(item);
            }
        } catch (RuntimeException e) {
            LogUtils.error(TAG, "media query failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<ImageFolder> folders = new ArrayList<>();
        // When nothing was found the result is an empty list, not a lone empty catch-all folder.
        if (all.getImageCount() > 0) {
            folders.add(all);
            folders.addAll(byDir.values());
        }
        return folders;
    }
}
