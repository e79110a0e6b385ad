package app.webrtc;

import android.util.Log;

/**
 * Logs a peer connection error once and sets the client's error flag, so later errors are only dropped.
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
        // Report only the first error; later ones are ignored once the flag is set
        if (!client.isError) {
            Log.d("WebRTCManager", "onPeerConnectionError : " + errorMessage);
            // Once isError is set, the SDP, answer, bitrate and format tasks skip their work.
            client.isError = true;
        }
    }
}
