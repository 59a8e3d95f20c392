// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.shell.listener;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.result.SapiResult;

/** Login result: beforeSuccess(account), then onSuccess(WebAuthResult); or onFailure(WebAuthResult). */
public interface WebAuthListener {
    void beforeSuccess(SapiAccount account);

    void onFailure(SapiResult result);

    void onSuccess(SapiResult result);
}
