/*
 * Single-method callback that receives one result value of type T.
 */
package com.baidu.net;

public interface ResultListener<T> {

    void onResult(T data);
}
