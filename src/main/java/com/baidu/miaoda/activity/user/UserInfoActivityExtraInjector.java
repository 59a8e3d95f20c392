/*
 * Copies the uid extra found by the Finder into UserInfoActivity.uid; when no value is found, the
 * field keeps its current value.
 */
package com.baidu.miaoda.activity.user;

import com.baidu.miaoda.yap.core.Finder;
import com.baidu.miaoda.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserInfoActivityExtraInjector implements Injector<UserInfoActivity> {
    @Override
    public Map<String, Object> inject(UserInfoActivity target, Finder finder) {
        Map<String, Object> map = new LinkedHashMap<>();
        String uid = finder.find(String.class, "uid");
        if (uid != null) {
            target.uid = uid;
        }
        // The returned map is empty; the only effect is the field assignment on target.
        return map;
    }
}
