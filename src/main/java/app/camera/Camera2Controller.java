/*
 * Wraps one Camera2 device behind the app's CameraControl interface: it opens the camera, holds a
 * single preview CaptureRequest.Builder, and turns each setter into a builder change followed by a
 * new repeating request. The constructor reads static CameraCharacteristics (field of view, zoom
 * limit, focus range). openCamera sets the SurfaceTexture and starts the background thread before
 * deviceStateCallback builds the preview request and session. The getters mostly read
 * lastCaptureResult, which captureCallback refreshes from each result. A one-permit semaphore
 * orders opening, closing and request submission; the permit taken in openCamera is handed to the
 * device callback to release.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.camera.CameraParameters.AutoExposureMode;
import app.camera.CameraParameters.AutoFocusMode;
import app.camera.CameraParameters.AutoFocusState;
import app.camera.CameraParameters.FlashMode;
import app.camera.CameraParameters.FocusMode;
import app.camera.CameraParameters.ParameterKey;
import app.camera.CameraParameters.WhiteBalanceMode;

/**
 * The setters write into the shared requestBuilder, so a later applyRepeatingRequest sends every
 * earlier change along with the new one.
 */
public class Camera2Controller extends CameraControl {

    private static final String TAG = "ICAndroidCamera2";

    /**
     * One permit. openCamera takes it and deviceStateCallback gives it back, so closeCamera,
     * applyRepeatingRequest and the focus methods wait until the device has either opened or
     * failed.
     */
    public Semaphore cameraLock = new Semaphore(1);

    /**
     * Builder made from TEMPLATE_PREVIEW in onOpened. It is null until then, so calling any setter
     * before the camera opens dereferences null.
     */
    public CaptureRequest.Builder requestBuilder;
    public CameraCaptureSession captureSession;
    public CameraDevice cameraDevice;

    public ImageReader imageReader;
    public SurfaceTexture surfaceTexture;
    /**
     * Remembers whether the last autofocus choice was continuous (true) or one-shot (false).
     * setManualFocusMode and the touch-focus completion read it to restore that mode after manual
     * or tapped focus.
     */
    public boolean continuousFocus =true;

    public CameraCharacteristics cameraCharacteristics;
    /**
     * Set from the background handler by captureCallback, and cleared by closeCamera. While it is
     * null, each getter returns its own default instead of the device's state.
     */
    public CaptureResult lastCaptureResult;
    /**
     * Last request submitted as repeating by applyRepeatingRequest.
     */
    public CaptureRequest currentRequest;

    public Size previewSize;
    public String mCameraId;

    /**
     * Both focus values are in diopters (1/metres), so the nearest focus is the larger number. A
     * minimum of 0 marks a fixed-focus lens.
     */
    public Float minFocusDistance; //最近对焦距离
    public Float hyperFocalDistance; //远焦
    /**
     * Slider position in the 150–450 range from getFocusProgress. It stays 0 until
     * setFocusPosition has run once.
     */
    public int focusProgress; //当前焦点进度

    /**
     * Slider value in 2500–12000, not Kelvin. The gains are computed from 14500 minus this value.
     */
    public int colorTemperature; //白平衡

    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    /**
     * Maps a display rotation constant to a degree value, filled in once by the static block.
     */
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    public int sensorOrientation;   //方向偏差
    public Float maxZoom;
    public Float fieldOfView;
    public boolean hasMultipleCameras;

