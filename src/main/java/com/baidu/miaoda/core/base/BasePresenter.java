/*
 * Base presenter that sends requests and routes each response to the subclass. Every request
 * carries this presenter's UniqueId as its tag, so onDestroy can cancel them all together. A
 * response goes first to onReceiveResponse and then to any one-shot listener registered under that
 * request's id. When caching is enabled, a CacheManager reads and writes data under a key taken
 * from the class name.
 */
package com.baidu.miaoda.core.base;

import android.content.Context;

import com.baidu.apifinal.model.BaseModel;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils;
import com.baidu.net.BaseRequest;
import com.baidu.net.RequestFacade;
import com.baidu.net.Response;
import com.baidu.miaoda.common.net.ResponseCodes;
import com.baidu.task.UniqueId;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BasePresenter<V extends BaseView, T extends BaseModel> extends EventHandler {
    protected UniqueId mUniqueId = UniqueId.create();
    protected V mBaseView;
    private boolean mEnableCache;
    /**
     * One-shot listeners keyed by request id; each is removed after it receives its response.
     */
    private android.support.v4.util.LongSparseArray<ResponseListener<T>> mResponseListenerSparseArray = new android.support.v4.util.LongSparseArray<>();
    private CacheManager<V, T> mCacheManager;

    public BasePresenter(Context context, V baseView, boolean isCache) {
        super(context);
        this.mBaseView = baseView;
        this.mEnableCache = isCache;
        if(isCache) {
            this.mCacheManager = new CacheManager<>(this);
        }

    }

    public void clearAllResponseListener() {
        this.mResponseListenerSparseArray.clear();
    }

    public void clearCache() {
        if(this.mCacheManager != null) {
            this.mCacheManager.deleteCache(this.getCacheKey());
        }

    }

    protected BaseRequest<T> fetchDataFromServer(final boolean isRefresh) {
        final BaseRequest<T> request = this.genericRequest();
        if(request != null) {
            this.sendRequestAsync(request, new Response.ResultCallback<T>() {
                @Override
                public void onResult(Response<T> result) {
                    // A listener must be registered under this id before the response arrives, or
                    // it is never called.
                    final long requestId = request.getRequestId();
                    BasePresenter.this.onReceiveResponse(result, isRefresh);
                    ResponseListener listener = BasePresenter.this.mResponseListenerSparseArray.get(requestId);
                    if(listener != null) {
                        listener.onResponse(result, isRefresh);
                        BasePresenter.this.unRegisterResponseListener(requestId);
                    }

                }
            });
        }

        return request;
    }

    protected abstract BaseRequest<T> genericRequest();

    public Class<T> getCacheDataClass() {
        // Reads the second type argument from the direct superclass, so FooPresenter extends
        // BaseListPresenter<FooView, FooModel> gives FooModel. A non-parameterized direct
        // superclass yields null, which makes the cache read a no-op. The argument must be a
        // concrete class, or the cast fails.
        Type clazz = this.getClass().getGenericSuperclass();
        if(clazz instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType)clazz).getActualTypeArguments();
            if(params.length == 2) {
                return (Class)params[1];
            }
        }

        return null;
    }

    public String getCacheKey() {
        // All instances of one presenter class share a single cache entry. Anonymous and local
        // classes have no canonical name, and CacheManager skips a null key.
        return this.getClass().getCanonicalName();
    }

    public boolean isEmpty() {
        return true;
    }

    public boolean isEnableCache() {
        return this.mEnableCache;
    }

    public boolean isNetWorkAvaliable() {
        boolean available;
        // Besides returning false, this reports the network error to the view.
        if(!NetworkUtils.isNetworkConnected()) {
            if(this.mBaseView != null) {
                this.mBaseView.onError(ResponseCodes.createError(ResponseCodes.NETWORK_UNAVAILABLE));
            }
            available = false;
        } else {
            available = true;
        }
        return available;
    }

    public BaseRequest loadData() {
        return !this.isNetWorkAvaliable()?null:this.fetchDataFromServer(false);
    }

    public void onDestroy() {
        // Requests are cancelled by the shared tag before the view and cache manager are cleared.
        RequestFacade.cancelAll(this.mUniqueId);
        this.unregister();
        this.clearAllResponseListener();
        this.mBaseView = null;
        this.mCacheManager = null;
    }

    public void onPause() {
    }

    protected void onReceiveDataFromCache(T data) {
    }

    protected abstract void onReceiveDataFromServer(T data, boolean isRefresh);

    /**
     * Failures go to the view's onError, and success data goes to the subclass.
     */
    protected void onReceiveResponse(Response<T> response, boolean isRefresh) {
        if(response.isSuccess()) {
            this.onReceiveDataFromServer(response.data, isRefresh);
        } else if(this.mBaseView != null) {
            this.mBaseView.onError(response.error);
        }

    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void readFromCache() {
        if(this.isEnableCache() && this.mCacheManager != null) {
            this.mCacheManager.loadCache(this.getCacheKey());
        }

    }

    public void registerResponseListener(long requestId, ResponseListener<T> listener) {
        if(listener != null) {
            this.mResponseListenerSparseArray.put(requestId, listener);
        }

    }

    public BaseRequest reloadData() {
        return !this.isNetWorkAvaliable()?null:this.fetchDataFromServer(true);
    }

    public <T> void sendRequestAsync(BaseRequest request, Response.ResultCallback<T> callback) {
        // This tag is what RequestFacade.cancelAll matches in onDestroy.
        request.setTag(this.mUniqueId);
        request.sendAsync(callback);
    }

    public void unRegisterResponseListener(long requestId) {
        this.mResponseListenerSparseArray.remove(requestId);
    }

    public void writeToCache(T data) {
        if(this.isEnableCache() && this.mCacheManager != null) {
            this.mCacheManager.saveCache(this.getCacheKey(), data);
        }

    }

    public interface ResponseListener<T> {
        void onResponse(Response<T> response, boolean isRefresh);
    }
}
