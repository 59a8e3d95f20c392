/*
 * MsgListActivity shows the user's messages as a paged list whose items come from MsgListPresenter
 * through a MessageListAdapter. Each resume checks the login state: a logged-out user sees a login
 * prompt in place of the list, and the presenter's items are emptied.
 */
package com.baidu.miaoda.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.miaoda.R;
import com.baidu.miaoda.message.MessageListAdapter;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.core.base.PagedListActivity;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.presenter.msg.MsgListPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class MsgListActivity extends PagedListActivity {

  private LinearLayout unloginLayout;

  @Override
  public int getLayoutId() {
    return R.layout.activity_msg;
  }

  /**
   * Builds a new presenter on each call; createPresenter uses it to supply the list's presenter.
   */
  public MsgListPresenter getErrorView() {
    return new MsgListPresenter(this, this, false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  @Override
  public BaseListPresenter createPresenter() {
    return getErrorView();
  }

  @Override
  protected BaseQuickAdapter createAdapter() {
    // Reuses an existing adapter so repeated calls do not replace the list's data source.
    if (adapter == null) {
      adapter = new MessageListAdapter();
    }
    return adapter;
  }

  @Override
  public void onResume() {
    super.onResume();
    updateLoginState(false);
  }

  /**
   * With clear set, the list first scrolls to the top. When logged out, the presenter's own item
   * list is emptied and that empty list is appended, so no stale messages remain behind the login
   * prompt.
   */
  public void updateLoginState(boolean clear) {
    ArrayList items = getPresenter().getItems();
    if (clear) {
      recyclerView.scrollToPosition(0);
    }
    if (!LoginManager.getInstance().isLogin2()) {
      items.clear();
      appendData(items);
      refreshLayout.setVisibility(View.GONE);
      unloginLayout.setVisibility(View.VISIBLE);
    } else {
      refreshLayout.setVisibility(View.VISIBLE);
      unloginLayout.setVisibility(View.GONE);
    }
  }

  // 点击标题时列表回到顶部
  protected void initViews() {
    // Tapping the title scrolls the list back to the first item, and the login button starts the
    // login flow.
    showBackButton();
    setTitleText(getString(R.string.msg), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        recyclerView.scrollToPosition(0);
      }
    });
    unloginLayout = (LinearLayout) findViewById(R.id.ll_unlogin);
    findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LoginManager.getInstance().login(MsgListActivity.this);
      }
    });
  }
}
