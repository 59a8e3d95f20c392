/*
 * Hosts MyAskFragment the same way the answer screen hosts its fragment. onCreate sets the layout,
 * back button and title. It then adds the fragment to fl_content with the current uid and this
 * class's simple name as arguments.
 */
package com.baidu.miaoda.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.baidu.miaoda.R;
import com.baidu.miaoda.ask.user.MyAskFragment;
import com.baidu.miaoda.core.base.UiBaseActivity;
import com.baidu.miaoda.login.LoginManager;

public class MyAskActivity extends UiBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ask);
        showBackButton();
        setTitleText(getString(R.string.my_ask));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MyAskFragment fragment = new MyAskFragment();
        Bundle args = new Bundle();
        // The uid comes from LoginManager at creation time, so the list belongs to the account
        // logged in when the screen opens.
        args.putString("uid", LoginManager.getInstance().getUid());
        args.putString("activity_name", MyAskActivity.class.getSimpleName());
        fragment.setArguments(args);
        transaction.add(R.id.fl_content, fragment);
        transaction.commit();
    }
}
