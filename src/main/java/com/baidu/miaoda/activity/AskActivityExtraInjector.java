/*
 * Copies the type, path and duration values found through the Finder into AskActivity's
 * package-private fields, and keeps a field's default when its lookup returns null. The returned
 * map is always empty.
 */
package com.baidu.miaoda.activity;

import com.baidu.miaoda.yap.core.Finder;
import com.baidu.miaoda.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

public class AskActivityExtraInjector implements Injector<AskActivity> {

  @Override
  public Map<String, Object> inject(AskActivity obj, Finder finder) {
    Map<String, Object> map = new LinkedHashMap<>();

    Integer type = finder.find(Integer.class, "type");
    if (type != null) {
      obj.type = type;
    }

    String path = finder.find(String.class, "path");
    if (path != null) {
      obj.path = path;
    }

    Long duration = finder.find(Long.class, "duration");
    if (duration != null) {
      obj.duration = duration;
    }

    return map;
  }
}
