// Stand-in for the app's GL preview view (a renderer: EGL/GLES cannot run on a JVM). A plain TextureView that owns
// the camera's SurfaceTexture, keeps the fields and methods the app uses, applies the zoom/rotation/mirror matrix
// with setTransform and does no GL drawing. Its render thread only hands frames on to the record encoders.
package net.majorkernelpanic.streaming.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.concurrent.Semaphore;

import app.streaming.encoder.MuxerEncoder;
import app.streaming.encoder.VideoEncoder;
import stream.media.core.gl.CameraController;
import stream.media.core.gl.EglSurface;

public class GLTextureView extends TextureView implements Runnable, SurfaceTexture.OnFrameAvailableListener {

    /** Callbacks for the host; nothing is required. */
    public interface TextureViewCallback {
    }

    /** Touch callbacks: a pinch starts and changes the zoom, a tap asks for focus at a point. */
    public interface TouchListener {
        void onZoomStarted();

        void onZoomChanged();

        void onTouchFocus(View view, float x, float y);
    }

    public final Object lock = new Object();
    public final Object eglCore = new Object();
    public final Context context;
    public final Semaphore startLock = new Semaphore(0);
    public SurfaceTexture cameraTexture;
    public Size previewSize;
    public Thread renderThread;
    public boolean running, frozen, frameAvailable;
    public boolean surfaceReady, recordVideo, encodeVideoFrame, askPermission, freeFlag;
    public long recordStartTime;
    public EglSurface recordSurface, codecSurface, remoteSurface;
    public boolean codecSurfaceAttached;
    public VideoEncoder videoEncoder;
    public MuxerEncoder muxerEncoder;
    public TextureViewCallback textureViewCallback;
    public TouchListener touchListener;
    public int filter;
    public final CameraController matrixController = new CameraController(this);
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector tapDetector;

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        cameraTexture = new SurfaceTexture(0);
        cameraTexture.setOnFrameAvailableListener(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (touchListener != null) touchListener.onZoomStarted();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrixController.setZoom(matrixController.zoom * detector.getScaleFactor());
                if (touchListener != null) touchListener.onZoomChanged();
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (touchListener != null) touchListener.onTouchFocus(GLTextureView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    /** The camera's input texture (not the view's display texture). */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        return cameraTexture;
    }

    /** A blank frame of the preview size: nothing is drawn here. */
    @Override
    public Bitmap getBitmap() {
        Size size = previewSize != null ? previewSize : new Size(Math.max(1, getWidth()), Math.max(1, getHeight()));
        return Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    public CameraController getMatrixController() {
        return matrixController;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    /** Elapsed-realtime clock in ms, the time base of the record chronometers. */
    public long getBaseTime() {
        return SystemClock.elapsedRealtime();
    }

    public void setTextureSize(int width, int height) {
        previewSize = new Size(width, height);
        cameraTexture.setDefaultBufferSize(width, height);
        refresh();
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getFilter() {
        return filter;
    }

    public void setFreeFlag(boolean freeFlag) {
        this.freeFlag = freeFlag;
    }

    public void setTextureViewCallback(TextureViewCallback callback) {
        this.textureViewCallback = callback;
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /** Mirrors the preview to a second display's surface; null detaches it. */
    public void setRemoteSurface(Surface surface) {
        synchronized (lock) {
            if (remoteSurface != null) remoteSurface.release();
            remoteSurface = surface == null ? null : new EglSurface(surface, eglCore);
        }
    }

    /** Lets an encoder's input surface receive the preview too; at most one is held. */
    public void addMediaCodecSurface(Surface surface) {
        synchronized (lock) {
            if (codecSurface != null) codecSurface.release();
            codecSurface = new EglSurface(surface, eglCore);
            codecSurfaceAttached = true;
        }
    }

    public void removeMediaCodecSurface() {
        synchronized (lock) {
            if (codecSurface != null) {
                codecSurface.release();
                codecSurface = null;
                codecSurfaceAttached = false;
            }
        }
    }

    /** Re-applies the display transform, e.g. after a size or display change. */
    public void refresh() {
        matrixController.updateMatrix();
    }

    /** Starts the render thread at the given texture size unless it runs; returns once it is up. */
    public void startRenderThread(Size size) {
        setTextureSize(size.getWidth(), size.getHeight());
        if (!running) {
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
            startLock.acquireUninterruptibly();
            setFilter(filter);
        }
    }

    /** Freezing stops taking camera frames; the last frame keeps being handed on until unfrozen. */
    public void setFrozen(boolean freeze) {
        synchronized (lock) {
            frozen = freeze;
            cameraTexture.setOnFrameAvailableListener(freeze ? null : this);
            lock.notifyAll();
        }
        if (freeze) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (frozen && running) {
                        onFrameAvailable(cameraTexture);
                        // real time, as a device's sleep (under Robolectric SystemClock.sleep advances the simulated clock)
                        try {
                            Thread.sleep(41);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (lock) {
            frameAvailable = true;
            lock.notifyAll();
        }
    }

    /** Render loop: on each frame, feeds the recording encoder (every frame, or one frame per time-lapse shot). */
    @Override
    public void run() {
        startLock.release();
        try {
            while (running && !Thread.currentThread().isInterrupted()) {
                synchronized (lock) {
                    while (!frameAvailable) lock.wait();
                    frameAvailable = false;
                    if (recordSurface != null && (!recordVideo || encodeVideoFrame)) {
                        encodeVideoFrame = false;
                        if (muxerEncoder != null) muxerEncoder.drainEncoder(false);
                        if (videoEncoder != null) videoEncoder.drainEncoder(false);
                    }
                }
            }
        } catch (InterruptedException e) {
            // stopped: the host interrupts the thread and clears running
        }
    }
}
