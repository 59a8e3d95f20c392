/*
 * Dispatches HttpRequests. add tracks a request and hands it to a fixed pool of daemon threads.
 * process checks for cancellation, serves a fresh cache hit, or else calls HttpNetwork and stores
 * cacheable successes. deliver posts the outcome to the main looper, and finish removes the
 * request from the tracked set. start must run before add, because add uses the executor that
 * start creates.
 */
package com.baidu.common.http;

import android.os.Handler;
import android.os.Looper;

import com.baidu.common.http.toolbox.HttpNetwork;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on a pool of worker threads and delivers their results on the main looper. A
 * request that may be cached is answered from a fresh cache entry without a network call.
 */
public class HttpRequestQueue {
    private static final int THREADS = 4;

    private final Cache cache;
    private final HttpNetwork network;
    /**
     * Tracked so that cancelAll can reach queued and running requests; this set is guarded by its
     * own lock, not by the queue's.
     */
    private final Set<HttpRequest<?>> currentRequests = new HashSet<HttpRequest<?>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public HttpRequestQueue(Cache cache, HttpNetwork network) {
        this.cache = cache;
        this.network = network;
    }

    public synchronized void start() {
        // Calling start again first shuts down the old pool, interrupting its running work.
        stop();
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "http-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        // Cache setup is the first task queued on the new pool; with four threads, requests may
        // still run beside it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                cache.initialize();
            }
        });
    }

    public synchronized void stop() {
        if (executor != null) {
            // shutdownNow interrupts the workers, and queued tasks never run, so their requests
            // get no delivery.
            executor.shutdownNow();
            executor = null;
        }
    }

    public Cache getCache() {
        return cache;
    }

    public synchronized <T> HttpRequest<T> add(final HttpRequest<T> request) {
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                process(request);
            }
        });
        return request;
    }

    /** Cancels every queued or running request whose tag equals the given one. */
    public void cancelAll(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        synchronized (currentRequests) {
            for (HttpRequest<?> request : currentRequests) {
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void process(HttpRequest<T> request) {
        // A request canceled while it was queued is finished without parsing or delivery.
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        HttpResponse<T> response;
        try {
            if (request.shouldCache()) {
                Cache.Entry entry = cache.get(request.getCacheKey());
                // Only an entry still within softTtl is served without a network call: its bytes
                // are parsed as if they were a 200 reply.
                if (entry != null && !entry.refreshNeeded()) {
                    response = request.parseNetworkResponse(
                            new NetworkResponse(200, entry.data, entry.responseHeaders, false));
                    // If the cached bytes fail to parse, the request falls through to the network.
                    if (response.isSuccess()) {
                        deliver(request, response);
                        return;
                    }
                }
                // The stale entry, or null on a miss, is attached so that HttpNetwork can send
                // If-None-Match or If-Modified-Since and reuse the body on a 304.
                request.setCacheEntry(entry);
            }
            NetworkResponse networkResponse = network.performRequest(request);
            response = request.parseNetworkResponse(networkResponse);
            // Stores only what the subclass's parse put in cacheEntry; a success without an entry
            // is not cached.
            if (request.shouldCache() && response.isSuccess() && response.cacheEntry != null) {
                cache.put(request.getCacheKey(), response.cacheEntry);
            }
        } catch (HttpError e) {
            response = HttpResponse.error(e);
        } catch (RuntimeException e) {
            // Runtime failures in parsing or networking are wrapped, so the caller still gets an
            // error callback and the worker thread survives.
            HttpLog.error(e, "Unhandled exception for %s", request.getUrl());
            response = HttpResponse.error(new HttpError(e));
        }
        deliver(request, response);
    }

    private <T> void deliver(final HttpRequest<T> request, final HttpResponse<T> response) {
        // Delivery always moves to the main thread, so listeners run there and never on a worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again here, because cancel may come after the worker has finished.
                    if (request.isCanceled()) {
                        return;
                    }
                    if (response.isSuccess()) {
                        request.deliverResponse(response.result);
                    } else {
                        request.deliverError(response.error);
                    }
                } finally {
                    // finally makes sure the request leaves the tracked set even if a listener
                    // throws.
                    finish(request);
                }
            }
        });
    }

    private void finish(HttpRequest<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }
}
