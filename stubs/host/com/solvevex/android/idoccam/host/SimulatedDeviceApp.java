/*
 * Stand-in for the device the app runs on: the app's own iDocCamApp, started on a device whose
 * camera service reports the simulated cameras (SimulatedCameras). Robolectric creates it for every
 * test (src/test/resources/robolectric.properties), so each test starts with a fresh CameraRegistry.
 */
package com.solvevex.android.idoccam.host;

import com.solvevex.android.idoccam.iDocCamApp;

public class SimulatedDeviceApp extends iDocCamApp {

    @Override
    public void onCreate() {
        // a new process: the free edition, and the cameras enumerated afresh
        setRunning(true);
        SimulatedCameras.install(this);
        SimulatedCameras.clearRegistry();
        super.onCreate();
    }
}
