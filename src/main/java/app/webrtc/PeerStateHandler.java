/*
 * Reacts to the overall peer connection state. CONNECTED marks the manager ready and restarts
 * local capture. DISCONNECTED marks it not ready and stops video. FAILED reports a DTLS error, and
 * other states are only logged. Capture work goes to the client's shared executor and is not done
 * on this thread.
 */
package app.webrtc;

import android.util.Log;

import org.webrtc.PeerConnection;

public final class PeerStateHandler implements Runnable {
    public final PeerConnection.PeerConnectionState state;
    public final PeerConnectionClient.PeerObserver observer;

    public PeerStateHandler(PeerConnectionClient.PeerObserver observer, PeerConnection.PeerConnectionState state) {
        this.observer = observer;
        this.state = state;
    }

    @Override
    public final void run() {
        Log.d("PCRTCClient", "PeerConnectionState: " + state);
        if (state == PeerConnection.PeerConnectionState.CONNECTED) {
            WebRTCManager.ErrorListener listener = (WebRTCManager.ErrorListener) observer.client.events;
            Log.d("WebRTCManager", "onConnected");
            // Locking the manager keeps the ready flag and the peerClient read consistent with
            // other code that synchronizes on it.
            synchronized (listener.manager) {
                WebRTCManager manager = listener.manager;
                manager.ready = true;
                PeerConnectionClient client = manager.peerClient;
                if (client != null) {
                    // RestartCaptureTask only starts a capturer that exists and is marked stopped,
                    // so repeated CONNECTED states start it at most once.
                    PeerConnectionClient.executor.execute(new RestartCaptureTask(client));
                }
            }
        } else if (state == PeerConnection.PeerConnectionState.DISCONNECTED) {
            WebRTCManager.ErrorListener listener = (WebRTCManager.ErrorListener) observer.client.events;
            Log.d("WebRTCManager", "onDisconnected");
            synchronized (listener.manager) {
                WebRTCManager manager = listener.manager;
                manager.ready = false;
                PeerConnectionClient client = manager.peerClient;
                if (client != null) {
                    PeerConnectionClient.executor.execute(new VideoStopTask(client));
                }
            }
        } else if (state == PeerConnection.PeerConnectionState.FAILED) {
            observer.client.reportError("DTLS connection failed.");
        }

    }
}
