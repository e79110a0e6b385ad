package app.webrtc;

import android.util.Log;

/**
 * Logs a peer connection error once and marks the client closed, so later errors are only dropped.
 */
public final class ConnectionErrorTask implements Runnable {
    public final PeerConnectionClient client;
    public final String errorMessage;

    public ConnectionErrorTask(PeerConnectionClient client, String errorMessage) {
        this.client = client;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        PeerConnectionClient client = this.client;
        String errorMessage = this.errorMessage;
        // Report only the first error; later ones are ignored once closed
        if (!client.closed) {
            Log.d("WebRTCManager", "onPeerConnectionError : " + errorMessage);
            // Once closed is set, RemoteSdpTask and MaxBitrateTask skip their work.
            client.closed = true;
        }
    }
}
