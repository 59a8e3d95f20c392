// Stand-in for the WebSocket client library (websocket.client.core), which can't be had.
package websocket.client.core;

public interface WebSocket {

    /** What the connection reports. */
    interface ConnectionHandler {
        void onOpen();

        void onClose(int code, String reason);

        void onTextMessage(String payload);

        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);

        void onPong();
    }
}
