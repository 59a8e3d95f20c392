/*
 * Hosts MyAnswerFragment for the current account. onCreate sets a layout containing fl_content,
 * shows the back button and title, then adds the fragment. The fragment's arguments carry the
 * account uid and this class's simple name.
 */
package com.baidu.miaoda.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.baidu.miaoda.R;
import com.baidu.miaoda.ask.user.MyAnswerFragment;
import com.baidu.miaoda.core.base.UiBaseActivity;
import com.baidu.miaoda.login.LoginManager;

public class MyAnswerActivity extends UiBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        showBackButton();
        setTitleText(getString(R.string.my_answer));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MyAnswerFragment fragment = new MyAnswerFragment();
        Bundle args = new Bundle();
        // The uid is read from LoginManager when the activity is created, so the list belongs to
        // whichever account is logged in at that moment.
        args.putString("uid", LoginManager.getInstance().getUid());
        args.putString("activity_name", MyAnswerActivity.class.getSimpleName());
        fragment.setArguments(args);
        transaction.add(R.id.fl_content, fragment);
        // commit schedules the add, so the fragment attaches after onCreate returns rather than
        // during this call.
        transaction.commit();
    }
}
