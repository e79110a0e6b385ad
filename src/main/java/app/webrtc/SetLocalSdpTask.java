/*
 * Sets a locally created description on the peer connection, and the client's sdpObserver receives
 * the result. It is skipped when there is no connection or after an error.
 */
package app.webrtc;

import android.util.Log;

import org.webrtc.SessionDescription;

import app.util.LogBuilder;

public final class SetLocalSdpTask implements Runnable {
    public final SessionDescription localSdp;
    public final PeerConnectionClient.SdpObserver observer;
    public final SessionDescription sdp;

    public SetLocalSdpTask(PeerConnectionClient.SdpObserver observer, SessionDescription sdp, SessionDescription localSdp) {
        this.observer = observer;
        this.sdp = sdp;
        this.localSdp = localSdp;
    }

    @Override
    public final void run() {
        PeerConnectionClient client = observer.client;
        if (client.peerConnection != null && !client.isError) {
            // The log shows the type of sdp, while localSdp is what actually gets set. The creator
            // passes the two separately.
            Log.d("PCRTCClient", LogBuilder.start("Set local SDP from ").append(sdp.type).toString());
            client.peerConnection.setLocalDescription(client.sdpObserver, localSdp);
        }

    }
}
