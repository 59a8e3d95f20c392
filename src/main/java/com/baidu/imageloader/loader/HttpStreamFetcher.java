/*
 * Opens an HTTP connection for a CacheKey's URL and hands the response stream to a callback,
 * following up to five same-scheme redirects. loadData runs on the calling thread and disconnects
 * in its finally block, so the callback must finish with the stream before it returns. cleanup
 * sets a flag that makes a load quit after connecting without calling back. cancel disconnects the
 * shared connection from a background task.
 */
package com.baidu.imageloader.loader;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.task.Task;
import com.baidu.imageloader.cache.CacheKey;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class HttpStreamFetcher implements DataFetcher<InputStream> {
    private static final int MAXIMUM_REDIRECTS = 5;

    private final CacheKey request;
    private final int timeoutMs;

    private HttpURLConnection connection;
    private volatile boolean cancelled;

    public HttpStreamFetcher(CacheKey request) {
        // Both the connect and the read timeout default to 2500 ms.
        this(request, 2500);
    }

    HttpStreamFetcher(CacheKey request, int timeoutMs) {
        this.request = request;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void cancel() {
        // The disconnect runs on another thread through Task.callInBackground. The connection may still be
        // null if loadData has not opened one yet.
        Task.callInBackground(new Callable<Void>(){

            @Override
            public Void call() {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void loadData(DataCallback<? super InputStream> callback) {
        int redirects = 0;
        String url = request.url.toString();
        String origProtocol = Uri.parse(url).getScheme();
        try {
            while (redirects < MAXIMUM_REDIRECTS) {

                connection = (HttpURLConnection) new URL(url).openConnection();

                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.connect();
                // A load stopped by cleanup ends here without either callback.
                if (cancelled) {
                    return;
                }
                int statusCode = connection.getResponseCode();
                // Integer division groups codes by class, e.g. 200 and 206 give 2, while 301 and
                // 302 give 3.
                if (statusCode / 100 == 2) {
                    callback.onDataReady(connection.getInputStream());
                    break;
                } else if (statusCode / 100 == 3) {
                    url = connection.getHeaderField("Location");
                    if (TextUtils.isEmpty(url)) {
                        throw new Exception("Received empty or null redirect url");
                    }

                    String protocol = url == null ? null : Uri.parse(url).getScheme();
                    // Only a redirect that keeps the original scheme is followed, e.g. http to
                    // http; http to https leaves the loop with no callback.
                    if (url != null && protocol.equals(origProtocol)) {
                        redirects++;
                        origProtocol = protocol;
                        continue;
                    }
                    // a redirect to another scheme ends the load
                    break;
                } else if (statusCode == -1) {
                    // getResponseCode returns -1 when the response is not valid HTTP.
                    throw new Exception("" + statusCode);
                } else {
                    throw new Exception(connection.getResponseMessage());
                }
            }
            // The counter reaches the limit only after five followed redirects, each of which
            // continued the loop.
            if (redirects >= MAXIMUM_REDIRECTS) {
                throw new Exception("Too many (> " + MAXIMUM_REDIRECTS + ") redirects!");
            }
        } catch (Exception e) {
            callback.onLoadFailed(e);
        } finally {
            // Runs after the callback has returned, so a stream passed to onDataReady is
            // disconnected as soon as that call ends.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void cleanup() {
        // Only sets the flag; the open connection is left for cancel to close.
        cancelled = true;
    }
}
