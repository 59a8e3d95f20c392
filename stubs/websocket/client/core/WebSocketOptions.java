// Stand-in for the WebSocket client library (websocket.client.core): connection settings.
package websocket.client.core;

public class WebSocketOptions {
    boolean tcpNoDelay = true;
    boolean autoReconnect;

    public void setTcpNoDelay(boolean tcpNoDelay) {
        this.tcpNoDelay = tcpNoDelay;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }
}
