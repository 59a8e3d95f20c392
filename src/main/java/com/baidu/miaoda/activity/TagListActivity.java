/*
 * A paged tag list screen that also stops shared audio. PagedListActivity drives the loading, this
 * class provides a TagListAdapter and a TagListPresenter, and it stops the AudioPlayerManager
 * singleton whenever the list refreshes or the screen pauses.
 */
package com.baidu.miaoda.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baidu.miaoda.adapter.TagListAdapter;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.core.base.PagedListActivity;
import com.baidu.miaoda.presenter.TagListPresenter;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class TagListActivity extends PagedListActivity {

    // 标签id号
    public int tagId;

    //音频管理器
    private AudioPlayerManager voiceManager;

    @Override
    public void refreshData() {
        super.refreshData();
        //停止播放音频
        voiceManager.stop();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // 有缓存时优先使用缓存
        return adapter == null ? new TagListAdapter() : adapter;
    }

    public TagListPresenter createPresenter() {
        return new TagListPresenter(this, this, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackButton();
        // The same singleton is stopped in refreshData and onPause, so audio from this screen
        // stops whenever the user leaves it.
        voiceManager = AudioPlayerManager.getInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //停止播放音频
        voiceManager.stop();
    }

    public BaseListPresenter setupStatusBar() {
        return createPresenter();
    }
}
