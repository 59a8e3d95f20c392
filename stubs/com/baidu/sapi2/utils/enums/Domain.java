// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE, DOMAIN_QA, DOMAIN_RD;

    public Domain forceHttps(boolean force) {
        return this;
    }
}
