/*
 * Keeps an eleven-entry list of encoded status strings, indexed 0x00 through 0x0A, which
 * CameraSettingsHandler returns for key_status queries and also reads back, taking entry 10 as the
 * camera position. The constructor reads the camera once and fills every entry. After that,
 * setValueAt rewrites entries when CameraSettingsHandler.setStatusValue reports an applied
 * setting, and update refreshes the focusing flag before joining the list. The cached parts
 * (afBits, continuousBits, focusingBits, focusPosition, wbAutoBits, wbValue, evIndex,
 * exposureLock) let one piece of a packed entry change while its other pieces are rebuilt from
 * their last values.
 */
package app.camera.settings;

import android.util.Log;

import app.camera.CameraParameters;
import app.camera.CameraParameters.AutoExposureMode;
import app.camera.CameraParameters.AutoFocusMode;
import app.camera.CameraParameters.FlashMode;
import app.camera.CameraParameters.FocusMode;
import app.camera.CameraParameters.AutoFocusState;
import app.camera.CameraParameters.ParameterKey;
import app.camera.CameraParameters.WhiteBalanceMode;
import app.camera.CameraRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StatusBuilder {

    public final String TAG = StatusBuilder.class.getSimpleName();
    public CameraParameters camera;

    /**
     * Position in this list is the status address, so entries are only replaced with set and never
     * added or removed after construction.
     */
    public ArrayList<String> statusValues;
    public String hardwareKeyStatus = "0000";
    public String exposureLock;
    public int evIndex;
    public String resolution;
    public boolean focusing;
    /**
     * Flag bits of entry 1, summed into its leading hex digit: 0x08 means focus mode disabled,
     * 0x04 continuous auto focus and 0x02 focusing in progress.
     */
    public int afBits;
    public int continuousBits;
    public int focusingBits;
    public int focusPosition;

    public int wbValue;
    public int wbAutoBits;

    public StatusBuilder(CameraParameters camera) {
        this.camera = camera;

        ArrayList<String> currentStatus = new ArrayList<>();

        // 00H hardware_key_status
        currentStatus.add(hardwareKeyStatus);

        // 01H hex auto_focus_mode | manual_focus_value (3 digits)
        boolean afMode = camera.getFocusMode() == FocusMode.disable;
        boolean conMode = camera.getAutoFocusMode() == AutoFocusMode.continuous;
        afBits = afMode ? 0x08 : 0x00;
        continuousBits = conMode ? 0x04 : 0x00;
        focusingBits = focusing ? 0x02 : 0x00;
        focusPosition = camera.getFocusProgress(ParameterKey.current);
        // With focus disabled, continuous on, not focusing and position 255, this gives "c" +
        // "0ff" = "c0ff".
        String s01 = Integer.toHexString(afBits + continuousBits + focusingBits);
        s01 = s01 + padHex(Integer.toHexString(focusPosition), 3);
        currentStatus.add(s01);

        // 02H binary flash_on_off

        FlashMode flashMode = camera.getFlashMode();

        int flashOnOff = (flashMode == FlashMode.on) ? 1 : 0;
        String s02 = flashOnOff > 0 ? "1" : "0";
        currentStatus.add(s02);

        // 03H binary exposure_lock | exposure_compensation
        String s03;
        exposureLock = camera.getAutoExposureMode() == AutoExposureMode.manual ? "1" : "0";

        // get min
        int s03min = camera.getExposureCompensation(ParameterKey.minimum);

        // Clamping the minimum to -7 matches the offset that CameraSettingsHandler.applySetting
        // uses for "ev", so both compute the same 1-based index.
        if(s03min < -7) s03min = -7;

        // index of the current ev relative to the clamped minimum
        evIndex = camera.getExposureCompensation(ParameterKey.current) - s03min + 1;

        // convert to hex
        String evBits = String.format(Locale.getDefault(), "%07d",
                        Integer.valueOf(Integer.toBinaryString(evIndex)));
        // The binary digits are read back as a decimal number only so that %07d pads them to seven
        // characters. For evIndex 8 that is "0001000": the lock bit plus "000" becomes the first
        // hex digit and "1000" the second, giving "08" when unlocked and "88" when locked.
        String highBits = exposureLock + evBits.substring(0, 3);
        String lowBits = evBits.substring(3, 7);
        s03 = Integer.toHexString(Integer.parseInt(highBits, 2)) + Integer.toHexString(Integer.parseInt(lowBits, 2));
        currentStatus.add(s03);

        // 04H camera_output_format
        resolution = camera.getPreviewSize();
        currentStatus.add(resolution);

        // 05H
        boolean faOnOff = false;
        String s05 = faOnOff ? "1" : "0";
        currentStatus.add(s05);

        // 06H hex wb_auto wb_value
        wbAutoBits = camera.getWhiteBalanceMode() == WhiteBalanceMode.auto ? 0x8000 : 0x0000;
        wbValue = camera.getColorTemperature(ParameterKey.current);
        // Auto white balance sets the top bit, so 5000 K gives 0x8000 + 0x1388 = "9388" in auto
        // and "1388" in manual.
        String s06 = Integer.toHexString(wbAutoBits + wbValue);
        String wbHex = padHex(s06, 4);
        currentStatus.add(wbHex);

        // 07H zoom
        String s07 = "0";
        currentStatus.add(s07);

        // 08H
        String s08 = "1";
        currentStatus.add(s08);

        // 09H integer bit_rate_restrain (units: bits/s)
        String s09 = "500000"; // default always
        currentStatus.add(s09);

        // 0AH cam_position
        currentStatus.add(getCameraPosition());

        // CameraSettingsHandler reads index 10 back as the camera position, so this list must hold
        // all eleven entries.
        statusValues = currentStatus;
    }

    /**
     * Refreshes the focusing flag from the camera and builds a semicolon-separated
     * string of the camera properties set by {@link #setValueAt(String, Object)}.
     *
     * @return The status string.
     */
    public String update() {
        AutoFocusState state = camera.getAutoFocusState();
        // rebuild 01H only when the focusing flag no longer matches the camera state
        if ((!focusing || state != AutoFocusState.focusing) && (focusing || state != AutoFocusState.idle)) {
            // The rebuild is skipped only when a cached focusing flag meets a focusing state, or a
            // cached idle flag meets an idle state; any other state value clears the flag.
            focusing = state.equals(AutoFocusState.focusing);
            focusingBits = focusing ? 0x02 : 0x00;
            String s01 = Integer.toHexString(afBits + continuousBits + focusingBits);
            s01 = s01 + padHex(Integer.toHexString(focusPosition), 3);
            statusValues.set(1, s01);
        }

        // "[0000, c0ff, 0]" becomes "[0000; c0ff; 0]" and then "0000;c0ff;0". Because the regex
        // removes every run of '-', '[', ']' and space, such characters are also dropped from
        // inside the values.
        return statusValues.toString().replace(",",";").replaceAll("[-\\[\\] ]+","");
    }

    /**
     * Sets the value of the given property in the status message.
     *
     * <p><b>Note:</b> This should be called after the actual camera is configured to
     * reflect the desired property!</p>
     *
     * @param key The key for the property.
     * @param value The value for the property.
     */
    public void setValueAt(String key, Object value) {
        String entry;
        // Values are written as given, so range checks must happen before the call, as in
        // applySetting. Keys "focus", "wb" and "ev" need a value whose text parses as an int,
        // otherwise parseInt throws.
        switch (key) {
            case ("focus_continue"): {
                continuousBits = "1".equals(value.toString()) ? 0x04 : 0x00;
                // Setting continuous mode also forces the focus-disabled bit on, whatever value is
                // passed.
                afBits = 0x08;
                entry = Integer.toHexString(afBits + continuousBits + focusingBits);
                entry = entry + padHex(Integer.toHexString(focusPosition), 3);
                statusValues.set(1, entry);
                break;
            }
            case ("focus"): {
                // A manual focus position clears the 0x08 bit while keeping the continuous and
                // focusing bits.
                focusPosition = Integer.parseInt(value.toString());
                afBits = 0x00; // manual focus command: always set focus_auto to off
                entry = Integer.toHexString(afBits + continuousBits + focusingBits);
                entry = entry + padHex(Integer.toHexString(focusPosition), 3);
                statusValues.set(1, entry);
                break;
            }
            case ("wb_auto"): {
                wbAutoBits = "1".equals(value.toString()) ? 0x8000 : 0x0000;
                entry = Integer.toHexString(wbAutoBits + wbValue);
                entry = padHex(entry, 4);
                statusValues.set(6, entry);
                break;
            }
            case ("wb"): {
                wbValue = Integer.parseInt(value.toString());
                entry = Integer.toHexString(wbAutoBits + wbValue);
                entry = padHex(entry, 4);
                statusValues.set(6, entry);
                break;
            }
            case ("focus_auto"): {
                // Any value other than "0", such as "1" or "2", turns the bit on.
                afBits = "0".equals(value.toString()) ? 0x00 : 0x08;
                entry = Integer.toHexString(afBits + continuousBits + focusingBits);
                entry = entry + padHex(Integer.toHexString(focusPosition), 3);
                statusValues.set(1, entry);
                break;
            }
            case ("hardware_key_status"): {
                hardwareKeyStatus = value.toString();
                statusValues.set(0, hardwareKeyStatus);
                break;
            }
            case ("ev"): {
                // The value is expected to be the 1-based index that applySetting receives, e.g. 8
                // for an ev of 0 when the minimum is -7.
                evIndex = Integer.parseInt(value.toString());

                entry = String.format(Locale.getDefault(), "%07d",
                        Integer.valueOf(Integer.toBinaryString(evIndex)));
                String highBits = exposureLock + entry.substring(0, 3);
                String lowBits = entry.substring(3, 7);
                entry = Integer.toHexString(Integer.parseInt(highBits, 2)) + Integer.toHexString(Integer.parseInt(lowBits, 2));
                statusValues.set(3, entry);
                break;
            }
            case ("ev_lock"): {
                // The text is prepended as the top binary digit, so it must be "0" or "1" for
                // parseInt with radix 2 to succeed.
                exposureLock = value.toString();

                entry = String.format(Locale.getDefault(), "%07d",
                        Integer.valueOf(Integer.toBinaryString(evIndex)));
                String highBits = exposureLock + entry.substring(0, 3);
                String lowBits = entry.substring(3, 7);
                entry = Integer.toHexString(Integer.parseInt(highBits, 2)) + Integer.toHexString(Integer.parseInt(lowBits, 2));
                statusValues.set(3, entry);
                break;
            }
            case ("zoom"): {
                statusValues.set(7, value.toString());
                break;
            }
            // "led" and "light_intensity" both overwrite the single flash entry, so the later call
            // wins.
            case ("led"): {
                statusValues.set(2, value.toString());
                break;
            }
            case ("light_intensity"): {
                statusValues.set(2, value.toString());
                break;
            }
            case ("codec"): {
                resolution = value.toString();
                statusValues.set(4, resolution);
                Log.d(TAG, "set Resolution " + resolution);
                break;
            }
            case ("bitrate"): {
                statusValues.set(9, value.toString());
                break;
            }
            case ("cam_position"): {
                statusValues.set(10, value.toString());
                break;
            }
            // Unknown keys leave the list unchanged but are still logged below.
            default: {
                break;
            }
        }
        Log.d("updateStatusByValue", statusValues.toString());
    }

    /**
     * Pads on the left only and never truncates: "ff" with length 3 gives "0ff", while a
     * five-digit hex string stays at five digits.
     */
    public final String padHex(String hex, int len) {
        // prepend zeros to meet defined string length
        StringBuilder sb = new StringBuilder(hex);
        while (sb.length() < len) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    public String getCameraPosition() {
        // Returns the 1-based position of the entry whose controller is this camera, or "1" when
        // none matches.
        List<CameraRegistry.CameraEntry> entries = CameraRegistry.instance.entries;
        for (int i = 0; i < entries.size(); i++ ) {
            CameraRegistry.CameraEntry entry = entries.get(i);
            // The match uses the controller's equals, so it depends on how CameraParameters
            // defines equality.
            if (!entry.controller.equals(camera)) {
                continue;
            }

            // Returns the entry's own index field, not the loop counter i.
            return String.valueOf(entry.index);
        }
        return "1";
    }
}
