// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
    SILENT
}
