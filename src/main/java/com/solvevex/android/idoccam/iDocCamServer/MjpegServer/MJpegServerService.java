package com.solvevex.android.idoccam.iDocCamServer.MjpegServer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Size;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamApp;

import app.camera.Camera2Controller;
import app.web.capture.FrameSink;
import app.web.capture.JpegFrameGrabber;
import app.web.capture.MjpegAcceptor;
import net.majorkernelpanic.streaming.gl.GLTextureView;

/**
 * Bound service of the MJPEG server: the acceptor serves the grabber's frames on port, and
 * startStreaming feeds the grabber from the GL preview of cameraController's size.
 */
public class MJpegServerService extends Service implements FrameSink {

    public class LocalBinder extends Binder {
        public MJpegServerService getService() {
            return MJpegServerService.this;
        }
    }

    public final IBinder binder = new LocalBinder();
    public Context context;
    public JpegFrameGrabber frameGrabber;
    public MjpegAcceptor streamer;
    public FrameSink sink = this;
    public int port = 8080;
    public Camera2Controller cameraController;
    /** The preview streaming renders into: released from it even after the activity's views are unbound. */
    public GLTextureView view;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Sizes the grabber to the preview and lets the GL view render into its image reader. */
    public void startStreaming() {
        JpegFrameGrabber grabber = frameGrabber;
        Size size = Size.parseSize(cameraController.getPreviewSize());
        grabber.width = size.getWidth();
        grabber.height = size.getHeight();
        grabber.frameBitmap = null;
        grabber.handlerThread = new HandlerThread("MjpegFrames");
        grabber.handlerThread.start();
        grabber.handler = new Handler(grabber.handlerThread.getLooper());
        grabber.imageReader = ImageReader.newInstance(grabber.width, grabber.height, PixelFormat.RGBA_8888, 2);
        grabber.imageReader.setOnImageAvailableListener(grabber, grabber.handler);
        view = ((MainActivity) context).surfaceFragment.mGLTextureView;
        view.addMediaCodecSurface(grabber.imageReader.getSurface());
        grabber.capturing = true;
    }

    public void stopStreaming() {
        JpegFrameGrabber grabber = frameGrabber;
        if (!grabber.capturing) {
            return;
        }
        grabber.capturing = false;
        view.removeMediaCodecSurface();
        grabber.handlerThread.quitSafely();
        grabber.imageReader.close();
        grabber.imageReader = null;
    }

    /** The first viewer puts the app in MJPEG mode (2) and starts streaming; the last one leaving ends both. */
    public void onViewersChanged(boolean watched) {
        if (watched) {
            iDocCamApp.setMode(iDocCamApp.MJPEG_VISUALIZER);
            startStreaming();
        } else {
            stopStreaming();
            iDocCamApp.setMode(iDocCamApp.NONE_MODE);
        }
        ((MainActivity) context).onStreamModeChanged();
    }

    public void release() {
        stopStreaming();
    }

    /** Stopping the service frees the port (unbinding alone never reaches onServiceDisconnected). */
    @Override
    public void onDestroy() {
        release();
        streamer.stop();
        super.onDestroy();
    }
}
