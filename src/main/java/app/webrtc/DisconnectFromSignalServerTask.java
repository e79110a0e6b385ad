package app.webrtc;

import android.util.Log;

import org.json.JSONObject;

import g.a.e.a_2;

public class DisconnectFromSignalServerTask implements Runnable {
    public final SignalingClient manager;

    public DisconnectFromSignalServerTask(SignalingClient manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        SignalingClient manager = this.manager;
        Log.d("WSRTCClient", "disconnectFromSignalServerInternal");

        final SignalChannel ch = manager.socket;
        if (ch != null) {
            ch.checkThread();
            Log.d("WSChannelRTCClient", "Disconnect WebSocket. State: " + ch.state);
            JSONObject json = new JSONObject();
            JSONObject payload = new JSONObject();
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
                a_2 webSocket = ch.webSocket;
                if (webSocket.m != null) {
                    webSocket.i.a(1000, "", false);
                }
                webSocket.q.await();
                Log.d("WSChannelRTCClient", "closeBlocking");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ch.state = SignalChannel.ConnectionState.CLOSED;
            Log.d("WSChannelRTCClient", "Disconnecting WebSocket done.");
            manager.socket = null;
        }
    }
}
