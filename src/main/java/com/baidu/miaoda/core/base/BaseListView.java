/*
 * Contract a list screen offers its presenter: show items, report whether they fit, and end
 * loading.
 */
package com.baidu.miaoda.core.base;

import com.baidu.core.BaseModel2;

import java.util.List;

public interface BaseListView extends BaseView {
    void showItems(List<BaseModel2> items);

    boolean isListAtBottom();

    void finishLoading();
}