    /**
     * Cache filled on the first getSupportedSizes call that finds a size, largest area first.
     */
    public ArrayList<String> supportedSizes = new ArrayList<>();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Every value derived here, apart from hasMultipleCameras and the characteristics themselves,
     * is assigned only when both the physical sensor size and the focal lengths are reported.
     * Otherwise maxZoom, the focus distances and fieldOfView stay null, and sensorOrientation and
     * colorTemperature stay 0.
     */
    public Camera2Controller(CameraManager manager, String cameraId) {

        mCameraId = cameraId;

        try {
            hasMultipleCameras = manager.getCameraIdList().length > 1;

            //获取当前camera配置
            cameraCharacteristics = manager.getCameraCharacteristics(cameraId);
            Integer orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

            SizeF sensorSize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            float[] focalLength = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            // 计算视角
            if (sensorSize != null && focalLength != null) {
                float w = sensorSize.getWidth();
                float h = sensorSize.getHeight();
                // Horizontal angle = 2·atan(width / (2·focal)), using the first listed focal
                // length. For example, a 6.17 mm wide sensor with a 4.0 mm lens gives
                // 2·atan(0.771) ≈ 1.315 rad ≈ 75.3°.
                float horizontal = (float) (2 * Math.atan(w / (focalLength[0] * 2)));
                float vertical = (float) (2 * Math.atan(h / (focalLength[0] * 2)));
                fieldOfView = RAD2DEG * horizontal;

                maxZoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                if(maxZoom!=null){

                    Log.d(TAG,"maxZoom : "+maxZoom);
                }


                if (orientation != null)
                    sensorOrientation = orientation;

                Log.d(TAG,"SensorOrientation : "+sensorOrientation);

                Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                boolean isFront = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;

                Log.d(TAG,"isFront : "+isFront);

                minFocusDistance = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                hyperFocalDistance = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);

                Log.d(TAG,"maxF :"+hyperFocalDistance+"  minF :"+minFocusDistance);
                // 设置默认值
                colorTemperature = getColorTemperature(CameraParameters.ParameterKey.defaults);
            }


        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    // 当打开相机被调用
    public final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        // Runs on backgroundHandler. surfaceTexture must already be set by openCamera. The finally
        // block returns the permit on every path, including a runtime exception such as an empty
        // size list.
        @Override
        public void onOpened(CameraDevice camera) {

            // 获取camera实例
            Log.d(TAG,"onOpened");
            cameraDevice = camera;

            try{

                // 创建预览 CaptureRequest
                requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                // 预览输出surface
                Surface previewSurface = new Surface(surfaceTexture);

                // Index 0 is the largest-area size, because getSupportedSizes sorts by area in
                // descending order. If the list is empty, get(0) throws.
                Size imageSize = Size.parseSize(getSupportedSizes().get(0));
                // The reader is kept across reopening unless closeCamera has closed it and set it
                // to null.
                if (imageReader == null)
                    imageReader = ImageReader.newInstance(imageSize.getWidth(), imageSize.getHeight(), ImageFormat.JPEG, 1);

                //关注surface
                requestBuilder.addTarget(previewSurface);

                // Collect all surfaces we want to render to.
                List<Surface> surfaces = Arrays.asList(previewSurface, imageReader.getSurface());

                //创建相机会话
                cameraDevice.createCaptureSession(surfaces, new SessionStateCallback(Camera2Controller.this), null);

            }
            catch (CameraAccessException e){
                e.printStackTrace();
            }
            finally {
                // 释放锁
                cameraLock.release();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {

            Log.d(TAG,"onDisconnected");

            // The device is closed. When this comes instead of onOpened, the permit openCamera took
            // is returned so a waiting open or close does not block.
            camera.close();
            if (cameraDevice == null)
                cameraLock.release();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.d(TAG,"onError");

            camera.close();
            // As in onDisconnected: a null cameraDevice means onOpened never ran, so the permit
            // from openCamera is still held and must be released here.
            if (cameraDevice == null)
                cameraLock.release();
            cameraDevice = null;
        }
    };


    /**
     * Manual Focus：使用期望的焦点距离
     */

    @Override
    public void setFocusPosition(int progress){

        // A first call made while autofocus is still active only switches to manual focus and
        // returns, so the progress value is applied on the next call.
        if(!isManualFocusSupported())
            return;

        if (getFocusMode().equals(CameraParameters.FocusMode.disable)) {
            setManualFocusMode(CameraParameters.FocusMode.enable);
            return;
        }

        // 该值为屈光度，单位 Diopters (1/meters)，例如0.5意味着焦点距离2米

        float maxFocus = hyperFocalDistance;
        float minFocus = minFocusDistance;

        // Linear map of progress 150..450 onto the diopter span, with 300 matching that slider
        // width. For example, with hyperfocal 0.2 and minimum 10.0, progress 150 gives 0.2 (far)
        // and progress 450 gives 0.2 + 9.8/300·300 = 10.0 (nearest).
        float focusDiopters = (maxFocus+Math.abs(minFocus-maxFocus)/ 300 * (progress - getFocusProgress(CameraParameters.ParameterKey.minimum)));
        requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDiopters);

        applyRepeatingRequest();
        focusProgress = progress;
    }
    /**
     * Only changes the gains in the builder. They replace automatic white balance once
     * setWhiteBalanceMode has switched AWB off and color correction to TRANSFORM_MATRIX.
     */
    @Override
    public void setColorTemperature(int temperature) {
        requestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, temperatureToGains(14500 - temperature));
        applyRepeatingRequest();
        colorTemperature = temperature;
    }



