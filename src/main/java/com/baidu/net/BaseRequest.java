/*
 * Base class for one network call. Subclasses supply the method, URL, parameters and parser, and
 * the class turns them into an HTTP form request or a WebSocket message. Every send path ends in
 * _send on the main thread. _send assigns an id, registers the request in the RequestQueue
 * singleton, and then either leaves it queued or runs doRequest at once. Success and failure
 * callbacks take the entry out of the queue before deliverResponse passes the result through
 * RequestFacade and posts it to the listener on the UI thread. A WebSocket failure re-adds the
 * queue entry and drains the queue so the request can go out over HTTP.
 */
package com.baidu.net;

import android.os.Looper;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.Charsets;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.http.Cache;
import com.baidu.common.http.HttpError;
import com.baidu.common.http.HttpRequest;
import com.baidu.common.http.HttpResponse;
import com.baidu.common.http.NetworkResponse;
import com.baidu.common.http.ResponseError;
import com.baidu.common.http.RetryPolicy;
import com.baidu.common.http.util.DiskCache;
import com.baidu.common.http.util.HeaderParser;
import com.baidu.concurrent.IdGenerator;
import com.baidu.task.Task;
import com.baidu.task.TaskContinuation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * The cache readers get T from getGenericClass, which reads the type argument of the concrete
 * class's direct superclass, so T should be fixed on the class that extends this one directly.
 */
public abstract class BaseRequest<T> {

    /**
     * Built lazily by setRequestParams and then reused; only resetRequestParams clears it so it is
     * built again.
     */
    private RequestParams        mRequestParams;
    /**
     * Used as both the success and the error listener of the FormRequest. Each branch removes
     * mRequestId from the queue before delivering, so a finished request does not stay registered.
     */
    private VolleyCallback<T>    mVolleyCallback   = new VolleyCallback<T>() {

                                                       @Override
                                                       public void onSuccess(
                                                               T result) {
                                                           mNetQueue
                                                                   .remove(mRequestId);
                                                           deliverResponse(Response
                                                                   .success(result));
                                                       }

                                                       @Override
                                                       public void onError(
                                                               HttpError error) {
                                                           mNetQueue
                                                                   .remove(mRequestId);
                                                           Response<T> response = Response
                                                                   .failure(error);
                                                           deliverResponse(response);
                                                       }

                                                   };
    /**
     * Set on the first _send and never cleared, so an instance sends at most once, even across
     * retry.
     */
    private boolean              mAlreadySend      = false;
    /**
     * Cleared by cancel; deliverResponse checks it, so nothing reaches the caller after cancel.
     */
    protected Response.ResultCallback<T> mListener;
    private String               mUrlParams;
    private RequestConfig        mRequestConfig;
    /**
     * Raised only by retry; reading it tells how many times the request was queued again.
     */
    private int                  mRetryCount       = 0;
    /**
     * Stays 0 until _send takes the next value from IdGenerator; it is the key for every
     * RequestQueue lookup and appears in every debug tag.
     */
    private long                 mRequestId;
    private HttpRequest          mRequest;
    private RequestQueue         mNetQueue;
    private HttpHeaders          mHttpHeader;
    private Object               mTag;
    private RetryPolicy          mRetryPolicy;
    /**
     * Callback for the WebSocket path, wired into the PendingRequest built by requestByWs.
     */
    private WsCallback<T>        mWebSocketCallback = new WsCallback<T>() {

                                                        @Override
                                                        @SuppressWarnings("unchecked")
                                                        public void onSuccess(
                                                                T result) {
                                                            mNetQueue
                                                                    .remove(mRequestId);
                                                            // A null result counts as a failure and is delivered
                                                            // with an empty ResponseError rather than as a null
                                                            // success.
                                                            if (result != null) {
                                                                deliverResponse(Response
                                                                        .success(result));
                                                            } else {
                                                                Response<T> response = Response
                                                                        .failure(new ResponseError());
                                                                deliverResponse(response);
                                                            }

                                                        }

                                                        // requestByWs calls this when the socket is not
                                                        // alive. The entry is read before it is removed so
                                                        // it can be put back for the HTTP fallback.
                                                        @Override
                                                        public void onFail(
                                                                long requestId) {
                                                            LogUtils.debug(
                                                                    TAG
                                                                            + "["
                                                                            + mRequestId
                                                                            + "]",
                                                                    "ws-error-go-http");
                                                            RequestQueue.QueueEntry entry = mNetQueue
                                                                    .get(requestId);
                                                            mNetQueue
                                                                    .remove(requestId);
                                                            // A WebSocket-only request has no HTTP fallback, so
                                                            // the failure goes straight to the caller.
                                                            if (isWebSocketRequest()) {
                                                                Response<T> response = Response
                                                                        .failure(new ResponseError());
                                                                deliverResponse(response);
                                                            } else {
                                                                // The entry is marked started, pointed at this
                                                                // request, re-added under the same id, and drain
                                                                // lets the queue run it again. If the id is no
                                                                // longer queued, nothing is delivered.
                                                                if (entry != null) {
                                                                    entry.setStarted(true);
                                                                    entry.setRequest(BaseRequest.this);
                                                                    mNetQueue
                                                                            .add(requestId,
                                                                                    entry);
                                                                    mNetQueue
                                                                            .drain();
                                                                }

                                                            }

                                                        }
                                                    };
    private static final String  TAG               = "lanmu";

