/*
 * Asks the peer connection for an SDP answer using the client's constraints, and the client's
 * sdpObserver receives the result. It is skipped when there is no connection or after an error.
 */
package app.webrtc;

import android.util.Log;

public final class CreateAnswerTask implements Runnable {
    public final PeerConnectionClient client;

    public CreateAnswerTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        if (client.peerConnection != null && !client.isError) {
            Log.d("PCRTCClient", "PC create ANSWER");
            client.peerConnection.createAnswer(client.sdpObserver, client.sdpConstraints);
        }

    }
}
