/*
 * Changes the output resolution and frame rate of the local video source. It stores the new width
 * and height on the client so that a later capture restart uses them.
 */
package app.webrtc;

import android.util.Log;

import app.util.LogBuilder;

public final class ChangeCaptureFormatTask implements Runnable {
    public final PeerConnectionClient client;
    public final int frameRate;
    public final int height;
    public final int width;

    @Override
    public final void run() {
        // All three conditions must hold. Otherwise nothing changes, and the failure is logged
        // with the video and error flags.
        if (client.isVideoEnabled() && !client.isError && client.videoCapturer != null) {
            Log.d("PCRTCClient", "changeCaptureFormat: " + width + "x" + height + "@" + frameRate);
            // RestartCaptureTask passes these sizes to startCapture. The frame rate is not stored,
            // so a restart uses captureFps instead.
            client.captureWidth = width;
            client.captureHeight = height;
            client.videoSource.adaptOutputFormat(width, height, frameRate);
        } else {
            Log.e("PCRTCClient", LogBuilder.start("Failed to change capture format. Video: ").append(client.isVideoEnabled()).append(". Error : ").append(client.isError).toString());
        }

    }

    public ChangeCaptureFormatTask(PeerConnectionClient client, int width, int height, int frameRate) {
        this.client = client;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