    /**
     * Approximately 180/π, used to turn radians into degrees.
     */
    private final static float RAD2DEG = 57.3F;



    /**
     * Only torch counts as on. With no result yet the answer is off, and it is unknown when the
     * result lacks the key.
     */
    @Override
    public FlashMode getFlashMode() {

        FlashMode flashMode = FlashMode.off;
        if (lastCaptureResult == null)
            return flashMode;

        Integer flash = lastCaptureResult.get(CaptureResult.FLASH_MODE);
        if (flash == null)
            return CameraParameters.FlashMode.unknown;

        if (flash == CaptureResult.FLASH_MODE_TORCH)
            flashMode = FlashMode.on;

        return flashMode;
    }

    /**
     * Here enable means manual focus, which is autofocus mode OFF. Every other AF mode, and the
     * state before any result arrives, reports disable.
     */
    @Override
    public CameraParameters.FocusMode getFocusMode() {
        FocusMode focusMode = FocusMode.disable;
        if (lastCaptureResult == null)
            return focusMode;

        Integer focus = lastCaptureResult.get(CaptureResult.CONTROL_AF_MODE);
        if (focus == null)
            return CameraParameters.FocusMode.unknown;

        if(focus == CaptureResult.CONTROL_AF_MODE_OFF)
            focusMode = FocusMode.enable;

        return focusMode;
    }

    /**
     * Only AF_MODE_AUTO reports once. OFF, continuous modes and a missing result all report
     * continuous.
     */
    @Override
    public AutoFocusMode getAutoFocusMode() {
        AutoFocusMode autoFocusMode = AutoFocusMode.continuous;
        if (lastCaptureResult == null)
            return autoFocusMode;

        Integer focus = lastCaptureResult.get(CaptureResult.CONTROL_AF_MODE);
        if (focus == null)
            return CameraParameters.AutoFocusMode.unknown;

        if (focus.equals(CameraMetadata.CONTROL_AF_MODE_AUTO))
            autoFocusMode = AutoFocusMode.once;

        return autoFocusMode;
    }

