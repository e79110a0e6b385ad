/*
 * Checks that iDocCamApp.onCreate rebuilds CameraRegistry from the camera service. All cameras
 * reported by the service must be registered. The telephoto and ultra-wide picks and the numbered
 * entries must still come from the four simulated cameras, not from a fifth back camera added
 * before the rebuild.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.SizeF;

import com.solvevex.android.idoccam.host.SimulatedCameras;
import com.solvevex.android.idoccam.iDocCamApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CameraRegistryTest {

    @Test
    public void onCreateRegistersCamerasAndPicksTelephotoAndWide() {
        // the application has started with the four simulated cameras; add a fifth back camera,
        // longer than the main lens and wider than it, but beaten on both counts
        iDocCamApp app = (iDocCamApp) RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera id "4" adds a fifth camera, and as a back camera it competes for both the
        // telephoto and ultra-wide slots.
        SimulatedCameras.add(manager, "4", CameraMetadata.LENS_FACING_BACK, 6f, new SizeF(10f, 7.5f), 5f, false);

        // onCreate is run again so that the registry is rebuilt with the added camera present.
        app.onCreate();

        CameraRegistry registry = CameraRegistry.instance;
        // All five cameras are registered, but the entries checked below stay at four, so the
        // extra camera gets no entry.
        assertEquals(5, registry.cameras.size());
        assertSame(registry.cameras.get(2), registry.telephotoCamera);
        assertSame(registry.cameras.get(3), registry.ultraWideCamera);
        CameraRegistry.CameraType[] types = {CameraRegistry.CameraType.normal, CameraRegistry.CameraType.front,
                CameraRegistry.CameraType.telephoto, CameraRegistry.CameraType.ultraWide};
        // Entry i holds camera i and is numbered i + 1, so the numbering starts at 1.
        int[] cameras = {0, 1, 2, 3};
        assertEquals(4, registry.entries.size());
        for (int i = 0; i < 4; i++) {
            CameraRegistry.CameraEntry entry = registry.entries.get(i);
            assertSame(registry.cameras.get(cameras[i]), entry.controller);
            assertEquals(types[i], entry.type);
            assertEquals(i + 1, entry.index);
        }
        // Entry 1, typed front above, must also report front lens facing from its controller.
        assertEquals(CameraParameters.LensFacing.front, registry.entries.get(1).controller.getLensFacing());
    }
}
