package app.webrtc;

import android.util.Log;

public final class LocalSdpSetHandler implements Runnable {
    public final PeerConnectionClient.SdpObserver observer;

    public LocalSdpSetHandler(PeerConnectionClient.SdpObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        PeerConnectionClient.SdpObserver observer = this.observer;
        PeerConnectionClient client = observer.client;
        if (client.peerConnection != null && !client.isError) {
            PeerConnectionClient current;
            if (client.peerConnection.getLocalDescription() != null) {
                Log.d("PCRTCClient", "Local SDP set succesfully");
                current = observer.client;
                current.events.onLocalDescription(current.localSdp);
                PeerConnectionClient.drainQueuedCandidates(observer.client);
            } else {
                Log.d("PCRTCClient", "Remote SDP set succesfully");
            }
        }

    }
}
