/*
 * Tears down a client's WebRTC objects in a fixed order, then stops internal tracing. It cancels
 * the pending task, disposes the data channel and the peer connection, and stops and disposes the
 * capturer. After that it disposes the video source and the texture helper, and the factory last.
 * Each object is set to null after disposal, so tasks that check for null skip it. A second run
 * disposes nothing again and only repeats the cancel and tracer calls.
 */
package app.webrtc;

import android.util.Log;

import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

public final class ClosePeerConnectionTask implements Runnable {
    public final PeerConnectionClient client;

    @Override
    public final void run() {
        Log.d("PCRTCClient", "Closing peer connection.");
        // The pending task is cancelled before anything is disposed.
        client.pendingTask.cancel();
        DataChannel dataChannel = client.dataChannel;
        if (dataChannel != null) {
            dataChannel.dispose();
            client.dataChannel = null;
        }

        PeerConnection peerConnection = client.peerConnection;
        if (peerConnection != null) {
            peerConnection.dispose();
            client.peerConnection = null;
        }

        Log.d("PCRTCClient", "Closing audio source.");
        Log.d("PCRTCClient", "Stopping capture.");
        VideoCapturer videoCapturer = client.videoCapturer;
        if (videoCapturer != null) {
            try {
                // stopCapture may block. An interrupt is rethrown unchecked, and the objects after
                // this point are then left undisposed.
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }

            // The stopped flag is set, but the capturer is nulled right after. RestartCaptureTask
            // checks for a capturer, so it then skips.
            client.videoStopped = true;
            client.videoCapturer.dispose();
            client.videoCapturer = null;
        }

        Log.d("PCRTCClient", "Closing video source.");
        VideoSource videoSource = client.videoSource;
        if (videoSource != null) {
            videoSource.dispose();
            client.videoSource = null;
        }

        if (client.surfaceTextureHelper != null) {
            client.surfaceTextureHelper.dispose();
            client.surfaceTextureHelper = null;
        }

        // The sinks are only released by reference; nothing is called on them.
        client.localVideoSink = null;
        client.remoteVideoSink = null;
        Log.d("PCRTCClient", "Closing peer connection factory.");
        // The factory goes last because the peer connection and video source were created from it.
        PeerConnectionFactory factory = client.factory;
        if (factory != null) {
            factory.dispose();
            client.factory = null;
        }

        Log.d("PCRTCClient", "Closing peer connection done.");
        Log.d("WebRTCManager", "onPeerConnectionClosed");

        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
    }

    public ClosePeerConnectionTask(PeerConnectionClient client) {
        this.client = client;
    }
}
