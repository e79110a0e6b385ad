/*
 * Web socket client for the signaling server. Its callbacks arrive on the library's own thread,
 * and each one is posted to the channel's main handler, so channel state only changes there.
 * Opening sets CONNECTED and logs in with the stored credentials. Each incoming message goes
 * through SendMessageIfOpen, closing sets CLOSED, and an error sets ERROR.
 */
package app.webrtc;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class SignalSocketClient extends WebSocketClient {
    public final SignalChannel channel;
    public final String userName;
    public final String password;

    public SignalSocketClient(final SignalChannel channel, final URI sourceUrl, final String userName, final String password) {
        super(sourceUrl);
        this.channel = channel;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.d("WSChannelRTCClient", "WebSocket connection opened to: " + channel.url);
        channel.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                channel.state = SignalChannel.ConnectionState.CONNECTED;
                // Login runs only after the state is CONNECTED, so the server's replies pass the
                // SendMessageIfOpen check.
                channel.login(userName, password);
            }
        });
    }

    @Override
    public void onMessage(String message) {
        Log.d("WSChannelRTCClient", "WSS->C: " + message);
        // Messages keep their arrival order because each one is posted to the same handler.
        channel.mainHandler.post(new SendMessageIfOpen(this, message));
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("WSChannelRTCClient", "WebSocket connection closed. Code: " + code + ". Reason: " + reason + ". State: " + channel.state);
        channel.mainHandler.post(new ClosedNotifier(this, code));
    }

    @Override
    public void onError(final Exception error) {
        Log.d("WSChannelRTCClient", "onError : " + error);
        channel.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runs on the main handler and then posts ErrorNotifier again, so the state
                // change happens one handler turn later.
                String message = error.getMessage();
                Log.e("WSChannelRTCClient", String.valueOf(message));
                channel.mainHandler.post(new ErrorNotifier(channel, message));
            }
        });
    }
}
