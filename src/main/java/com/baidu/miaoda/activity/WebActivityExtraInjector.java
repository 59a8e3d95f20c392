/*
 * Copies four extras into WebActivity fields: inputUrl and activityTitle as Strings, cache_mode as
 * an Integer and hide_titlebar as a Boolean. Each is written only when the Finder returns
 * non-null, so absent extras keep the field defaults, such as WebSettings.LOAD_DEFAULT for
 * cacheMode. value1 is reused for both String lookups, and the returned map is always empty.
 */
package com.baidu.miaoda.activity;

import com.baidu.miaoda.yap.core.Finder;
import com.baidu.miaoda.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebActivityExtraInjector implements Injector<WebActivity> {

    @Override
    public Map<String, Object> inject(WebActivity target, Finder finder) {
        String value1;
        Integer value2;
        Boolean value3;

        Map<String, Object> extras = new LinkedHashMap<String, Object>();

        value1 = finder.find(String.class, "inputUrl");
        if (value1 != null) {
            target.inputUrl = value1;
        }

        value2 = finder.find(Integer.class, "cache_mode");
        if (value2 != null) {
            target.cacheMode = (int) value2;
        }

        value1 = finder.find(String.class, "activityTitle");
        if (value1 != null) {
            target.activityTitle = value1;
        }

        value3 = finder.find(Boolean.class, "hide_titlebar");
        if (value3 != null) {
            target.hideTitlebar = (boolean) value3;
        }

        return extras;
    }

}
