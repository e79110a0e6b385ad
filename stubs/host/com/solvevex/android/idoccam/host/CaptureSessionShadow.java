/*
 * Part of the simulated cameras (stand-in for the device's camera service): Robolectric's capture session
 * shadow, extended to act as a device does. Each repeating request and each capture yields a capture result
 * echoing the request's values to the request's callback; abortCaptures has nothing in flight to discard; a
 * capture aimed at an ImageReader's surface delivers one picture to it after an exposure time, which
 * JpegImage hands out as a JPEG of the reader's size.
 * Registered for every test in src/test/resources/robolectric.properties.
 */
package com.solvevex.android.idoccam.host;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class CaptureSessionShadow extends ShadowCameraCaptureSessionImpl {

    /** Real time from a still capture to its picture, as a device exposes and encodes it. */
    private static final long EXPOSURE_MILLIS = 100;

    @RealObject
    CameraCaptureSession session;

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
            throws CameraAccessException {
        complete(request, callback, handler);
        return super.setRepeatingRequest(request, callback, handler);
    }

    @Implementation
    @Override
    protected int capture(final CaptureRequest request, final CameraCaptureSession.CaptureCallback callback, final Handler handler)
            throws CameraAccessException {
        Surface reader = null;
        for (Surface target : request.getTargets()) {
            // Robolectric's ImageReader hands out a Surface subclass that posts an image on unlockCanvasAndPost;
            // the preview's surface is a plain Surface
            if (target.getClass() != Surface.class)
                reader = target;
        }
        if (reader == null) {
            complete(request, callback, handler);
        } else {
            final Surface picture = reader;
            final Handler resultHandler = handler != null ? handler : new Handler(Looper.myLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(EXPOSURE_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    picture.unlockCanvasAndPost(picture.lockCanvas(null));
                    complete(request, callback, resultHandler);
                }
            }).start();
        }
        return super.capture(request, callback, handler);
    }

    @Implementation
    protected void abortCaptures() {
    }

    /** Posts a result carrying the request's values to the callback, on the handler or else this thread's looper. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void complete(final CaptureRequest request, final CameraCaptureSession.CaptureCallback callback, Handler handler) {
        if (callback == null)
            return;
        TotalCaptureResultBuilder builder = TotalCaptureResultBuilder.newBuilder();
        for (CaptureRequest.Key key : request.getKeys())
            builder.set(new CaptureResult.Key(key.getName(), key.getNativeKey().getTypeReference()), request.get(key));
        final TotalCaptureResult result = builder.build();
        (handler != null ? handler : new Handler(Looper.myLooper())).post(new Runnable() {
            @Override
            public void run() {
                callback.onCaptureCompleted(session, request, result);
            }
        });
    }

    /** The images of an ImageReader: a JPEG reader's image holds a plain (black) JPEG picture of the reader's size in its plane. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class JpegImage extends ShadowImageReader.ShadowSurfaceImage {

        @RealObject
        Image image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long readerUsage) throws IOException {
            if (image.getFormat() != ImageFormat.JPEG)
                return null;
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
            Class<?> planeClass = ReflectionHelpers.loadClass(image.getClass().getClassLoader(), image.getClass().getName() + "$SurfacePlane");
            Object[] planes = (Object[]) java.lang.reflect.Array.newInstance(planeClass, 1);
            planes[0] = ReflectionHelpers.callConstructor(planeClass, ClassParameter.from(image.getClass(), image),
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                    ClassParameter.from(ByteBuffer.class, ByteBuffer.wrap(jpeg.toByteArray())));
            return planes;
        }
    }
}
