/*
 * Leaves the signaling server. It sends a logout message naming the channel's user, then closes
 * the web socket and waits for the close. Finally it marks the channel CLOSED and detaches it from
 * the signaling object. It does nothing if no channel is set.
 */
package app.webrtc;

import android.util.Log;

import org.json.JSONObject;

import org.java_websocket.client.WebSocketClient;

public class DisconnectFromSignalServerTask implements Runnable {
    public final WebSocketSignaling signaling;

    public DisconnectFromSignalServerTask(WebSocketSignaling signaling) {
        this.signaling = signaling;
    }

    @Override
    public void run() {
        Log.d("WSRTCClient", "disconnectFromSignalServerInternal");

        final SignalChannel ch = signaling.channel;
        if (ch != null) {
            ch.checkThread();
            Log.d("WSChannelRTCClient", "Disconnect WebSocket. State: " + ch.state);
            JSONObject json = new JSONObject();
            JSONObject payload = new JSONObject();
            // The message has the shape {type: logout, payload: {username}}. If building or
            // sending it fails, the error is printed and the close still goes ahead.
            try {
                payload.put("username", ch.username);
                json.put("type", "logout");
                json.put("payload", payload);
                ch.send(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Close the web socket and wait until it is closed
            try {
                WebSocketClient webSocket = ch.webSocket;
                webSocket.closeBlocking();
                Log.d("WSChannelRTCClient", "closeBlocking");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ch.state = SignalChannel.ConnectionState.CLOSED;
            Log.d("WSChannelRTCClient", "Disconnecting WebSocket done.");
            signaling.channel = null;
        }
    }
}
