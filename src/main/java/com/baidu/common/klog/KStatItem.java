/*
 * Concrete stat record; keeps KBaseStatItem's act, name and pair order unchanged.
 */
package com.baidu.common.klog;

public class KStatItem extends KBaseStatItem {

    public KStatItem(@ActionType String act, String name, String... pairs) {
        super(act, name, pairs);
    }
}
