/*
 * Opens the signaling web socket. It builds a new channel and stores it on the signaling object,
 * then creates the socket client for the channel's URL and sender id. Unless the channel is plain,
 * it gives that client a TLS socket. It then blocks until the handshake finishes.
 */
package app.webrtc;

import android.util.Log;

import java.net.Socket;
import java.net.URI;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.java_websocket.client.WebSocketClient;

public class ConnectToSignalServerTask implements Runnable {
    public final WebSocketSignaling signaling;

    public ConnectToSignalServerTask(WebSocketSignaling signaling) {
        this.signaling = signaling;
    }

    @Override
    public void run() {
        Log.d("WSRTCClient", "connectToSignalServerInternal");

        final SignalChannel ch = new SignalChannel(signaling.handler, signaling, signaling.plainConnection);
        signaling.channel = ch;
        String senderId = signaling.senderId;
        ch.checkThread();
        try {
            // A malformed URL is only printed, and ch.webSocket stays as it was.
            URI uri = new URI(ch.url);
            ch.webSocket = new SignalSocketClient(ch, uri, senderId, "password");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Give the web socket its own TLS socket
        if (!ch.plainConnection) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                SSLSocketFactory factory = null;
                if (context != null) {
                    // Passes null key managers, the channel's SocketTrustManager and a fresh
                    // SecureRandom.
                    context.init(null, new TrustManager[]{new SignalChannel.SocketTrustManager()}, new SecureRandom());
                }
                if (context != null) {
                    factory = context.getSocketFactory();
                }
                if (factory != null) {
                    WebSocketClient webSocket = ch.webSocket;
                    // The socket is left unconnected; the web socket client connects it itself
                    // when connectBlocking runs.
                    Socket socket = factory.createSocket();
                    webSocket.setSocket(socket);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Blocks this thread until the handshake completes or fails. After a successful open,
            // onOpen posts the login to the main handler.
            ch.webSocket.connectBlocking();
            Log.d("WSChannelRTCClient", "connectBlocking");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
