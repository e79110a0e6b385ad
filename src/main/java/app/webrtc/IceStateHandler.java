/*
 * Reacts to ICE connection state changes. CONNECTED switches the app into WebRTC mode and
 * DISCONNECTED switches it back to no mode; in both cases the manager's activity is then told to
 * refresh. FAILED is reported as an error on the client, and every other state is only logged.
 */
package app.webrtc;

import android.content.Context;
import android.util.Log;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamApp;

import org.webrtc.PeerConnection;

public final class IceStateHandler implements Runnable {
    public final PeerConnection.IceConnectionState state;
    public final PeerConnectionClient.PeerObserver observer;

    public IceStateHandler(PeerConnectionClient.PeerObserver observer, PeerConnection.IceConnectionState state) {
        this.observer = observer;
        this.state = state;
    }

    @Override
    public final void run() {
        Log.d("PCRTCClient", "IceConnectionState: " + state);
        if (state == PeerConnection.IceConnectionState.CONNECTED) {
            WebRTCManager.ErrorListener listener = (WebRTCManager.ErrorListener) observer.client.events;
            Log.d("WebRTCManager", "onIceConnected");
            // The mode is set before the activity is notified, so onStreamModeChanged sees the new
            // value.
            iDocCamApp.setMode(iDocCamApp.WEBRTC_MODE);
            Context context = listener.manager.context;
            // The manager's context may be null. When it is set, it must be the main activity, or
            // the cast throws.
            if (context != null) {
                ((MainActivity) context).onStreamModeChanged();
            }
        } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
            WebRTCManager.ErrorListener listener = (WebRTCManager.ErrorListener) observer.client.events;
            Log.d("WebRTCManager", "onIceDisconnected");
            iDocCamApp.setMode(iDocCamApp.NONE_MODE);
            Context context = listener.manager.context;
            if (context != null) {
                ((MainActivity) context).onStreamModeChanged();
            }
        } else if (state == PeerConnection.IceConnectionState.FAILED) {
            observer.client.reportError("ICE connection failed.");
        }

    }
}
