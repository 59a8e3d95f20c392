// Plain stand-in for the maker's share SDK (com.baidu.cloudsdk): the base of the WeChat callback
// screen, under the shortened name its caller uses. No share service runs here.
package com.baidu.cloudsdk.social.share.a;

import android.app.Activity;

public class v extends Activity {

    /** Whether the share SDK handled the incoming intent: never, here. */
    protected boolean a() {
        return false;
    }

    /** Closes the screen once the SDK is done with it. */
    protected void c() {
        finish();
    }
}
