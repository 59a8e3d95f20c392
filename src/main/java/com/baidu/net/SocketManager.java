/*
 * Drives the single WebSocket connection used for binary request traffic. checkAlive is the health
 * check: it reconnects when the socket is down, restarts it when pongs stop or the link is lost,
 * and returns true only for a confirmed connection. send builds the body through BodyLoadTask,
 * registers a timeout with RequestDispatcher, then writes the frame. Incoming frames are decoded
 * through DecodeTask and settled by RequestDispatcher.
 */
package com.baidu.net;

import com.baidu.common.helper.LogUtils;
import com.baidu.common.helper.NetworkUtils;
import com.baidu.task.TaskCallback;

import websocket.client.core.WebSocket;
import websocket.client.core.WebSocketClient;
import websocket.client.core.WebSocketException;
import websocket.client.core.WebSocketOptions;

/**
 * Wraps one static WebSocketClient. The state, failCount and timing fields are static, so every
 * instance shares them. State moves through NORMAL, CONNECTED (connect called), ACTIVED
 * (onOpen), BACKGROUND (close) and NET_FAIL (no network or onClose).
 */
public class SocketManager {

    private static SocketManager instance = null;
    private static final WebSocketClient client = new WebSocketClient();
    private static final SocketStateListener stateListener = new SocketStateListener();
    private ResponseListener responseListener;
    private RequestConfig url = new RequestConfig();
    private HttpHeaders headers = new HttpHeaders();
    //Socket几种状态中任一种
    private static final int NORMAL = 0, CONNECTED = 1, ACTIVED = 2,
            BACKGROUND = 3, NET_FAIL = 4;
    //记录到的最大ping-pong耗时
    private static long maxDelay = 0L;
    //设置连接两次请求最大间隔时间
    private static long idleTimeout = 3000L;
    //记录心跳失败次数
    private static int failCount = 0;
    //socket状态
    private static int state = NORMAL;
    //最后一次活跃时间
    private static long lastActivityTime = 0L;

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the activity time and failCount. It then hands the config to the protocol handler and
     * refreshes headers through the codec, all before the url is read from the config.
     */
    private void connect() {
        LogUtils.debug("jdoe", "connect");
        lastActivityTime = System.currentTimeMillis();
        failCount = 0;
        //更新config和headers
        RequestFacade.setConfig(url);
        RequestFacade.prepare(headers);
        String url = this.url.getUrl();
        WebSocketOptions args = new WebSocketOptions();
        args.setTcpNoDelay(false);
        args.setAutoReconnect(true);

        try {
            // CONNECTED only means connect was called. It is set first, so an onOpen that runs
            // on the socket thread before connect returns leaves ACTIVED in place. On an
            // exception, state falls back to NORMAL only if the client is not connected, so an
            // open connection keeps its state.
            state = CONNECTED;
            client.connect(url, null, stateListener, args, headers.buildHeaders());
        } catch (WebSocketException e1) {
            if (!client.isConnected()) {
                state = NORMAL;
            }
        }
    }

    /**
     * failCount grows on each call, and lastActivityTime restarts the idle window. From NORMAL, a
     * full connect runs and true is returned. Otherwise headers are rebuilt through the codec and
     * the client's own reconnect result is returned.
     */
    private boolean reconnect() {
        LogUtils.debug("jdoe", "disconnect");
        long currentTime = System.currentTimeMillis();
        failCount++;
        lastActivityTime = currentTime;
        if (state == NORMAL) {
            connect();
            return true;
        } else {
            RequestFacade.prepare(headers);
            client.headers = headers.buildHeaders();
            return client.reconnect();
        }
    }

    /**
     * BodyLoadTask produces the encoded bytes. The pending entry and its timeout are registered
     * before the frame is written.
     */
    public void send(final PendingRequest request) {
        try {
            new BodyLoadTask(request,new TaskCallback<byte[]>() {
                @Override
                public void onResult(byte[] body) {
                    LogUtils.debug("jdoe", request.result.toString());
                    RequestDispatcher.onSendStart(request);
                    client.sendBinaryMessage(body);
                }
            }).execute();
        } catch (Exception e) {
            RequestDispatcher.onSendFail(request.requestId);
            e.printStackTrace();
        }
    }

    public void setHeader(String key, String value) {
        headers.putExtraHeader(key, value);
    }

    public long getLatency() {
        return client.getLatency();
    }

