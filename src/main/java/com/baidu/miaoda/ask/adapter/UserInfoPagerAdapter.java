/*
 * Provides two tabs for another user's profile, answers first and then asks. Each fragment is
 * built once with the given uid and flagged as not the user's own. getItem returns the stored
 * fragment, and instantiateItem replaces it with whatever the fragment manager actually returns,
 * so the list follows restored instances.
 */
package com.baidu.miaoda.ask.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.baidu.miaoda.activity.user.UserInfoActivity;
import com.baidu.miaoda.ask.user.MyAnswerFragment;
import com.baidu.miaoda.ask.user.MyAskFragment;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPagerAdapter extends FragmentStatePagerAdapter {

  private List<Fragment> fragments = new ArrayList<>();
  private String[] titles = new String[] { "回答", "提问" };

  public UserInfoPagerAdapter(FragmentManager fm, String uid) {
    super(fm);

    MyAnswerFragment fr1 = new MyAnswerFragment();
    Bundle bundle1 = new Bundle();
    bundle1.putString("uid", uid);
    // Both fragments get UserInfoActivity's simple class name as activity_name and false for
    // is_userself.
    bundle1.putString("activity_name", UserInfoActivity.class.getSimpleName());
    bundle1.putBoolean("is_userself", false);
    fr1.setArguments(bundle1);
    fragments.add(fr1);

    MyAskFragment f2 = new MyAskFragment();
    Bundle bundle2 = new Bundle();
    bundle2.putString("uid", uid);
    bundle2.putString("activity_name", UserInfoActivity.class.getSimpleName());
    bundle2.putBoolean("is_userself", false);
    f2.setArguments(bundle2);
    fragments.add(f2);
  }

  @Override public Fragment getItem(int position) {
    // With getCount fixed at 2, position is 0 or 1 and the modulo leaves it unchanged.
    return fragments.get(position % 2);
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    // The fragment manager may hand back a restored fragment, so the list follows it.
    Object item = super.instantiateItem(container, position);
    fragments.set(position % 2, (Fragment) item);
    return item;
  }

  @Override public int getCount() {
    return 2;
  }

  @Override public CharSequence getPageTitle(int position) {
    // Titles follow the fragment order: index 0 belongs to the answers fragment, index 1 to the
    // asks fragment.
    return titles[position % 2];
  }
}
