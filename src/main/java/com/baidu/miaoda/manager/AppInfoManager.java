/*
 * Lazily created singleton offering two independent background jobs. fetchAppInfo sends an app
 * info request and, on success, turns each TopicDetail into a Topic, stores the topics through
 * TopicDataManager, tells EventTopicRefreshDone listeners and saves the apply page URL in
 * Preferences. copyVoiceAssets copies a fixed set of GIF assets into the app's files directory.
 * The two jobs share no state beyond the asset name array and can be called in any order.
 */
package com.baidu.miaoda.manager;

import com.baidu.apifinal.model.AppInfoV1Model;
import com.baidu.apifinal.model.TopicDetail;
import com.baidu.apifinal.request.AppInfoV1Request;
import com.baidu.common.c.Preferences;
import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.IoUtils;
import com.baidu.common.helper.LogUtils;
import com.baidu.net.Response;
import com.baidu.task.Task;
import com.baidu.task.TaskContinuation;
import com.baidu.miaoda.contents.DataManagerFactory;
import com.baidu.miaoda.contents.table.manager.TopicDataManager;
import com.baidu.miaoda.contents.table.model.Topic;
import com.baidu.miaoda.event.common.EventTopicRefreshDone;
import com.baidu.miaoda.yap.core.EventInvoker;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AppInfoManager {

    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static AppInfoManager instance;

    /**
     * Asset names, each copied to a file of the same name by copyVoiceAssets.
     */
    private String[] voiceAssetNames = {
            "ic_voice_left_white_g.gif",
            "ic_voice_right_white_g.gif",
            "ic_voice_left_black_g.gif",
            "ic_voice_left_green_g.gif"
    };

    private AppInfoManager() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check under the lock keeps
     * two racing threads from both constructing one.
     */
    public static AppInfoManager getInstance() {
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    instance = new AppInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * The request's result is handled on Task.BACKGROUND_EXECUTOR. On success, stored topics are
     * replaced, listeners are notified, and the apply page is saved under "apply_url". On failure,
     * nothing changes.
     */
    public void fetchAppInfo() {
        AppInfoV1Request request = new AppInfoV1Request();
        request.sendWithTask()
                .continueWithTask(new TaskContinuation<Response<AppInfoV1Model>, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Response<AppInfoV1Model>> task) {
                        // Assumes the sent task completed with a Response; getResult is read
                        // without checking for a fault.
                        Response<AppInfoV1Model> result = task.getResult();
                        if (result.isSuccess()) {
                            List<TopicDetail> topics = result.body.data.topicList;
                            List<Topic> topicList = new ArrayList<>();
                            // Copies six fields per topic: tid, coverUrl, tname, brief, topicType
                            // and rank.
                            for (TopicDetail topic : topics) {
                                Topic t = new Topic();
                                t.tid = topic.tid;
                                t.coverUrl = topic.coverUrl;
                                t.tname = topic.tname;
                                t.brief = topic.brief;
                                t.topicType = topic.topicType;
                                t.rank = topic.rank;
                                topicList.add(t);
                            }
                            // Stored topics change only for a non-empty list; an empty successful
                            // response leaves the old ones in place, yet listeners below still
                            // receive the empty list.
                            if (topicList.size() > 0) {
                                TopicDataManager topicDataManager = DataManagerFactory.getInstance()
                                        .createDataManager(TopicDataManager.class);
                                // Clearing first drops topics that no longer appear in the new
                                // list before saving it.
                                topicDataManager.clearTopics();
                                topicDataManager.saveTopics(topicList);
                            }
                            // This notification is issued from the BACKGROUND_EXECUTOR thread the
                            // continuation runs on.
                            EventInvoker.notifyAll(EventTopicRefreshDone.class).onTopicRefreshDone(topicList);

                            // Saved after the topic work, under the key "apply_url", on every
                            // successful response.
                            Preferences.putString("apply_url", result.body.data.applyPage);
                        }
                        // The continuation's Task<Void> result is null; nothing downstream reads
                        // it.
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Runs through Task.callInBackground. Each listed asset is written to the files directory under the
     * same name, overwriting any existing file.
     */
    public void copyVoiceAssets() {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                File dataDir = AppGlobals.context.getFilesDir();
                try {
                    // A single try wraps the loop, so an IOException on one asset logs an error
                    // and leaves every later asset uncopied.
                    for (int i = 0; i < voiceAssetNames.length; i++) {
                        File destGIF = new File(dataDir, voiceAssetNames[i]);
                        InputStream inputStream = AppGlobals.context.getAssets().open(voiceAssetNames[i]);
                        FileOutputStream fos = new FileOutputStream(destGIF);

                        int read = 0;
                        // Copies in 4096-byte chunks: a 10000-byte asset is written as 4096, 4096
                        // and 1808 bytes, then read returns -1 and the loop breaks.
                        byte[] buf = new byte[1024 * 4];
                        while (-1 != read) {
                            read = inputStream.read(buf);
                            if (-1 == read) {
                                break;
                            }
                            fos.write(buf, 0, read);
                        }
                        // Both streams are closed once each asset finishes, before the next one
                        // opens.
                        IoUtils.closeQuietly(fos);
                        IoUtils.closeQuietly((Closeable) inputStream);
                    }
                } catch (IOException e) {
                    LogUtils.error("SplashActivity", "issue in coping mp4 from assets to data. ", e);
                }
                return null;
            }
        });

    }

}
