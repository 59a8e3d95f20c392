/*
 * Contract for a page that supplies its title id, layout id, view binding and Fragment.
 */
package com.baidu.miaoda.base;

import android.support.v4.app.Fragment;
import android.view.View;

public interface FragmentProvider {

    //获取title
    int getTitleId();

    // 连接view
    void bindView(View view);

    // 获取layout
    int getLayoutId2();

    // 获取框架fragment
    Fragment getFragment();
}
