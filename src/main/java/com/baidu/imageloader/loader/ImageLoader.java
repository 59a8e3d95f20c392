/*
 * Holds the loader's process-wide state in one singleton created eagerly: a memory cache of
 * decoded results keyed by the CacheKey string, a disk cache, and pools for GIF frame bitmaps and
 * decoder buffers. load answers from the memory cache when it can. On a miss it runs an
 * ImageLoadTask on BackgroundTask's pool, with a wrapping listener that stores each success in the
 * memory cache before passing it on. init must run first; until then every load fails at once.
 */
package com.baidu.imageloader.loader;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.imageloader.cache.BitmapPool;
import com.baidu.imageloader.cache.ByteArrayPool;
import com.baidu.imageloader.cache.CacheKey;
import com.baidu.imageloader.cache.Logger2;
import com.baidu.imageloader.cache.disk.DiskCache;
import com.baidu.imageloader.cache.memory.MemoryCache;
import com.baidu.imageloader.image.ImageResult;

import java.io.File;
import java.util.concurrent.RejectedExecutionException;

/**
 * Entry point of the image loader: a memory cache of decoded results in front of ImageLoadTask,
 * which reads the disk cache (files under the app's cache dir) or fetches over HTTP.
 */
public class ImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();
    /**
     * 50 MiB, passed to the disk cache as its size limit.
     */
    private static final long DISK_CACHE_SIZE = 50L * 1024 * 1024;

    private static final ImageLoader INSTANCE = new ImageLoader();

    /** frame bitmaps of playing GIFs */
    public final BitmapPool bitmapPool = new BitmapPool(8 * 1024 * 1024);
    /** read buffers of the decoder */
    public final ByteArrayPool byteArrayPool = new ByteArrayPool(512 * 1024);
    /**
     * Null until init runs.
     */
    public DiskCache diskCache;

    private MemoryCache memoryCache;
    private Context context;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up the caches for this application; a second call starts them afresh.
     */
    public void init(Application application) {
        // The application context is kept, so the singleton never holds on to an Activity.
        context = application;
        diskCache = new DiskCache(new File(application.getCacheDir(), "imageloader"), DISK_CACHE_SIZE);
        // One eighth of the maximum heap, clamped to int. Example: a 256 MiB heap gives a 32 MiB
        // memory cache.
        memoryCache = new MemoryCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
        // A repeated init replaces both caches with new instances but clears the bitmap pool in
        // place. Nothing here deletes files left by the previous disk cache.
        bitmapPool.clear();
    }

    /**
     * True once init has run.
     */
    public boolean isEnabled() {
        return context != null;
    }

    /**
     * True when a network connection is up.
     */
    public boolean isNetworkAllowed() {
        // Before init there is no context to ask, so the answer is false; a missing connectivity
        // service also gives false.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Loads the image at url (http(s) or file://). A result in the memory cache is delivered at
     * once (isInstant true) and null is returned; otherwise the task doing the load is returned,
     * and its result is delivered on the main thread and kept in the memory cache.
     */
    public ImageLoadTask load(String url, final ImageLoadListener listener) {
        CacheKey key = CacheKey.obtain(url, CacheKey.TYPE_IMAGE);
        // A disabled loader or an empty URL still gives the listener onStart and then onError. The
        // message tells the two cases apart, for example "empty url" after init.
        if (!isEnabled() || TextUtils.isEmpty(url)) {
            listener.onStart(key);
            listener.onError(key, new IllegalStateException(isEnabled() ? "empty url" : "ImageLoader not initialised"));
            key.recycle();
            return null;
        }
        // The memory cache is keyed by the key's string form, and the wrapper below stores results
        // under the same key.
        ImageResult cached = memoryCache.get(key.toString());
        if (cached != null) {
            listener.onStart(key);
            listener.onSuccess(key, cached, true);
            key.recycle();
            return null;
        }
        ImageLoadTask task = new ImageLoadTask();
        task.request = key;
        // Only task loads pass through this wrapper; instant hits above go straight to the
        // caller's listener.
        task.imageListener = new ImageLoadListener() {
            @Override
            public void onStart(CacheKey cacheKey) {
                listener.onStart(cacheKey);
            }

            @Override
            public void onSuccess(CacheKey cacheKey, ImageResult imageResult, boolean isInstant) {
                // The result is cached before the caller sees it, so a later load of the same key
                // is answered instantly.
                memoryCache.put(cacheKey.toString(), imageResult);
                listener.onSuccess(cacheKey, imageResult, isInstant);
            }

            @Override
            public void onError(CacheKey cacheKey, Exception e) {
                Logger2.error(TAG, "failed " + cacheKey.url + ": " + e);
                listener.onError(cacheKey, e);
            }

            @Override
            public void onCancel(CacheKey cacheKey) {
                listener.onCancel(cacheKey);
            }
        };
        // If the pool rejects the task, the caller gets onError with the rejection, the key is
        // recycled and null is returned, just as when no task runs. On success the task keeps the
        // key.
        try {
            task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, key);
        } catch (RejectedExecutionException e) {
            listener.onError(key, e);
            key.recycle();
            return null;
        }
        return task;
    }

    /**
     * Drops the decoded images and pooled bitmaps, e.g. when memory runs low.
     */
    public void trimMemoryCache() {
        // memoryCache is null before init, while the pool exists from construction.
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
        bitmapPool.clear();
    }

    /**
     * Empties the memory cache and deletes the disk cache.
     */
    public void clearCache() {
        // The disk cache is deleted only after init has created it.
        trimMemoryCache();
        if (diskCache != null) {
            diskCache.clear();
        }
    }
}
