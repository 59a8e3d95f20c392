/*
 * Turns a socket response into a typed result for JsonRequest.
 */
package com.baidu.net;

public interface WsParser<T> {

    public T parse (WsResponse response);
}
