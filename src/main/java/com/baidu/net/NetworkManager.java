/*
 * Holds one process-wide HTTP request queue, backed by a disk cache and an OkHttp client. init
 * builds the queue once and ignores later calls. add forwards requests to it and drops them if
 * init has not run. getCache exposes the same disk cache that RequestDispatcher writes socket
 * replies into.
 */
package com.baidu.net;

import android.app.Application;

import com.baidu.common.http.HttpRequest;
import com.baidu.common.http.HttpRequestQueue;
import com.baidu.common.http.stack.OkHttpStack;
import com.baidu.common.http.toolbox.DiskCache;
import com.baidu.common.http.toolbox.HttpNetwork;

import java.io.File;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class NetworkManager {
    private static Application application;
    private static boolean initialized;
    private static HttpRequestQueue requestQueue;
    private static DiskCache diskCache;

    public NetworkManager() {

    }

    public static HttpRequestQueue getRequestQueue() {
        return NetworkManager.requestQueue;
    }

    /**
     * Synchronized, so concurrent first calls create only one queue. The initialized flag makes
     * every later call a no-op, even when a different Application is passed.
     */
    public static synchronized void init(Application app) {
        if (!initialized) {
            initialized = true;
            application = app;
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = createQueue(app);
        }
    }

    /**
     * Before init has stored a queue, the request is silently dropped.
     */
    public static void add(HttpRequest request) {
        if (requestQueue != null) {
            requestQueue.add(request);
        }
    }

    public static DiskCache getCache() {
        return diskCache;
    }

    /**
     * The cache lives in a subfolder of the app cache directory. The queue is started before it is
     * returned, so it is already running when init stores it.
     */
    private static HttpRequestQueue createQueue(Application application) {
        //添加缓存
        String cacheDir = "volley";
        HttpRequestQueue requestQueue;
        File file = new File(application.getCacheDir(), cacheDir);
        diskCache = new DiskCache(file);
        OkHttpStack stack = new OkHttpStack(getOkHttpClient());
        HttpNetwork network = new HttpNetwork(stack);
        requestQueue = new HttpRequestQueue(diskCache, network);
        requestQueue.start();
        return requestQueue;
    }

    private static OkHttpClient okHttpClient;
    private static OkHttpClient.Builder clientBuilder;
    private static InterceptorProvider interceptorProvider;


    /**
     * Builds a new client on each call. When a provider is set, its interceptors are added in list
     * order.
     */
    private static OkHttpClient getOkHttpClient() {
        clientBuilder = new OkHttpClient.Builder();

        if (interceptorProvider != null) {
            for (Interceptor interceptor : interceptorProvider.getInterceptors()) {
                clientBuilder = clientBuilder.addInterceptor(interceptor);
            }
        }

        okHttpClient = clientBuilder.build();

        return okHttpClient;
    }
}
