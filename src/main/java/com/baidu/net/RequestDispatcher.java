/*
 * Tracks in-flight socket requests by id. onSendStart stores a request and schedules a timeout on
 * a Handler. Whichever of onSendFinish, onSendFail or onSendTimeout finds the entry removes it,
 * calls the callback and cancels the timeout, so a later call for the same id does nothing.
 * onSendFinish also serves 304 replies from the cached entry and writes fresh replies that carry a
 * long etag into NetworkManager's disk cache.
 */
package com.baidu.net;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.helper.NetworkUtils;
import com.baidu.common.http.Cache;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class RequestDispatcher {


    /**
     * Created on the thread that loads this class, so timeout tasks run on that thread's Looper.
     */
    private static Handler handler = new Handler();
    private static ConcurrentHashMap<Long, PendingRequest> pendingRequests =
            new ConcurrentHashMap<Long, PendingRequest>();

    //根据网络类型区分超时时间
    private static int getTimeout() {
        // Network types 0 and 2 get a 10000 ms timeout; any other type gets 2000 ms.
        int networkType = NetworkUtils.getNetworkType();
        if (networkType == 2 ||
                networkType == 0) {
            return 10000;
        } else {
            return 2000;
        }
    }

    public static void onSendFail(long timeStamp) {
        LogUtils.debug("jdoe", "ws-send-fail");
        PendingRequest request = pendingRequests.get(timeStamp);
        if (request != null) {
            // Removing first means a later finish or timeout for this id finds nothing and
            // returns.
            pendingRequests.remove(timeStamp);
            //send callback
            if (request.getCallbacks().callback != null) {
                LogUtils.debug("jdoe", "ws-error-fail");
                request.getCallbacks().callback.onFail(timeStamp);
            }
            //remove timeout task
            if (request.getCallbacks().timeoutTask != null) {
                handler.removeCallbacks(request.getCallbacks().timeoutTask);
            }
        }
    }

    public static void onSendFinish(long timeStamp, WsResponse response) {
        LogUtils.debug("jdoe", "ws-send-finish");
        PendingRequest request = pendingRequests.get(timeStamp);
        if (request != null) {
            boolean fromCache = false;
            // The cached entry comes from the request's callbacks. On the failure path, onSendFail
            // has already removed the entry, so the return skips everything below.
            if (response.statusCode == 304) {
                //304情况处理cache
                if (request.getCallbacks().cacheEntry == null) {
                    //没有缓存时按失败处理
                    onSendFail(timeStamp);
                    return;
                } else {
                    fromCache = true;
                    response.data = request.getCallbacks().cacheEntry.data;
                }
            }
            // Removal waits until after the 304 check, because the failure path does its own
            // removal.
            pendingRequests.remove(timeStamp);
            if (request.getCallbacks().callback != null) {
                LogUtils.debug("jdoe", "ws-success-response");
                BaseRequest br = request.getCallbacks().request;
                Object object;
                if (!fromCache) {
                    object = br.parseWsResponse(response);
                    // Written back as JSON so that the cached bytes are exactly what
                    // JsonRequest.parseEntity reads on a later 304.
                    if (br instanceof JsonRequest) {
                        /** 重新序列化为json字节，保存到缓存中 */
                        Gson gson = JsonHelper.getGson();
                        try {
                            byte[] b = gson.toJson(object).getBytes("utf-8");
                            if (b != null) {
                                response.data = b;
                            }
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                    // A reply is cached only when the disk cache exists and the etag is longer
                    // than 10 characters; an 8-character etag, for example, is never stored. The
                    // etag goes both into the entry and into an X-ETag header, and the entry is
                    // keyed by the request's cache key.
                    if (NetworkManager.getCache() != null && !TextUtils.isEmpty(response.etag)
                            && response.etag.length() > 10
                            && response.data != null) {
                        Cache.Entry entry = new Cache.Entry();
                        Map<String, String> headers = new TreeMap<String, String>();
                        headers.put("X-ETag", response.etag);
                        entry.responseHeaders = headers;
                        entry.etag = response.etag;
                        entry.data = response.data;
                        NetworkManager.getCache().put(br.getCacheKey(), entry);
                    }
                } else {
                    // For a JsonRequest the cached bytes are plain JSON, so they go to parseEntity
                    // rather than the socket parser.
                    if (br instanceof JsonRequest) {
                        object = ((JsonRequest) br).parseEntity(response.data);
                    } else {
                        object = br.parseWsResponse(response);
                    }
                }
                //send callback
                request.getCallbacks().callback.onSuccess(object);
            }
            //remove timeout task
            if (request.getCallbacks().timeoutTask != null) {
                handler.removeCallbacks(request.getCallbacks().timeoutTask);
            }
        }
    }

    //添加超时命令
    public static void onSendStart(final PendingRequest request) {
        LogUtils.debug("jdoe", "ws-send-start");

        if (request != null) {
            // The request id is both the map key and the value later passed to onFail.
            final long timeStamp = request.requestId;
            //保存请求信息
            pendingRequests.put(timeStamp, request);

            //build timeout task
            request.getCallbacks().timeoutTask = new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("jdoe", "ws-time-out-run");
                    onSendTimeout(timeStamp);
                }
            };
            //run timeout task
            handler.removeCallbacks(request.getCallbacks().timeoutTask);
            // The delay is read from the network type at send time. If no reply or failure settles
            // the request first, onSendTimeout fires.
            handler.postDelayed(request.getCallbacks().timeoutTask, getTimeout());
        }
    }

    public static void onSendTimeout(long timeStamp) {
        LogUtils.debug("jdoe", "ws-send-time-out");
        PendingRequest request = pendingRequests.get(timeStamp);
        if (request != null) {
            // Same settle steps as onSendFail, reached when the Handler delay runs out before a
            // reply.
            pendingRequests.remove(timeStamp);
            //send callback
            if (request.getCallbacks().callback != null) {
                LogUtils.debug("jdoe", "ws-error-time-out");
                request.getCallbacks().callback.onFail(timeStamp);
            }
            //remove timeout task
            if (request.getCallbacks().timeoutTask != null) {
                handler.removeCallbacks(request.getCallbacks().timeoutTask);
            }
        }
    }
}