    @Override
    public void setAutoFocusMode(AutoFocusMode autoFocusMode) {

        Log.d(TAG,"setAutoFocusMode "+autoFocusMode.toString());

        boolean once = autoFocusMode.equals(AutoFocusMode.once);
        int mode = once ? CaptureRequest.CONTROL_AF_MODE_AUTO : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;

        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, mode);
        applyRepeatingRequest();
        // Stored after submitting so that manual focus and touch focus can later return to the
        // mode chosen here.
        continuousFocus = !once;

    }

    @Override
    public void setManualFocusMode(CameraParameters.FocusMode focusMode) {

        Log.d(TAG,"setManualFocusMode "+focusMode.toString());

        int mode;
        // Leaving manual focus goes back to whichever autofocus mode setAutoFocusMode last chose.
        if (focusMode.equals(FocusMode.enable))
            mode = CaptureRequest.CONTROL_AF_MODE_OFF;
        else
            mode = continuousFocus ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE : CaptureRequest.CONTROL_AF_MODE_AUTO;

        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, mode);
        applyRepeatingRequest();
    }

    @Override
    public void setFlashMode(FlashMode flashMode) {

        int mode = CaptureResult.FLASH_MODE_OFF;

        if(flashMode.equals(FlashMode.on))
            mode = CaptureResult.FLASH_MODE_TORCH;

        requestBuilder.set(CaptureRequest.FLASH_MODE, mode);
        applyRepeatingRequest();
    }
    /**
     * Sends START in one capture and IDLE in a second, so the trigger fires once and the builder
     * is left at IDLE. Otherwise the repeating request would keep restarting the focus scan.
     */
    @Override
    public void startAutoFocus() {
        try {
            cameraLock.acquire();
            if( requestBuilder != null && captureSession != null) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);

                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);
                Log.d(TAG,"AF_TRIGGER_START");
            }
        }
        catch (CameraAccessException e) {
            e.printStackTrace();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        finally {
            cameraLock.release();
        }

    }

    /**
     * Any mode other than auto is treated as manual. It uses the stored slider value, so the last
     * setColorTemperature choice survives switching modes.
     */
    @Override
    public void setWhiteBalanceMode(WhiteBalanceMode whiteBalanceMode) {

        //设置white balance mode  修改 COLOR_CORRECTION_GAINS
        if (!whiteBalanceMode.equals(WhiteBalanceMode.auto)) {
            requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
            requestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);

            int gainTemperature = 14500 - colorTemperature;
            requestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, temperatureToGains(gainTemperature));
        } else {
            requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
        }

        applyRepeatingRequest();
    }

    @Override
    public WhiteBalanceMode getWhiteBalanceMode() {
        WhiteBalanceMode whiteBalanceMode = WhiteBalanceMode.auto;
        if (lastCaptureResult == null)
            return whiteBalanceMode;

        Integer awb = lastCaptureResult.get(CaptureResult.CONTROL_AWB_MODE);
        if (awb == null)
            return WhiteBalanceMode.unknown;

        // Every AWB mode other than AUTO, including OFF and the preset modes, reports manual.
        if (!awb.equals(CaptureResult.CONTROL_AWB_MODE_AUTO))
            whiteBalanceMode = WhiteBalanceMode.manual;

        return whiteBalanceMode;
    }

    // 将色温转换成 color gains
    public final RggbChannelVector temperatureToGains(int temperature) {

        // Approximates a colour temperature curve in 0–255 per channel. The input is in Kelvin,
        // and temperature/100 is integer division, so 6650 becomes 66.
        float red, green, blue;
        float temp = temperature / 100;

        // Worked example with 12000 K (temp 120): red = 329.70·60^-0.1332 ≈ 191.1, green =
        // 288.12·60^-0.0755 ≈ 211.5, blue = 255.
        if (temp <= 66) {
            red = 255f;
        } else {

            red = temp - 60;
            red = (float) (329.698727446 * (Math.pow(red, -0.1332047592)));
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }

        if (temp <= 66) {
            green = temp;
            green = (float) (99.4708025861 * Math.log(green) - 161.1195681661);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        } else {

            green = temp - 60;
            green = (float) (288.1221695283 * (Math.pow(green, -0.0755148492)));
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        }


        // Worked example with 2500 K (temp 25): red = 255, green = 99.47·ln25 − 161.12 ≈ 159.1,
        // blue = 138.52·ln15 − 305.04 ≈ 70.1.
        if (temp >= 66) {
            blue = 255f;
        } else if (temp <= 19) {
            blue = 0;
        } else {
            blue = temp - 10;
            blue = (float) (138.5177312231 * Math.log(blue) - 305.0447927307);
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
        }

        Log.d(TAG, "red=" + red + ", green=" + green + ", blue=" + blue);

        // Red and blue are scaled to 0–2 and both greens to 0–1. For 2500 K this gives gains of
        // about (2.0, 0.62, 0.62, 0.55).
        return new RggbChannelVector(2f * red / 255f, green / 255f, green / 255f, 2f * blue / 255f);

    }

    /**
     * Starts a new background thread on every call; closeCamera quits it. The permit is kept past
     * return only when openCamera was accepted, and deviceStateCallback releases it later.
     */
    @SuppressLint("MissingPermission")  //忽略权限验证
    public void openCamera(CameraManager cameraManager, SurfaceTexture surfaceTexture) {

        this.surfaceTexture = surfaceTexture;

        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());

        // Set while this call holds the permit; once openCamera returns, deviceStateCallback
        // releases it.
        boolean locked = false;
        try {

            //lock camera opening
            if (!cameraLock.tryAcquire( 2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            locked = true;

            cameraManager.openCamera(mCameraId, deviceStateCallback, backgroundHandler);
            // Cleared so that finally leaves the permit for the callback. If openCamera throws,
            // locked stays true and the permit is released here.
            locked = false;

        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        } finally {
            if (locked)
                cameraLock.release();
        }
    }

    /**
     * Holds the permit while closing the session, device and reader in that order. The background
     * thread is then stopped outside the lock, because join waits for queued callbacks that may
     * need the lock.
     */
    public void closeCamera() {

        Log.d(TAG,"closeCamera");
        try {
            cameraLock.acquire();

            if (captureSession != null) {
                captureSession.close();
                captureSession = null;

                // Cleared with the session so that getters fall back to their defaults until a new
                // result arrives.
                lastCaptureResult = null;
            }

            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }

            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }

        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraLock.release();
        }

        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Preconditions: the view's context must be an Activity, previewSize must be set, and manual
     * focus must not be engaged. Maps the tap into active-array coordinates, then runs a one-shot
     * AF scan on that region.
     */
    public void touchToFocus(View view, float x, float y) throws CameraAccessException {

        if (getFocusMode() == FocusMode.enable) {
            Log.d(TAG,"Manual focus already engaged");
            return;
        }

        // Metering rectangles are given in active-array pixels, so without this rectangle there is
        // no frame to map the tap into.
        Rect sensorArray = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (sensorArray == null)
            return;

        Log.d(TAG, "sensorArray :"+sensorArray.toString());

        // 相机旋转问题
        int displayRotation = ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getRotation();
        Log.d(TAG, "rotation : " + displayRotation);

        // 转换坐标系
        RectF textureRectF = new RectF(0,0,view.getWidth(),view.getHeight());
        // The preview rectangle is centred inside the view, so both have the same centre for the
        // scale matrix below.
        RectF previewSizeRectF = new RectF(0, 0, previewSize.getWidth(), previewSize.getHeight());
        previewSizeRectF.offset((textureRectF.width() - previewSizeRectF.width()) / 2,
                (textureRectF.height() - previewSizeRectF.height()) / 2);

        float scale;
        // Picks the dimension the preview fills. For example, with a 1080×1920 view and a
        // 1920×1080 preview, 1.78 ≥ 0.56, so scale = 1080/1920 = 0.5625.
        if (textureRectF.height() / textureRectF.width() >=
                previewSizeRectF.height() / previewSizeRectF.width())
            // 纵向填充
            scale = 1 / (textureRectF.height() / previewSizeRectF.height());
        else
            // 横向填充
            scale = 1 / (textureRectF.width() / previewSizeRectF.width());


        // {@link Matrix.ScaleToFit.FILL }填充拉伸坐标系
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scale, scale, previewSizeRectF.centerX(), previewSizeRectF.centerY());

        Matrix matrix = new Matrix();
        matrix.setRectToRect(previewSizeRectF,new RectF(sensorArray),Matrix.ScaleToFit.FILL);
        // setConcat(matrix, scaleMatrix) applies the scale about the preview centre first, then
        // the rectangle-to-sensor mapping.
        matrix.setConcat(matrix,scaleMatrix);

        // 翻转坐标x,y
        if (displayRotation == Surface.ROTATION_270) {
            // In this rotation both axes are mirrored, which is a 180° turn of the point.
            x = textureRectF.width() - x;
            y = textureRectF.height() - y;
        }

        // 修复前置摄像头镜像问题
        Integer face = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        boolean isFrontCamera = face != null && face == CameraCharacteristics.LENS_FACING_FRONT;
        if (isFrontCamera) {
            // Front-camera preview is mirrored horizontally, so x is reflected before mapping.
            x = textureRectF.width() - x;
        }

        Log.d(TAG, " x : " + x+"  y"+y);

        float[] pointBuf = new float[]{x,y};
        matrix.mapPoints(pointBuf);
        x = pointBuf[0];
        y = pointBuf[1];
        Log.d(TAG, " map x : " + x+"  map y"+y);

        // 居中  聚焦区域150
        Rect focusAreaTouch = new Rect(
                Math.max((int) x - 150, 0),
                Math.max((int) y - 150, 0),
                Math.min(((int) x + 150), sensorArray.width()),
                Math.min(((int) y + 150), sensorArray.height()));
        // Clamping can push left past right when the mapped point lies more than 150 px outside
        // the sensor width or height. For example, x = 4200 on a 4000-wide array gives left 4050
        // and right 4000, so the area is empty and no focus is started.
        if (focusAreaTouch.isEmpty()) {
            return;
        }

        // Weight 999 sits near the top of MeteringRectangle's 0–1000 range.
        MeteringRectangle af = new MeteringRectangle(focusAreaTouch, 999);

        Log.d(TAG, "focusAreaTouch :"+af.toString());

        // A local callback; only the request tagged FOCUS_TAG restarts the preview.
        CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                super.onCaptureFailed(session, request, failure);
                Log.d(TAG, "onCaptureFailed : touchToFocusing");
            }

            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                super.onCaptureCompleted(session, request, result);
                // Reference comparison with a string literal; it matches because setTag below uses
                // the same literal.
                if (request.getTag() == "FOCUS_TAG") {

                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

                    // After the scan, the builder goes back to the remembered AF mode. The regions
                    // stay set in the builder for all later requests.
                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, continuousFocus?  CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE:  CameraMetadata.CONTROL_AF_MODE_AUTO);
                    try {  // 恢复预览
                        // Runs on the background thread without taking cameraLock. No capture
                        // callback is passed, so lastCaptureResult is not refreshed until
                        // applyRepeatingRequest runs again.
                        captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        try {
            cameraLock.acquire();

            if (captureSession != null) {
                // Preview stops while the focus captures run; the completion callback restarts it.
                captureSession.stopRepeating();

                // 将焦点区域设置为触摸坐标
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                // CANCEL with AF OFF resets any running scan before the new regions are applied.
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);

                requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{af});
                requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{af});
                // CONTROL_MODE AUTO keeps the 3A routines, including AF and AE regions, in effect.
                requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                // The tag stays on the builder until applyRepeatingRequest clears it, so the
                // restarted repeating request also carries it.
                requestBuilder.setTag("FOCUS_TAG"); //we'll capture this later for resuming the preview

                // then we ask for a single request (not repeating!)
                captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            cameraLock.release();
        }
    }

    /**
     * Shared by the repeating request and startAutoFocus. Both partial and total results overwrite
     * lastCaptureResult, so the getters see the newest keys reported.
     */
    @TargetApi(29)
    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            lastCaptureResult = partialResult;
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            lastCaptureResult = result;
        }
    };

    /**
     * Synchronized and guarded by the permit, so the builder state is read in one piece while
     * another request is sent. Any exception, including one from a missing session, is printed and
     * not passed on.
     */
    public final synchronized void applyRepeatingRequest() {
        try {
            cameraLock.acquire();
            // 记录上一次的请求
            currentRequest = requestBuilder.build();

            captureSession.setRepeatingRequest(currentRequest, captureCallback, backgroundHandler);
            // Clears the tag so that later requests built from the builder do not match the
            // touch-focus completion check.
            requestBuilder.setTag(null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cameraLock.release();
        }
    }

    @Override
    public float getFieldOfView() {
        // 0 when the sensor size or focal lengths are not reported; such a camera is never wider.
        return fieldOfView != null ? fieldOfView : 0;
    }

    /**
     * Returns 0 when no focal lengths are reported.
     */
    @Override
    public float getFocalLength(ParameterKey key) {
        float[] focalLengths = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        if (focalLengths == null)
            return 0;
        // maximum picks the longest available length; otherwise the first one, which the field of
        // view is computed from.
        float result = focalLengths[0];
        for (float focalLength : focalLengths) {
            if (key == ParameterKey.maximum && focalLength > result)
                result = focalLength;
        }
        return result;
    }

    @Override
    public String getPreviewSize() {

        if (previewSize == null)
            return "";
        else
            return previewSize.getWidth() + "x" + previewSize.getHeight();
    }

    /**
     * Accepts "WxH" text; Size.parseSize throws on other input. It closes any session, and the new
     * size is used by getPreviewSize and touchToFocus.
     */
    @Override
    public void setPreviewSize(String previewSize) {

        try {
            cameraLock.acquire();
            this.previewSize = Size.parseSize(previewSize);
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            cameraLock.release();
        }
    }

    /**
     * Only sizes at least 640 wide are kept. If none qualify the cache stays empty and the scan
     * repeats on the next call.
     */
    @Override
    public List<String> getSupportedSizes() {
        if (supportedSizes.size() != 0)
            return supportedSizes;

        StreamConfigurationMap configurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (configurationMap != null) {
            for (Size size : configurationMap.getOutputSizes(SurfaceTexture.class)) {
                String sizeString = size.getWidth() + "x" + size.getHeight();
                if (size.getWidth() >= 640)
                    supportedSizes.add(sizeString);
            }
            // 按面积从大到小排序
            Collections.sort(supportedSizes, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {

                    String[] lSizes = lhs.split("x");
                    String[] rSizes = rhs.split("x");
                    int lWidth = Integer.parseInt(lSizes[0]);
                    int rWidth = Integer.parseInt(rSizes[0]);
                    int lHeight = Integer.parseInt(lSizes[1]);
                    int rHeight = Integer.parseInt(rSizes[1]);
                    // Descending by area: 1920×1080 (2,073,600) comes before 1280×720 (921,600).
                    return (rWidth * rHeight) - (lWidth * lHeight);
                }
            });
        }
        return supportedSizes;
    }





    @Override
    public boolean hasMultipleCameras() {
        return hasMultipleCameras;
    }

    @Override
    public LensFacing getLensFacing() {

        // Any facing value not handled by the switch stays unknown.
        LensFacing lensFacing = LensFacing.unknown;

        Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing == null)
            return lensFacing;

        switch (facing){
            case CameraMetadata.LENS_FACING_FRONT:

                lensFacing = LensFacing.front;
                break;

            case CameraMetadata.LENS_FACING_BACK:

                lensFacing = LensFacing.back;
                break;

            case CameraMetadata.LENS_FACING_EXTERNAL:

                lensFacing = LensFacing.external;
                break;
        }
        return lensFacing;
    }

    /**
     * 是否支持自动对焦
     */
    @Override
    public boolean isAutoFocusSupported() {

        // Needs both AUTO and CONTINUOUS_PICTURE, the two modes setAutoFocusMode switches between.
        int[] afModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (afModes == null)
            return false;

        List<Integer> afList = Arrays.stream(afModes).boxed().collect(Collectors.toList());

        return afList.contains(CameraMetadata.CONTROL_AF_MODE_AUTO)
                && afList.contains(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

    }
    @Override
    public boolean isAutoExposureLockSupported() {
        Boolean isSupported = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE);
        return isSupported != null && isSupported;
    }

    @Override
    public boolean isManualFocusSupported() {
        return minFocusDistance != null && minFocusDistance > 0;
    }

    @Override
    public boolean isExposureSupported() {
        return true;
    }

    @Override
    public boolean isExposureCompensationSupported() {

        Range<Integer> range = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (range == null)
            return false;
        // A range of [0, 0] means the device cannot shift exposure.
        return range.getUpper() - range.getLower() > 0;
    }

    //注意测试 手机是否有支持闪光灯的支持
    @Override
    public boolean isFlashSupported() {

        Boolean available = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return available != null && available == true;
    }

    @Override
    public boolean isColorCorrectionSupported() {

        int[] awbModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        int[] caModes = cameraCharacteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);
        if (awbModes == null || caModes == null)
            return false;

        List<Integer> awbList = Arrays.stream(awbModes).boxed().collect(Collectors.toList());
        List<Integer> caList = Arrays.stream(caModes).boxed().collect(Collectors.toList());

        // 支持CONTROL_AWB_MODE_AUTO和COLOR_CORRECTION_ABERRATION_MODE_OFF
        return awbList.contains(CameraMetadata.CONTROL_AWB_MODE_AUTO)
                && caList.contains(CameraMetadata.COLOR_CORRECTION_ABERRATION_MODE_OFF);
    }

    @Override
    public boolean isTouchFocusSupported() {
        return true;
    }

    /**
     * Only maximum reads the device limit; every other key returns 1.
     */
    @Override
    public float getZoomRatio(ParameterKey zoomRatio) {
        // maxZoom stays null when the device reports no maximum digital zoom or sensor size.
        if(zoomRatio == ParameterKey.maximum)
            return maxZoom != null ? maxZoom : 1;

        return 1;
    }

    @Override
    public void setAutoExposureMode(CameraParameters.AutoExposureMode autoExposureMode) {

        // Manual means only that AE is locked at its current values; auto or any other mode
        // unlocks it.
        boolean enabled = autoExposureMode == CameraParameters.AutoExposureMode.manual;
        requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, enabled);

        applyRepeatingRequest();
    }

    /**
     * The value is in compensation steps and is not clamped here; the valid bounds come from
     * getExposureCompensation's minimum and maximum.
     */
    @Override
    public void setExposureCompensation(int exposureCompensation) {
        requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensation);
        applyRepeatingRequest();
    }


    /**
     * Always returns idle; it does not read AF state from results.
     */
    @Override
    public AutoFocusState getAutoFocusState() {
        AutoFocusState autoFocusState = AutoFocusState.idle;

        return autoFocusState;
    }

    /**
     * 范围150-450
     */
    @Override
    public int getFocusProgress(ParameterKey focus) {

        // The 300-wide span matches the divisor in setFocusPosition. The default is the minimum,
        // 150, which maps to the hyperfocal distance.
        switch (focus){
            case minimum:
                return 150;
            case maximum:
                return 450;
            case defaults:
                return getFocusProgress(ParameterKey.minimum);
            case current:
                return focusProgress;
        }
        return focusProgress;
    }


    /**
     * 实际色温为 14500 - temperature
     */
    @Override
    public int getColorTemperature(ParameterKey temperature) {

        // The default and the minimum are both 2500, so the default gains are those of 12000 K;
        // the maximum, 12000, gives 2500 K.
        switch (temperature){
            case maximum:
                return 12000;
            case minimum:
            case defaults:
                return 2500;
            case current:
                return colorTemperature;
        }

        return colorTemperature;
    }

    @Override
    public int getExposureCompensation(ParameterKey exposureCompensation) {

        Range<Integer> range = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);

        if (range == null)
            return 0;

        switch (exposureCompensation){
            case minimum:
                return range.getLower();
            case maximum:
                return range.getUpper();
            case defaults:
                return 0;
            case current:

                // Reads the compensation the camera last reported, not the value last requested,
                // and returns 0 before any result arrives.
                if(lastCaptureResult == null)
                    return 0;

                Integer expoValue = lastCaptureResult.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
                if (expoValue == null)
                    return 0;

                return expoValue;
        }

        return 0;
    }

    @Override
    public AutoExposureMode getAutoExposureMode() {
        AutoExposureMode mode = AutoExposureMode.auto;
        if (lastCaptureResult == null)
            return mode;

        Boolean locked = lastCaptureResult.get(CaptureResult.CONTROL_AE_LOCK);
        if (locked == null)
            return AutoExposureMode.unknown;

        // A locked AE reads as manual, matching setAutoExposureMode.
        return locked ? AutoExposureMode.manual : mode;
    }


}
