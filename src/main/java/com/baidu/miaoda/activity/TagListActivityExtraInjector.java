/*
 * Copies the "tid" extra into TagListActivity.tagId when the Finder returns a non-null Integer,
 * and otherwise leaves the field unchanged; nothing is ever put into the returned map, so callers
 * always get an empty map.
 */
package com.baidu.miaoda.activity;

import com.baidu.miaoda.yap.core.Finder;
import com.baidu.miaoda.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

public class TagListActivityExtraInjector implements Injector<TagListActivity> {

    @Override
    public Map<String, Object> inject(TagListActivity target, Finder finder) {
        Integer value2;

        Map<String, Object> extras = new LinkedHashMap<String, Object>();

        value2 = finder.find(Integer.class, "tid");
        if (value2 != null) {
            target.tagId = (int) value2;
        }

        return extras;
    }

}
