/*
 * Copies an optional Integer extra named "tab" into IndexActivity.currentTab, leaving it unchanged
 * when absent; the returned map is always empty.
 */
package com.baidu.miaoda.activity;

import com.baidu.miaoda.yap.core.Finder;
import com.baidu.miaoda.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

public class IndexActivityExtraInjector implements Injector<IndexActivity> {
  @Override
  public Map<String, Object> inject(IndexActivity activity, Finder finder) {
    final Map<String, Object> extras = new LinkedHashMap<>();
    final Integer tab = finder.find(Integer.class, "tab");
    if (tab != null) {
      activity.currentTab = tab;
    }
    return extras;
  }
}
