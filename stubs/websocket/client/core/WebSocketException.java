// Stand-in for the WebSocket client library (websocket.client.core): a connect that can't start.
package websocket.client.core;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
