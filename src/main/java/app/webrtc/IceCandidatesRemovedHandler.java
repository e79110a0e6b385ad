/*
 * Tells the remote peer that local ICE candidates were withdrawn, by posting a
 * RemoveIceCandidatesTask onto the signaling handler.
 */
package app.webrtc;

import android.util.Log;

import org.webrtc.IceCandidate;

public final class IceCandidatesRemovedHandler implements Runnable {
    public final IceCandidate[] candidates;
    public final PeerConnectionClient.PeerObserver observer;

    public IceCandidatesRemovedHandler(PeerConnectionClient.PeerObserver observer, IceCandidate[] candidates) {
        this.observer = observer;
        this.candidates = candidates;
    }

    @Override
    public final void run() {
        IceCandidate[] candidates = this.candidates;
        // The client's events must be a WebRTCManager.ErrorListener. Any other listener type makes
        // this cast throw ClassCastException.
        WebRTCManager.ErrorListener bridge = (WebRTCManager.ErrorListener) observer.client.events;
        Log.d("WebRTCManager", "onIceCandidatesRemoved");
        WebSocketSignaling signaling = bridge.manager.signaling;
        signaling.handler.post(new RemoveIceCandidatesTask(signaling, candidates));
    }
}
