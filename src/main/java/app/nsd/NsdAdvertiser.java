/*
 * Collects the device's cameras from CameraRegistry and turns each one into string key/value
 * entries (value ranges, capability bitmasks, resolution lists) in the info map, followed by fixed
 * device, software and stream-path entries. The constructor runs buildDeviceInfo once. That method
 * numbers the cameras 1, 2, … and calls addCameraCapabilities for each, which writes per-camera
 * keys suffixed "_N" from the second camera on and calls capabilitiesBitmask twice to fill the two
 * capability maps. Adding camera 1 also sets VideoQuality's default resolution and that camera's
 * preview size. NsdRegistrationListener sets and clears the registered flag.
 */
package app.nsd;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.nsd.NsdManager;
import android.util.Log;

import com.solvevex.android.idoccam.iDocCamApp;

import app.camera.CameraControl;
import app.camera.CameraParameters;
import app.camera.CameraRegistry;

import app.streaming.video.VideoQuality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NsdAdvertiser {
    public NsdManager nsdManager = null;
    public NsdManager.RegistrationListener registrationListener;
    /**
     * Key/value pairs describing the device, filled in place by buildDeviceInfo and
     * addCameraCapabilities; buildDeviceInfo returns this same map object.
     */
    public final HashMap<String, String> info;
    /**
     * Per-camera masks computed with multiple set to false, keyed remote_capabilities plus the
     * camera suffix.
     */
    public final HashMap<String, String> remoteCapabilities;
    /**
     * Uses the same keys as remoteCapabilities but holds the multiple=true masks, which are also
     * the values info stores under its capabilities keys.
     */
    public final HashMap<String, String> capabilities;
    /**
     * NsdRegistrationListener sets this to true when registration succeeds and to false when the
     * service is unregistered.
     */
    public boolean registered;
    /** The port the service is advertised on (the web server's). */
    public int port;
    public int registrationAttempts;


    public NsdAdvertiser() {
        info = new HashMap<>();
        remoteCapabilities = new HashMap<>();
        capabilities = new HashMap<>();
        registered = false;
        // A runtime failure while reading cameras or package info is only printed, so info keeps
        // whatever keys were added before the failure.
        try {
            buildDeviceInfo();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final HashMap<String, String> buildDeviceInfo() {

        int cameraCount = 0;
        CameraRegistry registry = CameraRegistry.instance;
        CameraControl normalCamera = null, frontCamera = null;
        // Positions 0 and 1 of the registry list are taken as the normal and front cameras; the
        // telephoto and ultra wide cameras come from their own registry fields.
        int size = registry.cameras.size();
        if (size > 0)
            normalCamera = registry.cameras.get(0);
        if (size > 1)
            frontCamera = registry.cameras.get(1);
        CameraControl ultraWideCamera = registry.ultraWideCamera;
        CameraControl telephotoCamera = registry.telephotoCamera;

        if (normalCamera != null) {
            // Cameras are numbered in the fixed order normal, front, telephoto, ultra wide, and
            // absent ones are skipped: with only normal and ultra wide present, ultra wide becomes
            // camera 2 and its type goes under cam_type_2.
            addCameraCapabilities(++cameraCount, normalCamera);
            info.put("cam_type", "Normal");

        }
        if (frontCamera != null) {
            addCameraCapabilities(++cameraCount, frontCamera);
            String suffix = "";
            if (cameraCount > 1) {
                suffix = "_" + cameraCount;
            }
            info.put("cam_type" + suffix, "Front");
        }
        if (telephotoCamera != null) {
            addCameraCapabilities(++cameraCount, telephotoCamera);
            String suffix = "";
            if (cameraCount > 1) {
                suffix = "_" + cameraCount;
            }
            info.put("cam_type" + suffix, "Telephoto");

        }
        if (ultraWideCamera != null) {
            addCameraCapabilities(++cameraCount, ultraWideCamera);
            String suffix = "";
            if (cameraCount > 1) {
                suffix = "_" + cameraCount;
            }
            info.put("cam_type" + suffix, "Ultra Wide");

        }
        info.put("camera_count", String.valueOf(cameraCount));
        info.put("device_name", android.os.Build.MODEL);
        info.put("system_name", "Android");
        info.put("sw_name", "iDocCam");
        info.put("model", android.os.Build.DEVICE);
        info.put("model_id", android.os.Build.MODEL);
        info.put("uuid", iDocCamApp.getUuid());
        info.put("h264_path", "/");
        info.put("mjpeg_path", "/?action=stream");
        info.put("mjpeg_port", "8080");

        String versionCode = "";
        Context context = iDocCamApp.appContext;
        PackageManager packageManager = context.getPackageManager();
        try {
            versionCode += packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int fwVersion = Integer.parseInt(versionCode);
        // fw_version is the app's version code plus 30, so version code 12 is stored as "42".
        fwVersion += 30;
        info.put("fw_version", String.valueOf(fwVersion));

        String versionName = "";
        context = iDocCamApp.appContext;
        packageManager = context.getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        info.put("sw_version", versionName);

        info.put("system_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
        info.put("revision", "1");
        Log.d("NSDService", "NSDInfo  : " + info.toString());
        return info;
    }

    public final void addCameraCapabilities(int index, CameraControl camera) {
        String suffix = "";
        // The first camera's keys have no suffix and later ones end in _2, _3 and so on, which
        // matches the cam_type keys written in buildDeviceInfo.
        if (index > 1) {
            suffix = "_" + index;
        }

        // white balance
        int minimumWB = camera.getColorTemperature(CameraParameters.ParameterKey.minimum);
        int maximumWB = camera.getColorTemperature(CameraParameters.ParameterKey.maximum);
        info.put("wb_range" + suffix, minimumWB + ";" + maximumWB);
        // Focus
        int minimumFocus = camera.getFocusProgress(CameraParameters.ParameterKey.minimum);
        int maximumFocus = camera.getFocusProgress(CameraParameters.ParameterKey.maximum);
        info.put("focus_range" + suffix, minimumFocus + ";" + maximumFocus);
        // exposure, clamped to -7..7 and shifted to start at 1
        int minEV = camera.getExposureCompensation(CameraParameters.ParameterKey.minimum);
        if (minEV <= -7)
            minEV = -7;

        int maxEV = camera.getExposureCompensation(CameraParameters.ParameterKey.maximum);
        if (maxEV >= 7)
            maxEV = 7;

        // Shifting by 1 - minEV makes the range start at 1 and keeps its width. Device limits
        // -12..12 clamp to -7..7, giving offset 8 and "1;15"; limits -3..3 give offset 4 and
        // "1;7".
        int offset = 1 - minEV;
        minEV = offset + minEV;
        maxEV = offset + maxEV;
        info.put("ev_range" + suffix, minEV + ";" + maxEV);

        // capabilities
        String remoteCapabilitiesStr = capabilitiesBitmask(camera, false);
        String capabilitiesStr = capabilitiesBitmask(camera, true);
        info.put("capabilities" + suffix, capabilitiesStr);
        remoteCapabilities.put("remote_capabilities" + suffix, remoteCapabilitiesStr);
        capabilities.put("remote_capabilities" + suffix, capabilitiesStr);

        // resolution list
        ArrayList<String> resolutionList = new ArrayList<>(camera.getSupportedSizes());
        Log.d("NSDService", resolutionList.toString());
        String[] resolutionArray = {"1920x1080", "1600x1200", "1280x720", "1024x768", "960x720", "720x480", "640x360"};
        List<String> nsdResolutions = new ArrayList<>(Arrays.asList(resolutionArray));
        // retainAll keeps the camera's own order, so the list holds only the fixed-set sizes this
        // camera supports, in getSupportedSizes order.
        resolutionList.retainAll(nsdResolutions);

        // The default is the last retained size in that order, which need not be the smallest. For
        // example, supported sizes 1920x1080, 1280x720, 800x600, 640x360 retain three and pick
        // 640x360.
        String defaultResolution = resolutionList.get(resolutionList.size() - 1);
        String[] sizes = defaultResolution.split("x");

        // Only camera 1 sets the global default video resolution and its own preview size.
        if (index == 1) {
            VideoQuality.setDefaultResolution(Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
            camera.setPreviewSize(defaultResolution);
            Log.d("NSDService", "setDefaultVideoQuality:  " + sizes[0] + "x" + sizes[1]);
        }
        StringBuilder resolutions = new StringBuilder();
        for (int i = 0; i < resolutionList.size(); i++) {
            resolutions.append(resolutionList.get(i));
            if (i != resolutionList.size() - 1)
                resolutions.append(",");
        }
        info.put("h264_resolution_list" + suffix, resolutions.toString());
        info.put("mjpeg_resolution_list" + suffix, resolutions.toString());

        // The light and zoom ranges are stored as 0;0 regardless of the camera.
        info.put("light_range" + suffix, "0" + ";" + "0");
        info.put("zoom_range" + suffix, "0" + ";" + "0");
    }

    public final String capabilitiesBitmask(CameraParameters camera, boolean multiple) {
        int mask = 0;
        // Each bit is added at most once, so the sum equals a bitwise OR. With multiple true, a
        // zoom ratio above 1, flash, autofocus, exposure compensation and a single camera, the
        // mask is 1+2+4+8+256+2048+4096 = 6415; the same camera with multiple false gives 256+4096
        // = 4352.
        mask += camera.getZoomRatio(CameraParameters.ParameterKey.maximum) > 1 && multiple ? 1 << 0 : 0; //zoom
        mask += camera.isFlashSupported() && multiple ? 1 << 1 : 0; //light
        mask += camera.isFlashSupported() && multiple ? 1 << 2 : 0; //torch
        mask += camera.isAutoFocusSupported() && multiple ? 1 << 3 : 0; //auto
        mask += camera.isAutoExposureLockSupported() && multiple ? 1 << 4 : 0; //auto
        mask += camera.isColorCorrectionSupported() && multiple ? 1 << 5 : 0; //auto
        mask += 0; //digital zoom
        mask += 0; //still capture
        mask += camera.isExposureCompensationSupported() ? 1 << 8 : 0; //manual exposure
        mask += 0; //no more large-size frame
        mask += 0; // disable xu control
        mask += multiple ? 1 << 11 : 0; // show camera info popover
        mask += !camera.hasMultipleCameras() ? 1 << 12 : 0;// disable multi light with single camera
        return String.valueOf(mask);
    }
}
