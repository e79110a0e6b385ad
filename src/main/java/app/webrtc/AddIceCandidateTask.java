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
        PeerConnectionClient client = this.client;
        IceCandidate candidate = this.iceCandidate;
        if (client.peerConnection != null) {
            // Candidates are queued until the remote description is set
            List<IceCandidate> queued = client.queuedCandidates;
            if (queued != null) {
                queued.add(candidate);
            } else {
                client.peerConnection.addIceCandidate(candidate);
            }
        }

    }
}
