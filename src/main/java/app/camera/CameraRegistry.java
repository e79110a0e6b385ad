package app.camera;

import android.hardware.camera2.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide list of cameras, filled once by iDocCamApp.onCreate. entries are the cameras the
 * user can choose, with 1-based positions in the order normal, front, telephoto, ultra-wide.
 */
public class CameraRegistry {

    public static final CameraRegistry instance = new CameraRegistry();

    /** Order fixes the icons and the picker buttons. */
    public enum CameraType {normal, front, telephoto, ultraWide}

    public static class CameraEntry {
        public final Camera2Controller controller;
        public final CameraType type;
        /** 1-based position, as cam_position reports it. */
        public final int index;

        public CameraEntry(CameraControl controller, CameraType type, int index) {
            this.controller = (Camera2Controller) controller;
            this.type = type;
            this.index = index;
        }
    }

    public final List<CameraControl> cameras = new ArrayList<>();
    public final List<CameraEntry> entries = new ArrayList<>();
    public CameraManager cameraManager;
    public CameraControl telephotoCamera;
    public CameraControl ultraWideCamera;
}
