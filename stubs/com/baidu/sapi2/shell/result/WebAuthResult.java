// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.shell.result;

import com.baidu.sapi2.result.SapiResult;

public class WebAuthResult extends SapiResult {
}
