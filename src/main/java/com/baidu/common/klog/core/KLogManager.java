/*
 * Routes statistics events to uploaders registered per StatParams class and drives their
 * save-and-flush cycle through a Handler on the main looper. onEvent enqueues into the matching
 * uploader and, once a batch is ready, posts message 1, which runs saveIfNeeded. Its callback may
 * post message 3, which flushes when the cache is full or the cycle is forced. init sets up
 * storage and EnvironmentInfo, creates the handler, fetches each uploader's config in the
 * background and then runs flushAll. flushAll forces a cycle for every uploader and reposts
 * message 2 so it runs again. init must run before events reach scheduleTask, because the handler
 * is created there.
 */
package com.baidu.common.klog.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.task.Task;
import com.baidu.task.TaskContinuation;
import com.baidu.storage.StorageConfig;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class KLogManager {
    private static KLogManager instance = null;

    /**
     * Keyed by the exact params class; a later register with the same class replaces the earlier
     * uploader.
     */
    private HashMap<Class<? extends StatParams>, AbstractStatUploader> tasks = new HashMap<Class<? extends StatParams>,
            AbstractStatUploader>();

    private boolean initialized = false;

    private String appName;
    private Handler handler;

    /**
     * Read by LogFileStore.canUpload; false stops uploads, while onEvent still queues events.
     */
    boolean enabled = true;

    public static KLogManager getInstance() {
        if (instance == null) {
            synchronized (KLogManager.class) {
                if (instance == null) {
                    instance = new KLogManager();
                }
            }
        }

        return instance;
    }

    /**
     * Posts message 3 after timeoutMs. A non-forced request is dropped if one for the same
     * uploader is already queued; a forced one (isDone, sent as arg1 = 1) is always posted.
     */
    private void scheduleFlush(AbstractStatUploader<StatParams> uploader, boolean isDone) {
        if (uploader == null || !isDone && handler.hasMessages(3, uploader)) {
            return;
        }

        handler.sendMessageDelayed(handler.obtainMessage(3, isDone ? 1 : 0, 0, uploader),
                uploader.timeoutMs());
    }

    /**
     * Posts message 1 after intervalMs, with isDone in arg1 and isCheck in arg2. Only a plain
     * request (both false) is skipped while one for the same uploader is pending, so the forced
     * cycles from flushAll are always queued.
     */
    private void scheduleTask(AbstractStatUploader uploader, boolean isDone, boolean isCheck) {
        if (uploader == null || !isDone && !isCheck && handler.hasMessages(1, uploader)) {
            return;
        }

        handler.sendMessageDelayed(handler.obtainMessage(1, isDone ? 1 : 0, isCheck ? 1 : 0, uploader),
                uploader.intervalMs());
    }

    private void flushAll() {
        if (tasks != null) {
            for (Class<? extends StatParams> key : tasks.keySet()) {
                AbstractStatUploader<StatParams> uploader = tasks.get(key);
                uploader.onStart();
                scheduleTask(uploader, true, true);
            }
        }

        // Removing any pending message 2 first leaves only one queued after each run.
        handler.removeMessages(2);

        // repeats every three minutes
        handler.sendMessageDelayed(handler.obtainMessage(2), 180000L);
    }

    /**
     * Flushes when the uploader's cache is full, or unconditionally when isDone is set.
     */
    private void handleFlush(AbstractStatUploader<StatParams> uploader, boolean isDone) {
        boolean isFlushable = uploader.isCacheFull();
        if (isDone) {
            isFlushable = true;
        }
        if (isFlushable) {
            uploader.flush();
        }
    }

    /**
     * Goes on to checkTask only from saveIfNeeded's callback, so a flush is scheduled after the
     * save reports back.
     */
    private void handleTask(final AbstractStatUploader<StatParams> uploader, final boolean ignoreBatch, final boolean isCheck) {
        uploader.saveIfNeeded(ignoreBatch, new LogFileStore.Callback() {
            @Override
            public void onResult(boolean result) {
                checkTask(uploader, isCheck);
            }
        });
    }

    /**
     * With isCheck set, the flush is scheduled as forced, so handleFlush flushes even if the cache
     * is not full.
     */
    private void checkTask(AbstractStatUploader<StatParams> uploader, boolean isCheck) {
        boolean isFlushable = uploader.isCacheFull();
        if (isCheck) {
            isFlushable = true;
        }

        if (isFlushable) {
            scheduleFlush(uploader, isCheck);
        }
    }

    public KLogManager register(AbstractStatUploader<? extends StatParams> item) {
        tasks.put(item.getItemClass(), item);
        return this;
    }

    public void init(Application application, String name, boolean enabled) {
        if (initialized) {
            return;
        }

        this.appName = name;
        this.enabled = enabled;

        StorageConfig.init(application);
        EnvironmentInfo.getInstance().init(application, name);

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case 1:
                            handleTask((AbstractStatUploader<StatParams>) msg.obj, msg.arg1 > 0, msg.arg2 > 0);
                            break;
                        case 3:
                            handleFlush((AbstractStatUploader<StatParams>) msg.obj, msg.arg1 > 0);
                            break;
                        case 2:
                            flushAll();
                            break;
                    }
                }
            };
        }

        // Uploaders registered after this background pass miss fetchConfig, but later flushAll
        // runs still visit them.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                for (Class<? extends StatParams> key : tasks.keySet()) {
                    AbstractStatUploader<StatParams> uploader = tasks.get(key);
                    uploader.fetchConfig();
                }

                return null;
            }
        }).continueWith(new TaskContinuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                flushAll();

                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);

        initialized = true;
    }

    public void onEvent(StatParams params) {
        // Matching uses params.getClass() exactly, so events of an unregistered subclass are
        // silently dropped.
        if (tasks.containsKey(params.getClass())) {
            AbstractStatUploader uploader = tasks.get(params.getClass());
            if (uploader != null) {
                uploader.enqueue(params);
                if (uploader.isBatchReady()) {
                    scheduleTask(uploader, false, false);
                }
            }
        }
    }

    public void setKeys(String appKey, String secret) {
        EnvironmentInfo.getInstance().appKey = appKey;
        EnvironmentInfo.getInstance().appSecret = secret;
    }
}
