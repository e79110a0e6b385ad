package app.camera.settings;

import android.util.Range;

import com.solvevex.android.idoccam.iDocCamApp;

import app.camera.CameraParameters;
import app.camera.CameraParameters.AutoExposureMode;
import app.camera.CameraParameters.AutoFocusMode;
import app.camera.CameraParameters.FlashMode;
import app.camera.CameraParameters.FocusMode;
import app.camera.CameraParameters.WhiteBalanceMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centralized control of camera hardware settings.
 * <p>
 * This class tracks the parameters that have been set, checks them against the
 * ranges supported by the camera, and synchronizes access to the camera service.
 */
public class CameraSettingsHandler {
    /**
     * Callback handler for a settings change
     */
    public interface StatusListener {
        /**
         * Called after each status value change made through setStatusValue.
         */
        void sendStatus();
    }

    /**
     * Range of all possible binary states
     */
    public final Range<Integer> binaryRange = Range.create(0, 1);
    public CameraParameters cameraService;
    public StatusListener statusListener;


    public StatusBuilder statusHelper;

    public HashMap<String, String> properties;
    public final List<List<String>> resolutionLists = new ArrayList<>();

    public int statusFlags;
    public Range<Integer> cameraPositionRange;


    /**
     * When set, the next key_status query clears it and resets hardware_key_status to "0000", so a
     * key press is reported once.
     */
    public boolean hardwareKeyPending = false;

    /**
     * Full constructor.
     *
     * @param cameraService The camera service that will be controlled
     */

    public CameraSettingsHandler(CameraParameters cameraService) {
        // Rejects a null service before any field is assigned; every later call uses cameraService
        // without a null check.
        if (cameraService == null) {
            throw new RuntimeException("Null Camera Service");
        }
        synchronized (this) {
            this.cameraService = cameraService;
            statusHelper = new StatusBuilder(cameraService);
        }
    }

