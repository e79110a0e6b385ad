/*
 * Stops the client's video capturer at most once: videoStopped makes later runs do nothing, and an
 * interrupt during stopCapture is ignored with the flag still set.
 */
package app.webrtc;

import android.util.Log;

public final class VideoStopTask implements Runnable {
    public final PeerConnectionClient client;

    public VideoStopTask(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.videoCapturer != null && !client.videoStopped) {
            Log.d("PCRTCClient", "Stop video source.");

            try {
                client.videoCapturer.stopCapture();
            } catch (InterruptedException e) {
            }

            client.videoStopped = true;
        }
    }
}
