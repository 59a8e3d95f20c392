/*
 * Holds one result: either data, also exposed as result and body, or a NetException. isSuccess
 * depends only on error, so the package constructor given both reports failure. EMPTY is the
 * sentinel that deliverResponse compares by identity to suppress delivery.
 */
package com.baidu.net;

public class Response<T> {
    /**
     * A shared instance that is matched by reference and not by content.
     */
    public static Response<Void> EMPTY = new Response<Void>(null, null);
    public final T                data;
    public final T                result, body; // the same object as data, under the names some callers use
    public final NetException     error;
    /**
     * Mutable, unlike the other fields; it is not read in this class.
     */
    public boolean                handled = false;

    private Response(NetException error) {
        this.data = null;
        this.result = this.body = null;
        this.error = error;
    }

    private Response(T data) {
        this.data = data;
        this.result = this.body = data;
        this.error = null;
    }

    Response(T data, NetException error) {
        this.data = data;
        this.result = this.body = data;
        this.error = error;

    }

    public static <T> Response<T> failure(NetException error) {
        return new Response<T>(error);
    }

    public static <T> Response<T> success(T data) {
        return new Response<T>(data);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public interface ResultCallback<T> {
        void onResult(Response<T> response);
    }
}
