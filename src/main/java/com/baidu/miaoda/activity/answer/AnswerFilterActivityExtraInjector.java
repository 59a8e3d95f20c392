/*
 * Copies the "tids" and "type" extras into AnswerFilterActivity's tids and filterType. Any extra
 * that Finder returns as null is skipped, so that field keeps its value. The returned map is
 * always empty.
 */
package com.baidu.miaoda.activity.answer;

import com.baidu.miaoda.yap.core.Finder;
import com.baidu.miaoda.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnswerFilterActivityExtraInjector implements Injector<AnswerFilterActivity> {
    @Override
    public Map<String, Object> inject(AnswerFilterActivity obj, Finder finder) {
        LinkedHashMap<String, Object> injectedValues = new LinkedHashMap<>();
        String tids = finder.find(String.class, "tids");
        if (tids != null) {
            obj.tids = tids;
        }
        Integer type = finder.find(Integer.class, "type");
        if (type != null) {
            obj.filterType = type;
        }
        return injectedValues;
    }
}
