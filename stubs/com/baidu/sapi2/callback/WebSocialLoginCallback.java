// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.callback;

import android.os.Message;

public interface WebSocialLoginCallback {
    void handleSocialLogin(Message msg);
}
