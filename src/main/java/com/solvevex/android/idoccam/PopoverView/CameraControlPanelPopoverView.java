/*
 * Builds a floating camera control panel that mirrors the main screen's camera controls, binding
 * its buttons with ButterKnife and routing each click either to a fragment or activity of the
 * hosting MainActivity or to a larger popover opened inside this panel. The constructor inflates
 * the layout, wires the wheel menu, starts a CameraControlStateUpdater on a new thread, and then
 * runs updateControlStates and updateRecordingState once. Those two methods share the app mode and
 * currentPopover: the first switches between wheel menu and action button and enables or disables
 * controls, while the second returns early in the same action modes. updateShotCount animates the
 * stop button on each new shot.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.PopoverViewXL.CameraExposureXLPopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraFilterXLPopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraFocusXLPopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraRotateXLPopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraWhiteBalanceXLPopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraZoomXLPopoverView;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeView;
import com.solvevex.android.idoccam.UIcustome.WheelMenuViewLayout;
import com.solvevex.android.idoccam.iDocCamApp;

import app.camera.settings.CameraSettingsHandler;
import app.popover.handler.CameraControlStateUpdater;
import app.popover.handler.CameraFilterListener;
import app.popover.handler.CameraRotateListener;
import app.popover.handler.ControlAnimationListener;
import app.popover.handler.WheelMenuListener;
import app.recording.BubblePopupView;
import stream.media.core.gl.CameraController;

import net.majorkernelpanic.streaming.gl.GLTextureView;

/**
 * A bubble popup whose own state is mostly view visibility; the camera, recording and filter state
 * it shows is read from MainActivity's fragments at call time.
 */
public class CameraControlPanelPopoverView extends BubblePopupView {
    public static final int INITIAL_VALUE = 0;

    /**
     * Not assigned anywhere in this class; the focus, exposure and white balance popovers receive
     * whatever value is here when their button is clicked, which is null if no other code has set
     * it.
     */
    public CameraSettingsHandler camera;

    /**
     * Set by casting the constructor's Context, so the panel must be created with a MainActivity
     * or the constructor throws ClassCastException.
     */
    public MainActivity mainActivity;
    /**
     * Remembers the last XL popover opened from this panel, so that updateControlStates can
     * dismiss it when the app mode changes; dismissing does not clear the reference.
     */
    public BubblePopupView currentPopover;
    /**
     * Cached once in the constructor and reused by updateControlStates to decide whether the mic
     * button may be enabled in the standalone and none modes.
     */
    public boolean speechAvailable;

    @BindView(R.id.imageView_led_light) public ImageView imageViewLedLight;
    @BindView(R.id.imageButton_action) public ImageButton imageButtonAction;
    @BindView(R.id.imageView_freeze_light) public ImageView imageViewFreezeLight;
    @BindView(R.id.imageButton_zoom) public ImageButton imageButtonZoom;
    @BindView(R.id.imageButton_wb) public ImageButton imageButtonWb;
    @BindView(R.id.imageButton_google_mic) public ImageButton imageButtonGoogleMic;
    @BindView(R.id.imageButton_stop_tts) public ImageButton imageButtonStopTts;
    @BindView(R.id.imageButton_switch_cam) public ImageButton imageButtonSwitchCam;
    @BindView(R.id.imageButton_rotate) public ImageButton imageButtonRotate;
    @BindView(R.id.imageButton_light) public ImageButton imageButtonLight;
    @BindView(R.id.imageButton_filter) public ImageButton imageButtonFilter;
    @BindView(R.id.imageButton_af_mf) public ImageButton imageButtonAfMf;
    @BindView(R.id.imageButton_exposure) public ImageButton imageButtonExposure;

    @BindView(R.id.cameraRecordTimeView) public CameraRecordTimeView cameraRecordTimeView;
    @BindView(R.id.WheelMenuView) public WheelMenuViewLayout WheelMenuView;
    @BindView(R.id.constraintLayout_recording) public ConstraintLayout constraintLayoutRecording;
    @BindView(R.id.constraintLayout_camera_recording) public ConstraintLayout constraintLayoutCameraRecording;
    @BindView(R.id.constraintLayout_timelapse_recording) public ConstraintLayout constraintLayoutTimelapseRecording;

