/*
 * Lets a caller pass one object as both the result listener and the error listener of an
 * HttpRequest, and handle the outcome in onSuccess or onError.
 */
package com.baidu.net;

import com.baidu.common.http.HttpError;
import com.baidu.common.http.HttpResponse;

/**
 * Both listeners of an HttpRequest in one object: a result goes to onSuccess, an error to onError.
 */
public abstract class VolleyCallback<T> implements HttpResponse.Listener<T>,
        HttpResponse.ErrorListener {

    public abstract void onSuccess(T result);

    public abstract void onError(HttpError error);

    @Override
    public void onResponse(T response) {
        // Passes the result on exactly as received, null included.
        onSuccess(response);
    }

    @Override
    public void onErrorResponse(HttpError error) {
        // The error reaches onError unchanged; nothing here converts or filters it.
        onError(error);
    }
}
