// Stand-in for the WebSocket client library (websocket.client.core), which can't be had: hands on
// to OkHttp's WebSocket. The heartbeat is OkHttp's ping, whose pong is seen as any frame arriving.
package websocket.client.core;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketClient {
    private static final long HEARTBEAT_SECONDS = 30;

    public Headers headers;
    private String url;
    private WebSocket.ConnectionHandler handler;
    private WebSocketOptions options;
    private okhttp3.WebSocket socket;
    private volatile boolean connected;
    private volatile boolean heartbeat;
    private volatile long lastPongTime;
    private volatile long latency;

    public void connect(String url, String[] protocols, WebSocket.ConnectionHandler handler,
            WebSocketOptions options, Headers headers) throws WebSocketException {
        if (url == null || !(url.startsWith("ws://") || url.startsWith("wss://"))) {
            throw new WebSocketException("unsupported url: " + url);
        }
        this.url = url;
        this.handler = handler;
        this.options = options;
        this.headers = headers;
        open();
    }

    private void open() {
        OkHttpClient client = new OkHttpClient.Builder()
                .pingInterval(heartbeat ? HEARTBEAT_SECONDS : 0, TimeUnit.SECONDS)
                .build();
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            request.headers(headers);
        }
        final long start = System.currentTimeMillis();
        socket = client.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                connected = true;
                latency = System.currentTimeMillis() - start;
                handler.onOpen();
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                lastPongTime = System.currentTimeMillis();
                handler.onTextMessage(text);
                handler.onRawTextMessage(ByteString.encodeUtf8(text).toByteArray());
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                lastPongTime = System.currentTimeMillis();
                handler.onBinaryMessage(bytes.toByteArray());
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                closed(code, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                closed(-1, String.valueOf(t.getMessage()));
            }
        });
    }

    private void closed(int code, String reason) {
        connected = false;
        handler.onClose(code, reason);
        if (options != null && options.autoReconnect && code != 1000) {
            reconnect();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean reconnect() {
        if (url == null) {
            return false;
        }
        resetConnection();
        open();
        return true;
    }

    public void sendBinaryMessage(byte[] payload) {
        if (socket != null) {
            socket.send(ByteString.of(payload));
        }
    }

    public long getLatency() {
        return latency;
    }

    public long getLastPongTime() {
        return lastPongTime;
    }

    public void startHeartbeat() {
        heartbeat = true;
    }

    public void stopHeartbeat() {
        heartbeat = false;
    }

    public void resetConnection() {
        if (socket != null) {
            socket.cancel();
            socket = null;
        }
        connected = false;
    }

    public void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
        }
        connected = false;
    }
}
