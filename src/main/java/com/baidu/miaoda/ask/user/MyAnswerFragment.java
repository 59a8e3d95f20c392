/*
 * Shows a list of answers for the user named by the fragment arguments "uid", "is_userself" and
 * "activity_name", using MyAnswerAdapter and MyAnswerPresenter. The shared AudioPlayerManager is
 * fetched in onCreate and stopped on every refresh and pause, so onCreate must run before either.
 */
package com.baidu.miaoda.ask.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.miaoda.ask.adapter.MyAnswerAdapter;
import com.baidu.miaoda.core.base.BaseListFragment;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.presenter.user.MyAnswerPresenter;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class MyAnswerFragment extends BaseListFragment {
    /**
     * Public fields set from the arguments in onCreate; they stay null or false when no arguments
     * were given.
     */
    public String userId;

    public boolean isUserSelf;

    public String activityName;

    private AudioPlayerManager voicePlayer;

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Built once; activityName must already be read, otherwise the tag is just
        // "_MyAnswerFragment". With "Home" it becomes "Home_MyAnswerFragment".
        if (adapter == null) {
            StringBuilder sb;
            if (!TextUtils.isEmpty(activityName)) {
                sb = new StringBuilder(activityName);
            } else {
                sb = new StringBuilder();
            }
            sb.append("_").append(MyAnswerFragment.class.getSimpleName());
            adapter = new MyAnswerAdapter(sb.toString());
        }
        return adapter;
    }

    @Override
    public BaseListPresenter createPresenter() {
        return createMyAnswerPresenter();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Stops audio playback after the base refresh starts.
        voicePlayer.stop();
    }

    public MyAnswerPresenter createMyAnswerPresenter() {
        // Public factory that createPresenter delegates to; the third argument here is false.
        return new MyAnswerPresenter(getContext(), this, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("uid");
            // Bundle.getBoolean yields false when the key is absent.
            isUserSelf = args.getBoolean("is_userself");
            activityName = args.getString("activity_name");
        }
        voicePlayer = AudioPlayerManager.getInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
        voicePlayer.stop();
    }
}
