/*
 * Forwards a locally gathered ICE candidate to the remote peer. It reaches the signaling object
 * through the client's event listener, which must be a WebRTCManager.ErrorListener or the cast
 * throws. It then posts a SendIceCandidateTask onto the signaling handler.
 */
package app.webrtc;

import android.util.Log;

import org.webrtc.IceCandidate;

public final class IceCandidateHandler implements Runnable {
    public final IceCandidate candidate;
    public final PeerConnectionClient.PeerObserver observer;

    public IceCandidateHandler(PeerConnectionClient.PeerObserver observer, IceCandidate candidate) {
        this.observer = observer;
        this.candidate = candidate;
    }

    @Override
    public final void run() {
        WebRTCManager.ErrorListener bridge = (WebRTCManager.ErrorListener) observer.client.events;
        Log.d("WebRTCManager", "onIceCandidate");
        WebSocketSignaling signaling = bridge.manager.signaling;
        signaling.handler.post(new SendIceCandidateTask(signaling, candidate));
    }
}
