/*
 * Applies one remote ICE candidate. It does nothing once the peer connection is gone.
 */
package app.webrtc;

import java.util.List;

import org.webrtc.IceCandidate;

public final class AddIceCandidateTask implements Runnable {
    public final PeerConnectionClient client;
    public final IceCandidate iceCandidate;

    public AddIceCandidateTask(PeerConnectionClient client, IceCandidate iceCandidate) {
        this.client = client;
        this.iceCandidate = iceCandidate;
    }

    @Override
    public final void run() {
        if (client.peerConnection != null) {
            // Candidates are queued until the remote description is set
            List<IceCandidate> queued = client.queuedCandidates;
            // A non-null list means candidates are still held back. LocalSdpSetHandler later
            // drains them through drainQueuedCandidates.
            if (queued != null) {
                queued.add(iceCandidate);
            } else {
                client.peerConnection.addIceCandidate(iceCandidate);
            }
        }

    }
}
