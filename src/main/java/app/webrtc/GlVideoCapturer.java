/*
 * Feeds frames drawn by a GL texture view into WebRTC as a capturer. initialize stores the
 * observer and texture helper and registers a FrameForwarder, so frames arriving on the helper's
 * surface texture reach the observer. startCapture wraps that surface texture in a Surface and
 * installs it, under the view's lock, as the view's codec EGL surface so the view's rendering
 * lands in the helper; stopCapture releases and detaches it. initialize must run before
 * startCapture, which uses both stored fields.
 */
package app.webrtc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import net.majorkernelpanic.streaming.gl.GLTextureView;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;

import stream.media.core.gl.EglSurface;

public class GlVideoCapturer implements VideoCapturer {
    public GLTextureView textureView;
    public CapturerObserver observer;
    public SurfaceTextureHelper textureHelper;

    public GlVideoCapturer(GLTextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.observer = capturerObserver;
        this.textureHelper = surfaceTextureHelper;
        surfaceTextureHelper.startListening(new FrameForwarder(this));
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        this.observer.onCapturerStarted(true);
        // Sizes the helper's texture buffer to the requested capture size before the Surface is
        // built on it.
        this.textureHelper.setTextureSize(width, height);
        SurfaceTexture texture = this.textureHelper.getSurfaceTexture();
        Surface surface = new Surface(texture);
        GLTextureView textureView = this.textureView;
        // Let the view also render into the capture texture's surface
        synchronized (textureView.lock) {
            Log.d("GLTextureView", "addMediaCodecSurface");
            EglSurface codecSurface = textureView.codecSurface;
            // An earlier codec surface is released first, so calling startCapture twice does not
            // leave an EGL surface behind.
            if (codecSurface != null) {
                codecSurface.release();
                textureView.codecSurface = null;
            }
            textureView.codecSurface = new EglSurface(surface, textureView.eglCore);
            textureView.codecSurfaceAttached = true;
        }
    }

    @Override
    public void stopCapture() {
        this.observer.onCapturerStarted(false);
        GLTextureView textureView = this.textureView;
        synchronized (textureView.lock) {
            Log.d("GLTextureView", "removeMediaCodecSurface");
            EglSurface codecSurface = textureView.codecSurface;
            if (codecSurface != null) {
                codecSurface.release();
                textureView.codecSurface = null;
                // The attached flag is only cleared when a surface existed; with none it keeps its
                // old value.
                textureView.codecSurfaceAttached = false;
            }
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        // Restarts with the new size: the old EGL surface is released and a new one built on the
        // same helper texture.
        this.stopCapture();
        this.startCapture(width, height, framerate);
    }

    @Override
    public void dispose() {
        this.stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

}
