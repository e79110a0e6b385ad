/*
 * Opens the registry's first camera as a real Camera2Controller session under Robolectric. The
 * tests then call CameraSettingsHandler.putProperty with single key/value pairs and check both the
 * Status code in the returned JSON and the capture request the controller ends up with. setUp must
 * produce a captureSession before any test runs, and that only happens after the background and
 * main loopers have run the open callbacks. The tests also cover the free-edition gate via
 * iDocCamApp.setRunning, the camera lock's permit count, and the camera position reported by
 * StatusBuilder.
 */
package app.camera.settings;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import com.solvevex.android.idoccam.iDocCamApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.camera.Camera2Controller;
import app.camera.CameraRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsHandlerTest {

    Camera2Controller controller;
    CameraSettingsHandler handler;

    @Before
    public void openCamera() throws Exception {
        // the back camera as iDocCamApp registered it from the simulated cameras
        CameraRegistry registry = CameraRegistry.instance;
        controller = registry.entries.get(0).controller;
        controller.openCamera(registry.cameraManager, new SurfaceTexture(0));
        // the device and session callbacks run on the controller's background thread
        for (int i = 0; i < 100 && controller.captureSession == null; i++) {
            shadowOf(controller.backgroundThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(controller.captureSession);
        handler = new CameraSettingsHandler(controller);
    }

    @After
    public void close() {
        // Closing after each test lets the next setUp open the same camera again.
        controller.closeCamera();
    }

    /**
     * A fresh JSONObject on each call means a result shows only what that one key wrote.
     */
    JSONObject put(String key, Object value) throws Exception {
        JSONObject json = new JSONObject();
        handler.putProperty(json, key, value);
        return json;
    }

    @Test
    public void goodValueIsAppliedUnknownKeyAndBadValueAreRejected() throws Exception {
        // Status 0 means accepted: led 1 switches the flash to torch in the request and is echoed
        // as "1" in status slot 2.
        assertEquals(0, put("led", 1).getInt("Status"));
        assertEquals((Integer) CaptureRequest.FLASH_MODE_TORCH, controller.currentRequest.get(CaptureRequest.FLASH_MODE));
        assertEquals("1", handler.statusHelper.statusValues.get(2));

        // Code 3 is returned for a key the handler does not take, and 4 for a rejected value, here
        // led 2 and cam_position given as text.
        assertEquals(3, put("zoom_level", 1).getInt("Status"));
        assertEquals(4, put("led", 2).getInt("Status"));
        assertEquals(4, put("cam_position", "front").getInt("Status"));
    }

    @Test
    public void freeEditionAppliesOnlyLedAndLightIntensity() throws Exception {
        // ev 8 is compensation 0 (range clamped to -7..7, shifted to start at 1); 10 is +2
        assertEquals(0, put("ev", 10).getInt("Status"));
        // In the free edition ev still answers 0 but is neither echoed nor set, so the
        // compensation stays unset in the builder.
        assertFalse(put("ev", 10).has("ev"));
        assertNull(controller.requestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        // light_intensity does go through in the free edition and switches on the torch.
        assertEquals(0, put("light_intensity", 1).getInt("Status"));
        assertEquals((Integer) CaptureRequest.FLASH_MODE_TORCH, controller.requestBuilder.get(CaptureRequest.FLASH_MODE));

        // false selects the paid edition, since BillingActivity sets this flag to the opposite of
        // paid.
        iDocCamApp.setRunning(false);
        assertEquals(0, put("ev", 10).getInt("Status"));
        // Now the same request reaches currentRequest with compensation 2.
        assertEquals((Integer) 2, controller.currentRequest.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
    }

    @Test
    public void openAndTouchFocusLeaveOnePermit() throws Exception {
        // the session's first repeating request, on the background thread, holds the permit a while
        shadowOf(controller.backgroundThread.getLooper()).idle();
        // Once the first request is done, the single permit is back.
        assertEquals(1, controller.cameraLock.availablePermits());
        View view = new View(Robolectric.setupActivity(Activity.class));
        view.layout(0, 0, 640, 480);
        // The view and the preview are both 640x480, so the centre touch maps to the preview
        // centre with no scaling.
        controller.previewSize = new Size(640, 480);
        controller.touchToFocus(view, 320, 240);
        shadowOf(controller.backgroundThread.getLooper()).idle();
        // Touch focus must return the permit it takes; a 0 here would mean the focus sequence
        // still holds the lock.
        assertEquals(1, controller.cameraLock.availablePermits());
    }

    @Test
    public void statusReportsCameraPosition() {
        // Entry 1, the front camera, reports "2" in status slot 10.
        assertEquals("2", new StatusBuilder(CameraRegistry.instance.entries.get(1).controller).statusValues.get(10));
    }
}
