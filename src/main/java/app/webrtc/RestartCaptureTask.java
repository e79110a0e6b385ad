/*
 * Restarts a stopped capturer with the stored width, height and frame rate. It then clears the
 * stopped flag, so a second run does nothing until video is stopped again.
 */
package app.webrtc;

import android.util.Log;

public final class RestartCaptureTask implements Runnable {
    public final PeerConnectionClient client;

    public RestartCaptureTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        if (client.videoCapturer != null && client.videoStopped) {
            Log.d("PCRTCClient", "Restart video source.");
            client.videoCapturer.startCapture(client.captureWidth, client.captureHeight, client.captureFps);
            client.videoStopped = false;
        }

    }
}
