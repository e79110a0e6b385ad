package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Used for a single still capture: once it completes or fails, the controller's repeating preview
 * request is started again.
 */
public class CaptureCallback extends CameraCaptureSession.CaptureCallback {

    public final Camera2Controller controller;

    public CaptureCallback(Camera2Controller controller) {
        this.controller = controller;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        controller.applyRepeatingRequest();
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        controller.applyRepeatingRequest();
    }
}