    /**
     * Marks BACKGROUND before disconnecting, so checkAlive leaves the socket alone until the idle
     * window passes. Disconnect errors are ignored.
     */
    public void close() {
        LogUtils.debug("jdoe", "disconnect");
        state = BACKGROUND;
        failCount = 0;
        try {
            client.disconnect();
        } catch (Exception e) {
        }
    }

    public boolean checkAlive() {
        LogUtils.debug("jdoe", "checkAlive");
        boolean flag = false;
        if (!NetworkUtils.isNetworkConnected()) {
            state = NET_FAIL;
            LogUtils.debug("jdoe", "ws-check-net-error");
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // timeout becomes true once more than idleTimeout (3000 ms) has passed since the last
        // connect or reconnect, for example 3500 ms after it. It stays false before the first
        // connect, because lastActivityTime starts at 0.
        boolean timeout = (lastActivityTime > 0) &&
                (currentTime - lastActivityTime) > idleTimeout;
        // NET_FAIL and NORMAL reconnect and return false. The next branch covers ACTIVED, and
        // BACKGROUND once idle. CONNECTED, or BACKGROUND within the idle window, falls to the last
        // branch and returns false without touching the socket.
        if (state == NET_FAIL || state == NORMAL) {
            reconnect();
            LogUtils.debug("jdoe", "ws-check-reconnect");
        } else if (state != CONNECTED && (state != BACKGROUND || timeout)) {
            // A new highest latency only raises maxDelay and skips the pong check for this call.
            if (getLatency() > maxDelay) {
                maxDelay = getLatency();
            } else {
                //检查两次ping pong的间隔是否超出协议时间，防止ws卡死
                if (client.getLastPongTime() != 0) {
                    // More than 31000 ms since the last pong counts as stalled. The heartbeat
                    // stops, the connection is closed and reset, and reconnect then runs from
                    // BACKGROUND, so it takes the client-reconnect path.
                    if (System.currentTimeMillis() - client.getLastPongTime() >
                            31000L) {
                        LogUtils.debug("jdoe", "ws-check-PingPong-out-of-time");
                        client.stopHeartbeat();
                        close();
                        client.resetConnection();
                        reconnect();
                        return flag;
                    }
                }
            }
            if (client.isConnected()) {
                return true;
            }
            LogUtils.debug("jdoe", "ws-check-default-error");
            // close then resets failCount to 0 and reconnect raises it to 1, so a retry from this
            // branch leaves it at 1.
            if (timeout) {
                failCount = 0;
            }
            close();
            reconnect();
        } else {
            LogUtils.debug("jdoe", "ws-check-not-time-go-http");
        }
        return flag;
    }

    public ResponseListener getResponseListener() {
        return responseListener;
    }

    public static class SocketStateListener implements WebSocket.ConnectionHandler {

        @Override
        public void onOpen() {
            // Starts the heartbeat whose pong times checkAlive watches, then marks ACTIVED.
            LogUtils.debug("jdoe", "ws-state-connected");
            client.startHeartbeat();
            state = ACTIVED;
        }

        @Override
        public void onClose(int errorCode, String reason) {
            LogUtils.debug("jdoe", "ws-state-close");
            // Any close reported here moves to NET_FAIL, so the next checkAlive reconnects.
            state = NET_FAIL;
        }

        @Override
        public void onTextMessage(String message) {
        }

        @Override
        public void onRawTextMessage(byte[] bytes) {

        }

        @Override
        public void onPong() {

        }

        @Override
        public void onBinaryMessage(byte[] content) {
            LogUtils.debug("jdoe", "ws-state-got-bytes");
            if (content == null || content.length == 0) {
                return;
            }
            // DecodeTask turns the frame into a PendingRequest. Replies with a null result are
            // dropped.
            new DecodeTask(content,new TaskCallback<PendingRequest>(){
                @Override
                public void onResult(PendingRequest response) {
                    if (response != null && response.result != null) {
                        ResponseListener listener = SocketManager.getInstance().getResponseListener();
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                        long timeStamp = response.requestId;
                        // A status other than 200 or 304 fails through onSendFail, which removes
                        // the entry, so the onSendFinish that follows finds nothing. 200 and 304
                        // settle through onSendFinish.
                        if (response.statusCode != 200
                                && response.statusCode !=
                                304) {
                            RequestDispatcher.onSendFail(timeStamp);
                        }
                        RequestDispatcher.onSendFinish(timeStamp, new WsResponse(
                                response.statusCode, response.etag,
                                response.body));
                    }
                }
            }).execute();
        }
    }
}
