package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

/**
 * Receives the preview session of a Camera2Controller and starts its repeating request with
 * continuous autofocus.
 */
public class SessionStateCallback extends CameraCaptureSession.StateCallback {

    public final Camera2Controller controller;

    public SessionStateCallback(Camera2Controller controller) {
        this.controller = controller;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        controller.captureSession = session;
        controller.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        controller.applyRepeatingRequest();
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        Log.d("ICAndroidCamera2", "onConfigureFailed");
    }
}
