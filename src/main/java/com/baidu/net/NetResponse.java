/*
 * Wraps a Response as a NetResponse so that listeners written against NetResponse can be handed to
 * code that takes a Response.ResultCallback. The interface's default method does the adapting: it
 * receives the base type and forwards a NetResponse to the abstract overload.
 */
package com.baidu.net;

/**
 * {@link Response} under the name some callers use. A {@link Callback} can be passed wherever a
 * Response.ResultCallback is taken; it receives the delivered response as a NetResponse.
 */
public class NetResponse<T> extends Response<T> {

    /**
     * Copies data and error through the parent constructor, then copies handled, which that
     * constructor does not take, so a wrapped response keeps its handled state.
     */
    NetResponse(Response<T> response) {
        super(response.data, response.error);
        this.handled = response.handled;
    }

    public interface Callback<T> extends Response.ResultCallback<T> {

        void onResult(NetResponse<T> response);

        @Override
        default void onResult(Response<T> response) {
            // An object that is already a NetResponse is passed on as it is, so it is never
            // wrapped twice and any state it carries stays in one object.
            onResult(response instanceof NetResponse ? (NetResponse<T>) response
                    : new NetResponse<T>(response));
        }
    }
}
