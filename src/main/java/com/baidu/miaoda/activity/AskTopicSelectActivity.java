/*
 * Lets the user pick a topic and returns it to the caller as the output_topic extra with
 * RESULT_OK. onCreate sets up the list adapter, registers an event handler and calls loadTopics.
 * loadTopics reads the stored topics on a background thread and fills the adapter on the UI
 * thread. When none are stored it asks AppInfoManager to fetch app info, and the handler's refresh
 * event can fill the adapter later. The handler is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.baidu.miaoda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.ActivityContentResizer;
import com.baidu.task.Task;
import com.baidu.task.TaskContinuation;
import com.baidu.miaoda.R;
import com.baidu.miaoda.adapter.TopicSelectAdapter;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.contents.DataManagerFactory;
import com.baidu.miaoda.contents.table.manager.TopicDataManager;
import com.baidu.miaoda.contents.table.model.Topic;
import com.baidu.miaoda.core.base.UiBaseActivity;
import com.baidu.miaoda.event.common.EventTopicRefreshDone;
import com.baidu.miaoda.manager.AppInfoManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;

public class AskTopicSelectActivity extends UiBaseActivity {

  public TopicSelectAdapter topicAdapter;
  private RecyclerView recyclerView;
  private TextView titleView2;

  private TopicSelectHandler handler;

  private static class TopicSelectHandler extends EventHandler
      implements EventTopicRefreshDone {

    /**
     * Holds the activity weakly, so an event that arrives after the activity is collected is
     * dropped instead of touching it.
     */
    private WeakReference<AskTopicSelectActivity> mActivity;

    private TopicSelectHandler(AskTopicSelectActivity activity) {
      super(activity);
      mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onTopicRefreshDone(List<Topic> topicList) {
      if (mActivity.get() != null) {
        mActivity.get().topicAdapter.setTopics(topicList);
      }
    }

    /**
     * Picking a topic puts it in the result intent and finishes the activity.
     */
    @Override
    public void onTopicSelect(Topic topic) {
      if (mActivity.get() != null) {
        Intent intent = new Intent();
        intent.putExtra("output_topic", topic);
        mActivity.get().setResult(Activity.RESULT_OK, intent);
        mActivity.get().finish();
      }
    }
  }

  private void loadTopics() {
    Task.callInBackground(new Callable<List<Topic>>() {
      @Override
      public List<Topic> call() {
        TopicDataManager tm = DataManagerFactory.getInstance()
            .createDataManager(TopicDataManager.class);
        return tm.getTopics();
      }
    })
    .continueWithTask(new TaskContinuation<List<Topic>, Task<Boolean>>() {
      // Runs on Task.UI_THREAD_EXECUTOR, so the adapter is updated directly here.
      @Override
      public Task<Boolean> then(Task<List<Topic>> task) {
        Task<Boolean> newTask;
        // A null list and an empty list both count as no topics and give false to the next step.
        if (task.getResult() != null && task.getResult().size() > 0) {
          topicAdapter.setTopics(task.getResult());
          newTask = Task.forResult(true);
        } else {
          newTask = Task.forResult(false);
        }
        return newTask;
      }
    }, Task.UI_THREAD_EXECUTOR).continueWithTask(new TaskContinuation<Boolean, Task<Void>>() {
      @Override
      public Task<Void> then(Task<Boolean> task) {
        // No stored topics: request a fresh fetch
        if (!task.getResult()) {
          AppInfoManager.getInstance().fetchAppInfo();
        }
        return null;
      }
    });
  }

  @Override
  public void finish() {
    super.finish();
    // Every finish, including the one after a topic is picked, exits with the slide-out-to-bottom
    // animation.
    overridePendingTransition(0, R.anim.slide_out_bottom);
  }

  /**
   * onCreate calls this once while building the list; the default is a vertical
   * LinearLayoutManager.
   */
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(this);
  }

  @Override
  protected void onCreate(@Nullable Bundle saveInstance) {
    super.onCreate(saveInstance);
    ZhidaoStat.logTopicSelectPageShow();
    showBackButton();
    setContentView(R.layout.activity_ask_topic_select);

    ActivityContentResizer.attachTo(this);

    titleView2 = (TextView) findViewById(R.id.topic_select_title_tv);
    titleView2.getPaint().setFakeBoldText(true);

    topicAdapter = new TopicSelectAdapter();
    recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    recyclerView.setLayoutManager(createLayoutManager());
    recyclerView.setAdapter(topicAdapter);

    handler = new TopicSelectHandler(this);
    // Registered before loadTopics runs, so a refresh event caused by the fetch can reach the
    // adapter.
    handler.register();

    loadTopics();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate.
    handler.unregister();
  }
}
