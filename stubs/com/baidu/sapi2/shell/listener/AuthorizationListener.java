// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.shell.listener;

public interface AuthorizationListener {
    void onSuccess();

    void onFailed(int resultCode, String resultMsg);
}
