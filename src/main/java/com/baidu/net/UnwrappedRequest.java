package com.baidu.net;

/**
 * A JSON request whose model is the whole body, with no errNo/errStr wrapper. The protocol
 * handler passes its result through as a success.
 */
public abstract class UnwrappedRequest<T> extends JsonRequest<T> {
}
