package app.webrtc;

import app.util.LogBuilder;

/**
 * Builds the peer connection; the client only answers, so no offer is made here.
 */
public final class PeerCreateTask implements Runnable {
    public final PeerConnectionClient client;

    public PeerCreateTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            client.createPeerConnection();
        } catch (Exception e) {
            client.reportError(LogBuilder.start("Failed to create peer connection: ").append(e.getMessage()).toString());
            // Rethrown after reporting, so the failure also reaches whatever runs this task.
            throw e;
        }
    }
}