    @BindView(R.id.textView_shot_count) public TextView textViewShotCount;
    @BindView(R.id.imageView_stop_tts_circle) public ImageView imageViewStopTtsCircle;

    /**
     * Assigned from outside; it must be non-null before the normal preview button is clicked,
     * because that click reads its window position and size.
     */
    public View normalPreview;

    public CameraControlPanelPopoverView(Context context, WheelMenuViewLayout.FunctionMode mode) {
        super(context);
        mainActivity = (MainActivity) context;

        // The cached value is taken before the layout is bound, so it is ready for the first
        // updateControlStates call at the end of this constructor.
        speechAvailable = SpeechRecognizer.isRecognitionAvailable(getContext());

        setContentView(R.layout.popover_camera_control_panel);
        // Binding must follow setContentView, since the @BindView fields are looked up in the
        // inflated layout; every use of those fields below depends on this order.
        ButterKnife.bind(this, this);

        // disable the mic button if speech recognition is not available
        if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
            imageButtonGoogleMic.setEnabled(false);
            imageButtonGoogleMic.setAlpha(0.5f);
        }

        cameraRecordTimeView.setIdleStyle();

        WheelMenuView.setListener(new WheelMenuListener(this));
        // The wheel menu starts in the mode the caller passed, at index 0; the listener is
        // attached first so it receives this first setFunctionMode call.
        WheelMenuView.setFunctionMode(mode, 0, true);

        // The updater runs on its own thread and receives this panel, so it can reach the panel's
        // public fields while the constructor continues.
        new Thread(new CameraControlStateUpdater(this)).start();

