/*
 * Stand-in for the device's cameras: registers with Robolectric's ShadowCameraManager a back, a front,
 * a telephoto and an ultra-wide camera, each with the characteristics Camera2Controller reads
 * (stream sizes, focal lengths, sensor size, focus/exposure/white-balance modes, zoom, facing).
 * Used by the tests and by the start runner. Capture results and still pictures come from CaptureSessionShadow.
 */
package com.solvevex.android.idoccam.host;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import app.camera.CameraRegistry;

public final class SimulatedCameras {

    /** The internal format that JPEG output is listed under. */
    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;

    private SimulatedCameras() {
    }

    /**
     * Registers cameras "0" back, "1" front, "2" telephoto (back) and "3" ultra-wide (back), unless
     * cameras are registered already.
     */
    public static void install(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (manager.getCameraIdList().length > 0)
                return;
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        add(manager, "0", CameraMetadata.LENS_FACING_BACK, 4.4f, new SizeF(5.6f, 4.2f), 10f, true);
        add(manager, "1", CameraMetadata.LENS_FACING_FRONT, 2.7f, new SizeF(3.6f, 2.7f), 0f, false);
        add(manager, "2", CameraMetadata.LENS_FACING_BACK, 8.0f, new SizeF(4.0f, 3.0f), 5f, false);
        add(manager, "3", CameraMetadata.LENS_FACING_BACK, 1.8f, new SizeF(5.0f, 3.75f), 0f, false);
    }

    /**
     * Registers one camera. A minimum focus distance of 0 makes it fixed-focus (no manual or auto
     * focus modes).
     */
    public static void add(CameraManager manager, String id, int facing, float focalLength, SizeF sensorSize,
                           float minFocusDistance, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, facing == CameraMetadata.LENS_FACING_FRONT ? 270 : 90);
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, sensorSize);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{focalLength});
        shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, minFocusDistance);
        shadow.set(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE, minFocusDistance > 0 ? 0.2f : 0f);
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, minFocusDistance > 0
                ? new int[]{CameraMetadata.CONTROL_AF_MODE_OFF, CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE}
                : new int[]{CameraMetadata.CONTROL_AF_MODE_OFF});
        shadow.set(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE, true);
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, Range.create(-12, 12));
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadow.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES,
                new int[]{CameraMetadata.CONTROL_AWB_MODE_OFF, CameraMetadata.CONTROL_AWB_MODE_AUTO});
        shadow.set(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES,
                new int[]{CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_OFF, CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_FAST});
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[]{new Size(1920, 1080), new Size(1280, 720), new Size(640, 360), new Size(320, 240)}) {
            sizes.addOutputSize(size); // preview (SurfaceTexture)
            sizes.addOutputSize(HAL_PIXEL_FORMAT_BLOB, size); // JPEG
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        ShadowCameraManager cameras = Shadow.extract(manager);
        cameras.addCamera(id, characteristics);
    }

    /** Empties the process-wide registry so that iDocCamApp.onCreate enumerates the cameras again. */
    public static void clearRegistry() {
        CameraRegistry registry = CameraRegistry.instance;
        registry.cameras.clear();
        registry.entries.clear();
        registry.telephotoCamera = null;
        registry.ultraWideCamera = null;
    }
}
