/*
 * Runs after the peer connection accepts a local or remote description on the shared SDP observer.
 * It tells the two apart by whether the connection now has a local description.
 */
package app.webrtc;

import android.util.Log;

public final class LocalSdpSetHandler implements Runnable {
    public final PeerConnectionClient.SdpObserver observer;

    public LocalSdpSetHandler(PeerConnectionClient.SdpObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        PeerConnectionClient client = observer.client;
        if (client.peerConnection != null && !client.isError) {
            if (client.peerConnection.getLocalDescription() != null) {
                Log.d("PCRTCClient", "Local SDP set succesfully");
                // The local SDP reaches the listener before the queued remote candidates are
                // drained.
                client.events.onLocalDescription(client.localSdp);
                PeerConnectionClient.drainQueuedCandidates(client);
            } else {
                Log.d("PCRTCClient", "Remote SDP set succesfully");
            }
        }

    }
}
