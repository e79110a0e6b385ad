/*
 * Video sink that hands each frame from the surface texture helper straight to the capturer's
 * observer, which initialize sets before registering this sink.
 */
package app.webrtc;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class FrameForwarder implements VideoSink {
    public final GlVideoCapturer capturer;

    public FrameForwarder(GlVideoCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        this.capturer.observer.onFrameCaptured(videoFrame);
    }
}
