/*
 * Receives each decoded socket reply before the dispatcher settles it.
 */
package com.baidu.net;

public interface ResponseListener {
    void onResponse(PendingRequest response);
}