    /**
     * Handles a property command and writes the result, including its "Status",
     * into the given JSON object.
     *
     * @param json The JObject instance in which json will be returned
     * @param key  The name of the property to put
     * @param value The value of the property to put
     * @throws JSONException Thrown if the inputs are not valid
     */
    public void putProperty(JSONObject json, String key, Object value) throws JSONException {
        // Status codes written here are 0 for success, 2 when the resolution list can't be
        // resolved, 3 for an unknown key and 4 for a rejected value.
        switch (key) {
            case "expect_resolution": {
                json.put("expect_resolution", value);
                break;
            }
            case "do_focus": //single auto focus call
            case "focus_continue": //close or open  Auto focus calling automatically
            case "light_mode": //AE mode normal flash
            case "led": //Torch Mode
            case "light_intensity":
            case "focus_auto": //close or open Auto focus On/Off
            case "focus": //set focus value
            case "wb_auto": //AWB mode
            case "wb": //WB value
            case "ev_lock": //Exposure mode
            case "ev": { //Ev compensation
                // While the app is running, only led and light_intensity are applied; the other
                // keys report Status 0 without touching the camera.
                if (iDocCamApp.isRunning() && !key.equals("led") && !key.equals("light_intensity")) {
                    json.put("Status", 0);
                    break;
                }
                // parseInt throws NumberFormatException for a value that is not an integer string;
                // that exception is not caught here.
                if (applySetting(key, Integer.parseInt(value.toString()))) {
                    json.put(key, value);
                    // Keeps a Status already present in json rather than overwriting it.
                    if (!json.has("Status")) {
                        json.put("Status", 0);
                    }
                    break;
                }
                json.put("Status", 4);
                break;
            }
            case "switch_cam":
            case "cam_position": {
                int camPosition = 0;

                if (!(value instanceof Integer)) {
                    json.put("Status", 4);
                    break;
                }

                camPosition = Integer.parseInt(value.toString());
                if (key.equals("switch_cam")) {
                    if (camPosition != 1) {
                        json.put("Status", 4);
                        break;
                    }
                    // switch_cam only accepts 1; the reported position is 1 when the current lens
                    // faces front and 2 otherwise.
                    camPosition = cameraService.getLensFacing().equals(CameraParameters.LensFacing.front) ? 1 : 2;
                } else  {
                    if (!cameraPositionRange.contains(camPosition)) {
                        json.put("Status", 4);
                        break;
                    }
                }

                String currentResolution = cameraService.getPreviewSize();
                // Positions are 1-based, so position 1 reads resolutionLists index 0.
                List<String> resolutions = resolutionLists.get(camPosition - 1);
                if (!resolutions.contains(currentResolution)) {
                    // fall back to the last resolution listed for this camera
                    currentResolution = resolutions.get(resolutions.size() - 1);
                }

                // Only the response is filled in here; this method does not change the camera or
                // the status list.
                json.put("cam_position", camPosition);
                json.put("resolution", currentResolution);
                json.put("Status", 0);
                break;
            }
            case "resolution":
            case "codec": {
                if (iDocCamApp.isRunning()) {
                    json.put("Status", 0);
                    break;
                }
                List<String> statusList = statusHelper.statusValues;
                if (statusList.size() >= 10) {

                    // Entry 10 is the slot setValueAt writes for cam_position; it picks the
                    // 1-based resolution list.
                    int camPosition = Integer.parseInt(statusList.get(10));
                    if (resolutionLists.size() >= camPosition) {
                        List<String> resolutions = resolutionLists.get(camPosition - 1);
                        int maxResolutions = resolutions.size();

                        int resolution = -1;

                        // For codec the value is taken directly as a 1-based resolution number.
                        // For resolution the string is matched against the list; if nothing
                        // matches, resolution stays -1 and is rejected below.
                        if ("codec".equals(key)) {
                            resolution = Integer.parseInt(value.toString());
                        } else {
                            // Strips quotes so a JSON-quoted string such as "\"1920x1080\""
                            // matches a list entry.
                            value = value.toString().replace("\"", "");
                            for (int i = 0; i < maxResolutions; i++) {
                                if (resolutions.get(i).equals(value)) {
                                    resolution = (i + 1);
                                    break;
                                }
                            }
                        }
                        // Accepts 0 through maxResolutions, e.g. 0..3 for a list of three; codec
                        // 0 leaves the resolution unchanged.
                        if (resolution > maxResolutions || resolution < 0) {
                            json.put("Status", 4);
                            break;
                        }
                        json.put("Status", 0);
                        json.put("codec", resolution);
                        break;
                    }
                }
                // Reached when the status list is too short or the position is beyond
                // resolutionLists.
                json.put("Status", 2);
                break;
            }
            case "auto_report": { //Auto report status mode true or false
                // Accepted without writing any Status.
                break;
            }
            case "key_lock": { //hardware key lock UVC ctrl
                break;
            }
            case "info": { //query camera info
                // Integer.equals is true only for an Integer 1; a Long 1 or the string "1" is
                // rejected.
                if (!value.equals(1)) {
                    json.put("Status", 4);
                    break;
                }
                for (String k : properties.keySet()) {
                    Object v;
                    // Keys containing "resolution_list" hold comma-separated text and are returned
                    // as JSON arrays.
                    if (k.contains("resolution_list")) {
                        JSONArray array = new JSONArray();
                        for (String s : splitToList(properties.get(k))) {
                            array.put(s);
                        }
                        v = array;
                    } else {
                        v = properties.get(k);
                    }
                    json.put(k, v);
                }
                json.put("Status", 0);
                break;
            }
            case "key_status": { //hardware key status clear query command
                if (!value.equals(1)) {
                    json.put("Status", 4);
                    break;
                }
                // update() refreshes the focusing flag from the camera before building the string.
                json.put(key, statusHelper.update());
                json.put("Status", 0);
                if(hardwareKeyPending)
                {
                    hardwareKeyPending = false;
                    setStatusValue("hardware_key_status", "0000"); // reset hardware key status
                }
                break;
            }
            default: {
                json.put("Status", 3); // unsupported
                break;
            }
        }
    }

    /**
     * Directly set a value in the camera status list and notify the listener.
     * @param key  The name of the status value to set
     * @param value Value to set
     */
    public void setStatusValue(String key, Object value) {
        // The listener is notified on every call, even when the value is unchanged.
        statusHelper.setValueAt(key, value);
        if (statusListener != null) {
            statusListener.sendStatus();
        }
    }

