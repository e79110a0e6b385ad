/*
 * Stand-in for the device the app runs on: the app's own iDocCamApp, started on a device whose
 * camera service reports the simulated cameras (SimulatedCameras). Robolectric creates it for every
 * test (src/test/resources/robolectric.properties), so each test starts with a fresh CameraRegistry.
 * Like the system, it starts the manifest's content providers (FirebaseInitProvider) before onCreate.
 */
package com.solvevex.android.idoccam.host;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;
import com.solvevex.android.idoccam.iDocCamApp;

import org.robolectric.Robolectric;

public class SimulatedDeviceApp extends iDocCamApp {

    @Override
    public void onCreate() {
        // a new process: the free edition, no FirebaseApp yet, and the cameras enumerated afresh
        setRunning(true);
        FirebaseApp.clearInstancesForTest();
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        SimulatedCameras.install(this);
        SimulatedCameras.clearRegistry();
        super.onCreate();
    }
}
