package app.camera;

import java.util.List;

/**
 * The camera settings that the settings handler, the status string, the popovers and the service
 * advertisement read and change, independent of the camera API behind them.
 */
public interface CameraParameters {

    /** Which value of a ranged parameter is asked for. */
    enum ParameterKey {current, minimum, maximum, defaults}

    /** enable means manual focus is engaged (autofocus off). */
    enum FocusMode {enable, disable, unknown}

    enum AutoFocusMode {once, continuous, unknown}

    /** manual means the exposure is locked. */
    enum AutoExposureMode {auto, manual, unknown}

    enum WhiteBalanceMode {auto, manual, unknown}

    enum FlashMode {on, off, unknown}

    enum LensFacing {front, back, external, unknown}

    enum AutoFocusState {idle, focusing}

    void setFocusPosition(int progress);

    void setColorTemperature(int temperature);

    FlashMode getFlashMode();

    FocusMode getFocusMode();

    AutoFocusMode getAutoFocusMode();

    void setAutoFocusMode(AutoFocusMode autoFocusMode);

    void setManualFocusMode(FocusMode focusMode);

    void setFlashMode(FlashMode flashMode);

    void startAutoFocus();

    void setWhiteBalanceMode(WhiteBalanceMode whiteBalanceMode);

    WhiteBalanceMode getWhiteBalanceMode();

    float getFieldOfView();

    /** The focal length in mm; maximum picks the longest of the lens's available ones. */
    float getFocalLength(ParameterKey key);

    /** "WxH", or "" before a size is chosen. */
    String getPreviewSize();

    void setPreviewSize(String previewSize);

    /** "WxH" strings, largest area first. */
    List<String> getSupportedSizes();

    boolean hasMultipleCameras();

    LensFacing getLensFacing();

    boolean isAutoFocusSupported();

    boolean isAutoExposureLockSupported();

    boolean isManualFocusSupported();

    boolean isExposureSupported();

    boolean isExposureCompensationSupported();

    boolean isFlashSupported();

    boolean isColorCorrectionSupported();

    boolean isTouchFocusSupported();

    float getZoomRatio(ParameterKey key);

    void setAutoExposureMode(AutoExposureMode autoExposureMode);

    void setExposureCompensation(int exposureCompensation);

    AutoFocusState getAutoFocusState();

    /** Focus slider position, 150..450. */
    int getFocusProgress(ParameterKey key);

    /** White balance slider value, 2500..12000. */
    int getColorTemperature(ParameterKey key);

    int getExposureCompensation(ParameterKey key);

    AutoExposureMode getAutoExposureMode();
}