    /**
     * A value of 0 makes setRequestParams append the query string to the URL; the same value is
     * passed to FormRequest.
     */
    protected abstract int method();

    protected abstract String url();

    protected abstract RequestParams params();

    public String getUrlParams() {
        return mUrlParams;
    }

    public String getRequestUrl() {
        return mRequestParams.getUrl();
    }

    /**
     * Any exception thrown here is caught in parseNetworkResponse and delivered as a ResponseError
     * instead of crashing the network thread.
     */
    protected abstract T parseHttpResponse(NetworkResponse response);

    public T parseWsResponse(WsResponse response) {
        return null;
    }

    /**
     * Key passed to every RequestFacade call, so subclasses returning different values get
     * different facade handling.
     */
    public int getAppType() {
        return 0;
    }

    /**
     * RequestFacade may replace the response; returning Response.EMPTY suppresses delivery.
     * mListener is checked again on the UI thread because cancel may clear it between scheduling
     * and running.
     */
    protected void deliverResponse(Response<T> response) {

        Response<T> result = RequestFacade.request(getAppType(), response,
                BaseRequest.this);
        if (mListener != null && result != Response.EMPTY) {
            Task.call(new Callable<Object>() {

                @Override
                public Object call() {
                    if (mListener != null) {
                        mListener.onResult(result);
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    public void sendAsync() {
        sendAsync(null);
    }

    /**
     * From a background thread the send is posted to the UI thread and this returns before _send
     * has run; on the main thread it runs inline.
     */
    public void sendAsync(final Response.ResultCallback<T> result) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Task.call(new Callable<Void>() {

                @Override
                public Void call() {
                    _send(result);
                    return null;

                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            _send(result);
        }

    }

    private void _send(final Response.ResultCallback<T> result) {
        LogUtils.debug(TAG + "[" + mRequestId + "]", "send-start");
        // A second send throws in debuggable builds and is silently ignored otherwise.
        if (mAlreadySend) {
            if (AppEnvironment.isDebuggable()) {
                throw new IllegalArgumentException("Duplicate send request");
            }
        } else {
            // The id must exist before the queue add, because the queue and both callbacks look
            // the request up by it.
            mRequestId = IdGenerator.getInstance().next();
            mListener = result;
            mAlreadySend = true;
            mNetQueue = RequestQueue.getInstance();
            // When verification is needed, the request is only queued and doRequest is not called
            // here; otherwise it is added and sent at once.
            if (needVerify()) {
                mNetQueue.enqueue(this);
            } else {
                mNetQueue.add(this);
                doRequest();
            }

        }
    }

    /**
     * Results are posted to the UI thread, so blocking that thread on f.get would never let the
     * future complete; hence the check. _send runs on the calling thread here. Any failure,
     * including interruption, comes back wrapped in NetException.
     */
    public T sendSync() throws NetException {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalArgumentException(
                    "request should not send in UI thread");
        }
        try {
            SyncResponseFuture<T> f = SyncResponseFuture.<T> create();
            _send(f);
            return f.get();
        } catch (Exception e) {
            throw new NetException(e);
        }
    }

    /**
     * The task completes with the Response for failures too, so errors arrive as a failed Response
     * result, not as a task error.
     */
    public Task<Response<T>> sendWithTask() {
        final Task.TaskSource source = Task.create();
        sendAsync(new Response.ResultCallback<T>() {

            @Override
            public void onResult(Response<T> response) {
                source.setResult(response);
            }
        });
        return source.getTask();

    }

    public Task<Response<T>> conditionAsync(Callable<Boolean> condition) {
        return condition(condition, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * If the condition returns true, the request is sent and the task takes its Response. A
     * faulted condition sets the task error. False or null cancels the task. The checks run on the
     * UI thread because sendAsync is called from there.
     */
    public Task<Response<T>> condition(Callable<Boolean> condition,
            Executor executor) {
        final Task.TaskSource source = Task.create();
        Task.call(condition, executor).continueWith(new TaskContinuation<Boolean, Void>() {

            @Override
            public Void then(Task<Boolean> task) {

                Boolean enabled = task.getResult();
                if (enabled != null && enabled) {
                    sendAsync(new Response.ResultCallback<T>() {

                        @Override
                        public void onResult(Response<T> response) {
                            source.setResult(response);
                        }

                    });
                } else if (task.isFaulted()) {
                    source.setError(task.getError());
                } else {
                    source.setCancelled();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return source.getTask();

    }

    /**
     * Sends the real request through the UI thread while a background thread reads the cache. The
     * listener gets only the cached value, on the background thread. The returned task gets only
     * the network Response, and no ordering between the two is enforced.
     */
    public Task<Response<T>> loadCacheAync(final ResultListener<T> listener) {
        final Task.TaskSource source = Task.create();
        Task.callInBackground(new Callable<Void>() {

            public Void call() {
                Task.call(new Callable<Void>() {

                    @Override
                    public Void call() {
                        sendAsync(new Response.ResultCallback<T>() {

                            @Override
                            public void onResult(Response<T> response) {
                                source.setResult(response);
                            }
                        });
                        return null;
                    }

                }, Task.UI_THREAD_EXECUTOR);
                // The key is the full request URL, so for a GET it includes the query string.
                Cache cache = NetworkManager.getRequestQueue().getCache();
                Cache.Entry entry = cache.get(getCacheKey());
                if (entry != null) {
                    String cacheData = new String(entry.data, Charsets.DEFAULT);
                    // the cached value is only handed out while the task is still live
                    if (!source.getTask().isCancelled()) {
                        T result = JsonHelper.getGson().fromJson(cacheData,
                                getGenericClass());
                        listener.onResult(result);
                        return null;
                    }
                }
                return null;
            }

        });
        return source.getTask();
    }

    /**
     * Reads and parses on the caller's thread and returns null when there is no entry for the key.
     */
    public T loadCacheSync() {
        Cache cache = NetworkManager.getRequestQueue().getCache();
        Cache.Entry entry = cache.get(getCacheKey());
        if (entry != null) {
            String cacheData = new String(entry.data, Charsets.DEFAULT);
            T result = JsonHelper.getGson().fromJson(cacheData,
                    getGenericClass());
            return result;
        }
        return null;
    }

    /**
     * Forces the parameters to be built so the URL is known even before any send.
     */
    public String getCacheKey() {
        setRequestParams();
        return getRequestUrl();
    }

    /**
     * For class A extends BaseRequest<Foo>, this returns Foo.class. If the direct superclass is
     * not parameterized, it returns null, and Gson then has no target type.
     */
    public Class<T> getGenericClass() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) type).getActualTypeArguments();
            return (Class<T>) params[0];
        } else {
            return null;
        }
    }

    /**
     * Runs only while mRequestParams is null. For example, method 0 with url /list and query
     * a=1&b=2 encodes /list?a=1&b=2. A non-zero method without binary parts encodes the bare URL,
     * and mUrlParams still holds the query for the request body.
     */
    private void setRequestParams() {
        if (mRequestParams == null) {
            String originalUrl = url();
            mRequestParams = params();
            mUrlParams = mRequestParams.buildQueryString();
            String newUrl = null;
            if (method() == 0 || mRequestParams.hasBinaryParts()) {
                newUrl = originalUrl + "?" + mUrlParams;
            } else {
                newUrl = originalUrl;
            }
            mRequestParams.encode(newUrl);
            // The built parameters are handed to RequestFacade under the app type before anything
            // uses them.
            RequestFacade.cancel(getAppType(), mRequestParams, this);

        }
    }

    public RequestConfig getRequestConfig() {
        return mRequestConfig;
    }

    public boolean needVerify() {
        return false;
    }

    /**
     * Creates a fresh RequestConfig on every call, so a retried request gets new configuration,
     * then always sends over HTTP with the lazily built URL.
     */
    void doRequest() {
        if (isWebSocketRequest()) {
            LogUtils.debug(TAG + "[" + mRequestId + "]", "do-ws-only-request");
        } else {
            LogUtils.debug(TAG + "[" + mRequestId + "]", "do-request");
        }

        mNetQueue.get(mRequestId);
        setRequestParams();
        mRequestConfig = new RequestConfig();
        RequestFacade.setConfig(getAppType(), mRequestConfig);
        RequestFacade.getConfig(getAppType());
        LogUtils.debug(TAG + "[" + mRequestId + "]",
                "request-by-http");
        requestByHttp(method(), getRequestUrl(), mUrlParams);

    }

    /**
     * RequestFacade fills the headers before the request is built. The anonymous overrides read
     * mHttpHeader and mRequestParams only when the HTTP library calls them.
     */
    public void requestByHttp(int method, String url, String params) {
        LogUtils.info("NetDebug", "使用Http连接了!");
        mHttpHeader = new HttpHeaders();
        RequestFacade.send(getAppType(), mHttpHeader, this);

        mRequest = new FormRequest<T>(method, url, params, mVolleyCallback,
                mVolleyCallback) {
            @Override
            protected HttpResponse<T> parseNetworkResponse(NetworkResponse response) {
                HttpResponse<T> result = null;
                try {
                    T r = parseHttpResponse(response);
                    result = HttpResponse.success(
                            r,
                            HeaderParser.parseCacheHeaders(
                                    response));
                } catch (Exception e) {
                    result = HttpResponse
                            .error(new ResponseError(e));
                }
                return result;
            }

            @Override
            public Map<String, String> getHeaders() {
                return mHttpHeader.getHeaders();
            }

            @Override
            public String getBodyContentType() {
                // An explicit content type from the parameters wins; otherwise FormRequest's
                // default applies.
                if (mRequestParams.getContentType() != null) {
                    return mRequestParams.getContentType();
                }
                return super.getBodyContentType();

            }

            @Override
            public byte[] getBody() {
                // Raw body bytes from the parameters replace the form body that FormRequest would
                // build from params.
                if (mRequestParams.getBodyBytes() != null) {
                    return mRequestParams.getBodyBytes();
                }
                return super.getBody();

            }

        };
        // A policy set with setRetryPolicy must be set before sending; otherwise the NORMAL policy
        // is used.
        if (mRetryPolicy != null) {
            mRequest.setRetryPolicy(mRetryPolicy);
        } else {
            mRequest.setRetryPolicy(RetryPolicies
                    .create(RetryPolicies.RetryType.NORMAL));
        }

        if (mTag != null) {
            mRequest.setTag(mTag);
        }
        // From here NetworkManager owns execution, and results come back through mVolleyCallback.
        NetworkManager.add(mRequest);
    }

    public boolean isWebSocketRequest() {
        return false;
    }

    public boolean isUseWebSocket() {
        return false;
    }

    /**
     * Requires the parameters to be built already, because mRequestParams is read without a null
     * check. Raw body bytes take priority over the UTF-8 query string.
     */
    public byte[] getBody() {
        byte[] body = null;
        if (mRequestParams.getBodyBytes() != null) {
            return mRequestParams.getBodyBytes();
        } else {
            try {
                body = mRequestParams.buildQueryString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return body;
    }

    /**
     * Falls back to the UTF-8 form-urlencoded type when the parameters set none.
     */
    public String getBodyContentType() {
        String content = mRequestParams.getContentType();
        if (content != null) {
            return content;
        } else {
            return "application/x-www-form-urlencoded;charset=utf-8";
        }
    }

    /**
     * Headers are filled by RequestFacade, and their tag becomes the PendingRequest result. A
     * cached entry is attached only when the disk cache is already initialized; an uninitialized
     * cache is initialized here and this send goes without it. A dead socket fails immediately
     * through onFail, which leads to the HTTP fallback.
     */
    public void requestByWs() {
        LogUtils.info("NetDebug", "使用WebSocket连接了!");
        HttpHeaders header = new HttpHeaders();
        RequestFacade.sendWith(getAppType(), header, this);

        PendingRequest request = new PendingRequest();
        request.result = header.getTag();
        request.body = getBody();
        request.requestId = mRequestId;

        RequestCallbacks callbacks = request.getCallbacks();
        callbacks.request = this;
        callbacks.callback = mWebSocketCallback;
        if (NetworkManager.getCache() != null) {
            DiskCache cache = NetworkManager.getCache();
            if (cache.isInitialized()) {
                String key = getRequestUrl();
                Cache.Entry entry = cache.get(key);// 加载缓存文件
                if (entry != null) {
                    callbacks.cacheEntry = entry;
                }
            } else {
                cache.initialize();// 如果缓存没初始化完成，此处初始化一次
            }

        }
        SocketManager webSocket = SocketManager.getInstance();
        if (webSocket.checkAlive()) {
            webSocket.send(request);
        } else {
            callbacks.callback.onFail(request.requestId);
        }

    }

    public long getRequestId() {
        return mRequestId;
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    public void resetRequestParams() {
        mRequestParams = null;
    }

    /**
     * Clearing the parameters makes the next doRequest rebuild the URL and body. The id and
     * mAlreadySend stay as they are, and the same instance is queued again.
     */
    public void retry() {
        resetRequestParams();
        mRetryCount++;
        RequestQueue.getInstance().enqueue(this);
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    /**
     * Applied only when requestByHttp builds the request, so it must be set before sending.
     */
    public BaseRequest<T> setTag(Object tag) {
        mTag = tag;
        return this;

    }

    Object getTag() {
        return mTag;
    }

    public BaseRequest<T> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    /**
     * Reports true both before any HTTP request exists and after cancel, since either way mRequest
     * is null.
     */
    public boolean isCanceled() {
        return mRequest != null ? mRequest.isCanceled() : true;
    }

    /**
     * The listener is cleared first so a delivery already posted to the UI thread is dropped.
     * mRequest is then cancelled and released.
     */
    public void cancel() {
        mListener = null;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

}