    /**
     * Apply a camera setting.
     *
     * @param key The parameter that will be set
     * @param value The new status of the parameter
     * @return True if the operation succeeded. False is returned if the operation
     * is not supported or if the input is not allowed.
     */
    public boolean applySetting(String key, int value) {
        // Synchronizes on this, the same monitor as the constructor and getCameraService, so
        // settings are applied one at a time.
        CameraParameters.ParameterKey minimum = CameraParameters.ParameterKey.minimum;
        CameraParameters.ParameterKey maximum = CameraParameters.ParameterKey.maximum;

        synchronized (this) {

            switch (key) {
                case "do_focus": { //single auto focus call
                    cameraService.startAutoFocus();
                    return true;
                }
                case "focus_continue": { //close or open  Auto focus calling automatically
                    AutoFocusMode autoFocusMode;
                    if (cameraService.isAutoFocusSupported()) {
                        // Binary settings accept only 0 or 1; 1 selects continuous focus.
                        if (!binaryRange.contains(value)) {
                            return false;
                        }
                        autoFocusMode = value == 1 ?
                                AutoFocusMode.continuous : AutoFocusMode.once;
                        cameraService.setAutoFocusMode(autoFocusMode);
                        setStatusValue(key, value);
                        return true;
                    }
                    return false;
                }
                case "light_intensity":
                case "led":
                // All three keys drive the same flash mode, with 1 meaning on.
                case "light_mode": { //set FlashMode (on/off) / Torch
                    FlashMode flashMode;
                    if (cameraService.isFlashSupported()) {
                        if (!binaryRange.contains(value)) {
                            return false;
                        }
                        flashMode = value == 1 ? FlashMode.on : FlashMode.off;
                        cameraService.setFlashMode(flashMode);
                        setStatusValue(key, value);
                        return true;
                    }
                    return false;
                }
                case "focus_auto": { //close or open Auto focus On/Off
                    // reports success even when focus is not supported
                    FocusMode focusMode;
                    if (cameraService.isManualFocusSupported()) {
                        // Value 0 enables focus, and any other value disables it; no range check
                        // is made.
                        focusMode = value == 0 ? FocusMode.enable : FocusMode.disable;
                        cameraService.setManualFocusMode(focusMode);
                        setStatusValue(key, value);
                    }
                    return true;
                }
                case "focus": { //set focus value
                    if (cameraService.isManualFocusSupported()) {
                        // Range.contains is inclusive, so both camera limits are accepted.
                        Range<Integer> focusRange = Range.create(cameraService.getFocusProgress(minimum), cameraService.getFocusProgress(maximum));
                        if (!focusRange.contains(value)) {
                            return false;
                        }
                        cameraService.setFocusPosition(value);
                        setStatusValue(key, value);
                        return true;
                    }
                    return false;
                }
                case "wb_auto": { //AWB mode
                    WhiteBalanceMode wbMode;
                    if (cameraService.isColorCorrectionSupported()) {
                        if (!binaryRange.contains(value)) {
                            return false;
                        }
                        // 1 selects auto white balance, 0 manual.
                        wbMode = value == 0 ? WhiteBalanceMode.manual : WhiteBalanceMode.auto;
                        cameraService.setWhiteBalanceMode(wbMode);
                        setStatusValue(key, value);
                        return true;
                    }
                    return false;
                }
                case "wb": { //WB value
                    if (cameraService.isColorCorrectionSupported()) {
                        Range<Integer> wbRange = Range.create(cameraService.getColorTemperature(minimum), cameraService.getColorTemperature(maximum));
                        if (!wbRange.contains(value)) {
                            return false;
                        }
                        cameraService.setColorTemperature(value);
                        setStatusValue(key, value);
                        return true;
                    }
                    return false;
                }
                case "ev_lock": { //Exposure mode
                    AutoExposureMode exMode;
                    if (cameraService.isAutoExposureLockSupported()) {
                        if (!binaryRange.contains(value)) {
                            return false;
                        }
                        // 1 locks exposure by switching to manual mode.
                        exMode = value == 1 ?
                                AutoExposureMode.manual :
                                AutoExposureMode.auto;
                        cameraService.setAutoExposureMode(exMode);
                        setStatusValue(key, value);
                        return true;
                    } else {
                        return false;
                    }
                }
                case "ev": { //Ev compensation
                    if (cameraService.isExposureSupported()) {
                        int lower = cameraService.getExposureCompensation(minimum);
                        int upper = cameraService.getExposureCompensation(maximum);

                        // Clamps to -7..7 and shifts so the lowest value becomes 1. For a camera
                        // range of -12..12 the offset is 8, accepted values are 1..15, 1 sets -7
                        // and 8 sets 0. This matches evIndex in StatusBuilder.
                        if (lower < -7) {
                            lower = -7;
                        } if(upper > 7) {
                            upper = 7;
                        }
                        int offset = 1 - lower;
                        Range<Integer> range = Range.create(lower + offset, upper + offset);
                        if (!range.contains(value)) {
                            return false;
                        }
                        cameraService.setExposureCompensation(value - offset);
                        setStatusValue(key, value);
                        return true;
                    }
                    return false;
                }
                default: {
                    return false;
                }
            }
        }
    }

    public CameraParameters getCameraService() {
        synchronized (this) {
            return cameraService;
        }
    }

    /**
     * Null gives an empty list. String.split drops trailing empty strings, so "a,b," gives [a, b],
     * while "" gives one empty entry.
     */
    public final List<String> splitToList(String s) {
        if(s == null) return new ArrayList<>();
        String[] array = s.split(",");
        return new ArrayList<>(Arrays.asList(array));
    }
}
