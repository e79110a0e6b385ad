/*
 * Part of the simulated cameras (stand-in for the device's camera service): Robolectric's camera
 * device shadow, extended so that createCaptureSession with a null Handler delivers the session
 * callbacks on the calling thread's looper, as the real camera service does.
 * Registered for every test in src/test/resources/robolectric.properties.
 */
package com.solvevex.android.idoccam.host;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

import java.util.List;

@Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
public class CameraDeviceShadow extends ShadowCameraDeviceImpl {

    @Implementation
    @Override
    protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
            throws CameraAccessException {
        super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
    }
}
