// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.utils.enums;

public enum SocialType {
    WEIXIN(42);

    private final int type;

    SocialType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