        // Mode is applied before recording state, because updateRecordingState returns early in
        // action modes and relies on updateControlStates having already hidden the wheel menu.
        updateControlStates();
        updateRecordingState();
    }

    /**
     * Shows either the wheel menu or the recording overlay; in recording, the timelapse overlay or
     * the running timer is picked from the texture view's recordVideo flag.
     */
    public void updateRecordingState() {

        // Recording is taken to be whatever isSurfaceReady returns for the surface fragment.
        boolean isRecording = mainActivity.surfaceFragment.isSurfaceReady();

        GLTextureView glTextureView = mainActivity.surfaceFragment.mGLTextureView;

        boolean isTimelapseRecording = glTextureView.recordVideo;

        // Base time of the texture view's recording, passed to the record timer so that it counts
        // from the recording's start rather than from the moment the panel opens.
        long baseTime = glTextureView.getBaseTime();

        // in modes 1, 2 and 4 the wheel menu is replaced by the action button
        boolean isActionMode = iDocCamApp.getMode() == iDocCamApp.H264_VISUALIZER
                || iDocCamApp.getMode() == iDocCamApp.MJPEG_VISUALIZER
                || iDocCamApp.getMode() == iDocCamApp.WEBRTC_MODE;

        if (isActionMode) {
            return;
        }
        
        // Wheel menu and recording overlay are mutually exclusive: GONE for one, VISIBLE for the
        // other, driven by the same flag.
        WheelMenuView.setVisibility(isRecording ? View.GONE : View.VISIBLE);

        constraintLayoutCameraRecording.setVisibility(isRecording ? View.VISIBLE : View.GONE);

        // Voice input is blocked while recording and restored to enabled when not; unlike
        // updateControlStates, this does not check speechAvailable.
        imageButtonGoogleMic.setEnabled(!isRecording);
        imageButtonGoogleMic.setAlpha(isRecording ? 0.5f : 1.0f);

        if (isRecording) {

            if (isTimelapseRecording) {

                constraintLayoutTimelapseRecording.setVisibility(View.VISIBLE);

            } else {

                constraintLayoutRecording.setVisibility(View.VISIBLE);
                cameraRecordTimeView.startTimer(baseTime);
            }

        } else {

            // When not recording, both sub-overlays are hidden with INVISIBLE, the shot counter is
            // reset to "0" and the chronometer is reset, so the next recording starts clean.
            constraintLayoutTimelapseRecording.setVisibility(View.INVISIBLE);
            textViewShotCount.setText("0");

            constraintLayoutRecording.setVisibility(View.INVISIBLE);
            cameraRecordTimeView.resetChronometer();
        }
    }

    @OnClick({
            R.id.imageButton_freeze,
            R.id.imageButton_light,
            R.id.imageButton_zoom,
            R.id.imageButton_filter,
            R.id.imageButton_rotate,
            R.id.imageButton_snapshot,
            R.id.imageButton_solvevex,
            R.id.imageButton_af_mf,
            R.id.imageButton_exposure,
            R.id.imageButton_wb,
            R.id.imageButton_switch_cam,
            R.id.imageButton_eyes_close,
            R.id.imageButton_more_info,
            R.id.imageButton_google_mic,
            R.id.imageButton_stop_record,
            R.id.imageButton_stop_tts,
            R.id.imageButton_action,
            R.id.imageButton_normal_preview
    })
    public void onViewClicked(View view) {

        // Guards every case below, since all of them go through MainActivity.
        if (mainActivity == null) return;

        switch (view.getId()) {
            case R.id.imageButton_freeze:
                mainActivity.cameraControlFragment.clickButtonById(R.id.imageButton_freeze);
                // The indicator is toggled from its own current visibility, not from the camera:
                // if it was VISIBLE it becomes INVISIBLE, and otherwise it becomes VISIBLE.
                boolean isFreezed = imageViewFreezeLight.getVisibility() != View.VISIBLE;
                imageViewFreezeLight.setVisibility(isFreezed ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.imageButton_light:
                mainActivity.cameraControlFragment.clickButtonById(R.id.imageButton_light);
                // Same toggle scheme as the freeze indicator, driven only by the LED indicator's
                // visibility.
                boolean isLighted = imageViewLedLight.getVisibility() != View.VISIBLE;
                imageViewLedLight.setVisibility(isLighted ? View.VISIBLE : View.INVISIBLE);
                break;

            case R.id.imageButton_zoom:

                // Each XL popover is created fresh on every click and shown inside this panel,
                // then recorded in currentPopover for later dismissal.
                BubblePopupView zoomView = new CameraZoomXLPopoverView(mainActivity);
                zoomView.showInPanel(this);
                currentPopover = zoomView;

                break;

            case R.id.imageButton_filter:

                CameraFilterXLPopoverView filterView = new CameraFilterXLPopoverView(context);
                // When the control fragment reports no filters available, the popover gets null
                // instead of the secondary bitmaps.
                filterView.setBitmaps(mainActivity.cameraControlFragment.filterAvailable ? mainActivity.cameraControlFragment.secondaryBitmaps : null);
                filterView.setFilterInfo(mainActivity.surfaceFragment.mGLTextureView.getFilter());

                // Filter choices made in the popover come back through a listener that holds this
                // panel.
                filterView.setFilterCallback(new CameraFilterListener(this));
                filterView.showInPanel(this);
                currentPopover = filterView;
                break;

            case R.id.imageButton_rotate:

                CameraRotateXLPopoverView rotateView = new CameraRotateXLPopoverView(mainActivity);

                CameraController controller = mainActivity.surfaceFragment.getMatrixController();

                // The float rotation is truncated to int before matching, so 90.0 selects the 90
                // button, while a value such as 45.5 becomes 45, matches no case and leaves all
                // four rotation buttons unselected.
                int angle = (int) controller.rotation;
                boolean mirrorHorizontal = controller.mirrorHorizontal;
                boolean mirrorVertical = controller.mirrorVertical;

                switch (angle) {
                    case 0:
                        rotateView.imageButtonR0.setSelected(true);
                        break;
                    case 90:
                        rotateView.imageButtonR90.setSelected(true);
                        break;
                    case 180:
                        rotateView.imageButtonR180.setSelected(true);
                        break;
                    case 270:
                        rotateView.imageButtonR270.setSelected(true);
                        break;
                }

                // Mirror buttons reflect the controller's current flags independently of the
                // rotation choice, and the info text is refreshed after all selections are set.
                rotateView.imageButtonMirrorH.setSelected(mirrorHorizontal);
                rotateView.imageButtonMirrorV.setSelected(mirrorVertical);

                rotateView.updateInfoText();

                rotateView.setRotateCallback(new CameraRotateListener(this));
                rotateView.showInPanel(this);
                currentPopover = rotateView;

                break;

            case R.id.imageButton_snapshot:
                mainActivity.cameraCaptureFragment.clickButtonById(R.id.imageButton_snapshot);
                break;
            case R.id.imageButton_solvevex:
                mainActivity.cameraCaptureFragment.clickButtonById(R.id.imageButton_solvevex);
                break;
            case R.id.imageButton_af_mf:

                CameraFocusXLPopoverView focusPopover = new CameraFocusXLPopoverView(context);
                focusPopover.setCamera(camera);
                focusPopover.showInPanel(this);
                currentPopover = focusPopover;

                break;
            case R.id.imageButton_exposure:

                CameraExposureXLPopoverView exposureView = new CameraExposureXLPopoverView(context);
                exposureView.setCamera(camera);
                exposureView.showInPanel(this);
                currentPopover = exposureView;

                break;
            case R.id.imageButton_wb:
                CameraWhiteBalanceXLPopoverView wbPopover = new CameraWhiteBalanceXLPopoverView(context);
                wbPopover.setCamera(camera);
                wbPopover.showInPanel(this);
                currentPopover = wbPopover;
                break;
            case R.id.imageButton_switch_cam:
                mainActivity.cameraCaptureFragment.clickButtonById(R.id.imageButton_switch_cam);
                break;
            case R.id.imageButton_eyes_close:
                mainActivity.clickViewById(R.id.imageButton_eyes_close);
                break;
            case R.id.imageButton_more_info:
                mainActivity.clickViewById(R.id.imageButton_more_info);
                break;
            case R.id.imageButton_google_mic:
                mainActivity.clickViewById(R.id.imageButton_google_mic);
                break;

            case R.id.imageButton_stop_record:
            // Both stop buttons forward the same stop_record click to the capture fragment.
            case R.id.imageButton_stop_tts:

                mainActivity.cameraCaptureFragment.clickButtonById(R.id.imageButton_stop_record);
                break;

            case R.id.imageButton_action:

                mainActivity.cameraCaptureFragment.clickButtonById(R.id.imageButton_action);
                break;

            case R.id.imageButton_normal_preview:

                // Animates the panel's content so that it shrinks onto the normal preview view:
                // scale is the size ratio, and translation is the distance between the two
                // rectangles' centres. Example: panel 1000x800, preview at (100,50) sized 500x400
                // gives sx=0.5, sy=0.5, centres (350,250) and (500,400), so tx=-150, ty=-150.
                int[] location = new int[2];

                normalPreview.getLocationInWindow(location);

                int normalPreviewWidth = normalPreview.getWidth();
                int normalPreviewHeight = normalPreview.getHeight();

                // The panel rectangle starts at (0,0) while the preview rectangle is in window
                // coordinates, so the offsets are measured as if the panel's top-left were at the
                // window origin.
                RectF controlPanelRect = new RectF(0f, 0f, getWidth(), getHeight());
                RectF previewRect = new RectF(location[0], location[1], location[0] + normalPreviewWidth, location[1] + normalPreviewHeight);

                float sx = normalPreview.getWidth() / (float) getWidth();
                float sy = normalPreview.getHeight() / (float) getHeight();

                float tx = previewRect.centerX() - controlPanelRect.centerX();
                float ty = previewRect.centerY() - controlPanelRect.centerY();

                ObjectAnimator animatorX = ObjectAnimator.ofFloat(contentView, "scaleX", 1, sx);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(contentView, "scaleY", 1, sy);
                ObjectAnimator animatorTX = ObjectAnimator.ofFloat(contentView, "translationX", 0, tx);
                ObjectAnimator animatorTY = ObjectAnimator.ofFloat(contentView, "translationY", 0, ty);

                AnimatorSet set = new AnimatorSet();
                // All four animators run together for 300 ms; the listener receives this panel and
                // reacts to the animation's progress.
                set.play(animatorX).with(animatorY).with(animatorTX).with(animatorTY);
                set.setDuration(300);

                set.addListener(new ControlAnimationListener(this));
                set.start();

                break;
        }
    }

    /**
     * Shows the new count and starts a fresh animation set on each call: the circle spins one full
     * turn over 2000 ms at constant speed, while the stop button fades in from alpha 0.5 to 1
     * within the first 100 ms.
     */
    public void updateShotCount(int count) {

        textViewShotCount.setText(String.valueOf(count));

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(imageViewStopTtsCircle, "Rotation", 0f, 360f);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageButtonStopTts, "Alpha", 0.5f, 1f);
        alphaAnimator.setDuration(100);

        set.play(rotationAnimator).with(alphaAnimator);
        set.start();
    }

    /**
     * Applies the current app mode to the wheel menu, action button, mic and secondary buttons;
     * modes not listed in the switch leave wheel menu, action button and mic as they were but
     * still disable filter, zoom and rotate.
     */
    public void updateControlStates() {

        int mode = iDocCamApp.getMode();

        switch (mode) {

            case iDocCamApp.H264_VISUALIZER:
            case iDocCamApp.MJPEG_VISUALIZER:
            case iDocCamApp.WEBRTC_MODE:

                // In action modes any open XL popover is dismissed, whatever its type.
                if (currentPopover != null) {
                    currentPopover.dismiss();
                }

                WheelMenuView.setVisibility(View.INVISIBLE);
                imageButtonAction.setVisibility(View.VISIBLE);

                imageButtonGoogleMic.setEnabled(false);
                imageButtonGoogleMic.setAlpha(0.5f);

                break;

            case iDocCamApp.STANDALONE_MODE:

                WheelMenuView.setVisibility(View.VISIBLE);
                imageButtonAction.setVisibility(View.INVISIBLE);

                // Standalone mode re-enables the mic only if speech recognition was available at
                // construction, and keeps any open popover.
                imageButtonGoogleMic.setEnabled(speechAvailable);
                imageButtonGoogleMic.setAlpha(speechAvailable ? 1.0f : 0.5f);

                break;
            case iDocCamApp.NONE_MODE:

                WheelMenuView.setVisibility(View.VISIBLE);
                imageButtonAction.setVisibility(View.INVISIBLE);

                imageButtonGoogleMic.setEnabled(speechAvailable);
                imageButtonGoogleMic.setAlpha(speechAvailable ? 1.0f : 0.5f);

                // In none mode only a speech recognizer popover is closed; other open popovers
                // stay.
                if (currentPopover != null
                        && currentPopover instanceof SpeechRecognizerPopoverView) {

                    currentPopover.dismiss();
                }

                break;
        }

        // Filter, zoom and rotate are enabled only in none and standalone modes; in every other
        // mode they are greyed out to alpha 0.5.
        boolean enable = mode == iDocCamApp.NONE_MODE
                || mode == iDocCamApp.STANDALONE_MODE;

        imageButtonFilter.setEnabled(enable);
        imageButtonFilter.setAlpha(enable ? 1.0f : 0.5f);

        imageButtonZoom.setEnabled(enable);
        imageButtonZoom.setAlpha(enable ? 1.0f : 0.5f);

        imageButtonRotate.setEnabled(enable);
        imageButtonRotate.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * Returns the bound wheel menu, which is valid only after the constructor has run
     * ButterKnife.bind.
     */
    public WheelMenuViewLayout getWheelMenuView() {
        return WheelMenuView;
    }
}
