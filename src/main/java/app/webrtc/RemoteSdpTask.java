/*
 * Applies a remote session description to the client's peer connection after reordering its codec
 * preferences. The SDP text passes through preferCodec for ISAC audio when preferIsac is set, then
 * for the session's video codec when one is preferred, and the result is set with the client's SDP
 * observer.
 */
package app.webrtc;

import android.util.Log;

import org.webrtc.SessionDescription;

public final class RemoteSdpTask implements Runnable {
    public final PeerConnectionClient client;
    public final SessionDescription remoteSdp;

    public RemoteSdpTask(PeerConnectionClient client, SessionDescription remoteSdp) {
        this.client = client;
        this.remoteSdp = remoteSdp;
    }

    @Override
    public void run() {
        // Ignored before a peer connection exists or after an error.
        if (client.peerConnection != null && !client.isError) {
            String description = remoteSdp.description;
            if (client.preferIsac) {
                description = PeerConnectionClient.preferCodec(description, "ISAC", true);
            }

            if (client.isVideoCodecPreferred()) {

                String codecName = PeerConnectionClient.getCodecName(client.sessionConfig);
                description = PeerConnectionClient.preferCodec(description, codecName, false);
            }

            Log.d("PCRTCClient", "Set remote SDP.");
            // SessionDescription fields are final, so a new object carries the edited text with
            // the original type.
            SessionDescription newSdp = new SessionDescription(remoteSdp.type, description);
            client.peerConnection.setRemoteDescription(client.sdpObserver, newSdp);
        }
    }
}
