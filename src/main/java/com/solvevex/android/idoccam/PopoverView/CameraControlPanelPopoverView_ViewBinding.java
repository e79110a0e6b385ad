/*
 * Binds a CameraControlPanelPopoverView to the views inside source and routes their clicks to it.
 * The constructor looks up each required view by id, checks its type, and stores it in target's
 * field where one exists. Each button gets a debounced click listener that calls
 * target.onViewClicked, and each such button is also kept in a field of this binder. The
 * switch-camera button also gets a long-press listener that opens a camera chooser filled from
 * CameraRegistry. unbind undoes this by nulling target's fields and removing every listener; it
 * works once, and a second call throws IllegalStateException.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeView;
import com.solvevex.android.idoccam.UIcustome.WheelMenuViewLayout;

import app.camera.CameraRegistry;
import app.recording.BubblePopupView;
import app.popover.handler.CameraSelectListener;

/**
 * Holds the popover being bound plus every view that received a listener, since unbind needs both
 * to undo the constructor's work.
 */
public class CameraControlPanelPopoverView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and later unbind calls treat that null as the sign that bindings were
     * already cleared.
     */
    public CameraControlPanelPopoverView target;
    /**
     * These view fields exist so unbind can remove the listeners set in the constructor; seven of
     * the buttons (more info, stop record, snapshot, freeze, solvevex, eyes close, normal preview)
     * have no field on target, so these fields are the binder's only handles to them.
     */
    public View switchCamView;
    public View moreInfoView;
    public View zoomView;
    public View rotateView;
    public View exposureView;
    public View actionView;
    public View stopRecordView;
    public View snapshotView;
    public View wbView;
    public View freezeView;
    public View solvevexView;
    public View afMfView;
    public View filterView;
    public View eyesCloseView;
    public View normalPreviewView;
    public View lightView;
    public View googleMicView;
    public View stopTtsView;

    /**
     * Looks up each view in source by id, one after another; findRequiredView throws as soon as an
     * id is absent, so target may be left with only the fields set before the missing id.
     */
    public CameraControlPanelPopoverView_ViewBinding(final CameraControlPanelPopoverView target, View source) {
        this.target = target;

        View view;
        // The long description string only feeds the error message when the id is missing; it does
        // not decide what gets bound.
        view = Utils.findRequiredView(source, R.id.imageButton_switch_cam, "field 'imageButtonSwitchCam', method 'onViewClicked', and method 'onViewLongClicked'");
        // castView checks the found view against ImageButton and throws on a mismatch, so a wrong
        // widget type fails here rather than at a later field access.
        target.imageButtonSwitchCam = Utils.castView(view, R.id.imageButton_switch_cam, "field 'imageButtonSwitchCam'", ImageButton.class);
        switchCamView = view;
        // DebouncingOnClickListener drops a click that arrives before its pending re-enable has
        // run on the main thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every button calls the same onViewClicked and passes the clicked view, so the
                // handler can tell the buttons apart by id.
                target.onViewClicked(p0);
            }
        });
        // Only the switch-camera button gets a long-press listener, which is why unbind removes
        // two listeners from it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press on the switch button opens the camera chooser to its left
                if (view.getId() == R.id.imageButton_switch_cam) {
                    // A fresh chooser is built on every long press and filled from
                    // CameraRegistry.instance.entries as they are at that moment.
                    CameraSelectPopoverView cameraSelectPopoverView = new CameraSelectPopoverView(target.getContext());
                    cameraSelectPopoverView.setCameras(CameraRegistry.instance.entries);
                    // The selection listener is handed the panel, which ties the chooser's result
                    // back to this popover.
                    cameraSelectPopoverView.setSelectCameraListener(new CameraSelectListener(target));
                    cameraSelectPopoverView.show(view, BubblePopupView.Direction.Left);
                }
                // Returning true consumes the long press, so Android does not also deliver a click
                // to onViewClicked when the finger lifts.
                return true;
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_more_info, "field 'imageButtonMoreInfo' and method 'onViewClicked'");
        // The cast result is discarded: the call still verifies the view is an ImageButton, but
        // target has no field for it and only moreInfoView keeps it.
        Utils.castView(view, R.id.imageButton_more_info, "field 'imageButtonMoreInfo'", ImageButton.class);
        moreInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_zoom, "field 'imageButtonZoom' and method 'onViewClicked'");
        // Zoom is stored both on target and in zoomView; target's copy is what the popover uses,
        // and zoomView is what unbind uses to remove the listener.
        target.imageButtonZoom = Utils.castView(view, R.id.imageButton_zoom, "field 'imageButtonZoom'", ImageButton.class);
        zoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_rotate, "field 'imageButtonRotate' and method 'onViewClicked'");
        target.imageButtonRotate = Utils.castView(view, R.id.imageButton_rotate, "field 'imageButtonRotate'", ImageButton.class);
        rotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_exposure, "field 'imageButtonExposure' and method 'onViewClicked'");
        target.imageButtonExposure = Utils.castView(view, R.id.imageButton_exposure, "field 'imageButtonExposure'", ImageButton.class);
        exposureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_action, "field 'imageButtonAction' and method 'onViewClicked'");
        target.imageButtonAction = Utils.castView(view, R.id.imageButton_action, "field 'imageButtonAction'", ImageButton.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_stop_record, "field 'imageButtonStopRecord' and method 'onViewClicked'");
        // Stop record follows the more-info pattern: it is type-checked and clickable, but target
        // keeps no field for it.
        Utils.castView(view, R.id.imageButton_stop_record, "field 'imageButtonStopRecord'", ImageButton.class);
        stopRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_snapshot, "field 'imageButtonSnapshot' and method 'onViewClicked'");
        // Snapshot, freeze, solvevex, eyes close and normal preview below are bound the same way,
        // with the cast used only as a type check.
        Utils.castView(view, R.id.imageButton_snapshot, "field 'imageButtonSnapshot'", ImageButton.class);
        snapshotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_wb, "field 'imageButtonWb' and method 'onViewClicked'");
        target.imageButtonWb = Utils.castView(view, R.id.imageButton_wb, "field 'imageButtonWb'", ImageButton.class);
        wbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_freeze, "field 'imageButtonFreeze' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_freeze, "field 'imageButtonFreeze'", ImageButton.class);
        freezeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_solvevex, "field 'imageButtonSolvevex' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_solvevex, "field 'imageButtonSolvevex'", ImageButton.class);
        solvevexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_af_mf, "field 'imageButtonAfMf' and method 'onViewClicked'");
        target.imageButtonAfMf = Utils.castView(view, R.id.imageButton_af_mf, "field 'imageButtonAfMf'", ImageButton.class);
        afMfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_filter, "field 'imageButtonFilter' and method 'onViewClicked'");
        target.imageButtonFilter = Utils.castView(view, R.id.imageButton_filter, "field 'imageButtonFilter'", ImageButton.class);
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_eyes_close, "field 'imageButtonEyesClose' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_eyes_close, "field 'imageButtonEyesClose'", ImageButton.class);
        eyesCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_normal_preview, "field 'imageButtonNormalPreview' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_normal_preview, "field 'imageButtonNormalPreview'", ImageButton.class);
        normalPreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imageButton_light, "field 'imageButtonLight' and method 'onViewClicked'");
        // The light button's field on target lets the popover change the button later, while
        // lightView exists only for listener removal.
        target.imageButtonLight = Utils.castView(view, R.id.imageButton_light, "field 'imageButtonLight'", ImageButton.class);
        lightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The two indicator images get no listener, so the binder keeps no reference of its own
        // and unbind only clears target's fields for them.
        target.imageViewFreezeLight = Utils.castView(Utils.findRequiredView(source, R.id.imageView_freeze_light, "field 'imageViewFreezeLight'"), R.id.imageView_freeze_light, "field 'imageViewFreezeLight'", ImageView.class);
        target.imageViewLedLight = Utils.castView(Utils.findRequiredView(source, R.id.imageView_led_light, "field 'imageViewLedLight'"), R.id.imageView_led_light, "field 'imageViewLedLight'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.imageButton_google_mic, "field 'imageButtonGoogleMic' and method 'onViewClicked'");
        target.imageButtonGoogleMic = Utils.castView(view, R.id.imageButton_google_mic, "field 'imageButtonGoogleMic'", ImageButton.class);
        googleMicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // WheelMenuView is cast to the custom WheelMenuViewLayout, so the layout must declare that
        // class for this id or castView throws.
        target.WheelMenuView = Utils.castView(Utils.findRequiredView(source, R.id.WheelMenuView, "field 'WheelMenuView'"), R.id.WheelMenuView, "field 'WheelMenuView'", WheelMenuViewLayout.class);
        target.imageViewStopTtsCircle = Utils.castView(Utils.findRequiredView(source, R.id.imageView_stop_tts_circle, "field 'imageViewStopTtsCircle'"), R.id.imageView_stop_tts_circle, "field 'imageViewStopTtsCircle'", ImageView.class);
        target.textViewShotCount = Utils.castView(Utils.findRequiredView(source, R.id.textView_shot_count, "field 'textViewShotCount'"), R.id.textView_shot_count, "field 'textViewShotCount'", TextView.class);
        // The recording containers and the time view are plain bindings; nothing here sets their
        // visibility, so their starting state comes from the layout.
        target.constraintLayoutTimelapseRecording = Utils.castView(Utils.findRequiredView(source, R.id.constraintLayout_timelapse_recording, "field 'constraintLayoutTimelapseRecording'"), R.id.constraintLayout_timelapse_recording, "field 'constraintLayoutTimelapseRecording'", ConstraintLayout.class);
        target.constraintLayoutCameraRecording = Utils.castView(Utils.findRequiredView(source, R.id.constraintLayout_camera_recording, "field 'constraintLayoutCameraRecording'"), R.id.constraintLayout_camera_recording, "field 'constraintLayoutCameraRecording'", ConstraintLayout.class);
        target.cameraRecordTimeView = Utils.castView(Utils.findRequiredView(source, R.id.cameraRecordTimeView, "field 'cameraRecordTimeView'"), R.id.cameraRecordTimeView, "field 'cameraRecordTimeView'", CameraRecordTimeView.class);
        target.constraintLayoutRecording = Utils.castView(Utils.findRequiredView(source, R.id.constraintLayout_recording, "field 'constraintLayoutRecording'"), R.id.constraintLayout_recording, "field 'constraintLayoutRecording'", ConstraintLayout.class);

        // The stop-TTS button is bound after the image and recording views, so if any of those ids
        // is missing this button never gets a listener.
        view = Utils.findRequiredView(source, R.id.imageButton_stop_tts, "field 'imageButtonStopTts' and method 'onViewClicked'");
        target.imageButtonStopTts = Utils.castView(view, R.id.imageButton_stop_tts, "field 'imageButtonStopTts'", ImageButton.class);
        stopTtsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Reverses the constructor: target's view fields are nulled first, then each listener is
     * removed, which matters because the anonymous listeners capture target and would otherwise
     * keep the popover reachable from its views.
     */
    @Override
    public void unbind() {
        CameraControlPanelPopoverView target = this.target;
        // A second call finds target null and throws, so unbind must be called at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field before any other step makes that guard trip on a repeat call even if
        // a later step here threw.
        this.target = null;

        // After this, any popover code that touches these fields sees null.
        target.imageButtonSwitchCam = null;
        target.imageButtonZoom = null;
        target.imageButtonRotate = null;
        target.imageButtonExposure = null;
        target.imageButtonAction = null;
        target.imageButtonWb = null;
        target.imageButtonAfMf = null;
        target.imageButtonFilter = null;
        target.imageButtonLight = null;
        target.imageViewFreezeLight = null;
        target.imageViewLedLight = null;
        target.imageButtonGoogleMic = null;
        target.WheelMenuView = null;
        target.imageViewStopTtsCircle = null;
        target.textViewShotCount = null;
        target.constraintLayoutTimelapseRecording = null;
        target.constraintLayoutCameraRecording = null;
        target.cameraRecordTimeView = null;
        target.constraintLayoutRecording = null;
        target.imageButtonStopTts = null;

        // Switch cam had both a click and a long-click listener, so both are detached before the
        // reference is dropped.
        switchCamView.setOnClickListener(null);
        switchCamView.setOnLongClickListener(null);
        switchCamView = null;

        // The remaining views each had only a click listener; each is removed and the field
        // nulled, one view at a time.
        moreInfoView.setOnClickListener(null);
        moreInfoView = null;

        zoomView.setOnClickListener(null);
        zoomView = null;

        rotateView.setOnClickListener(null);
        rotateView = null;

        exposureView.setOnClickListener(null);
        exposureView = null;

        actionView.setOnClickListener(null);
        actionView = null;

        stopRecordView.setOnClickListener(null);
        stopRecordView = null;

        snapshotView.setOnClickListener(null);
        snapshotView = null;

        wbView.setOnClickListener(null);
        wbView = null;

        freezeView.setOnClickListener(null);
        freezeView = null;

        solvevexView.setOnClickListener(null);
        solvevexView = null;

        afMfView.setOnClickListener(null);
        afMfView = null;

        filterView.setOnClickListener(null);
        filterView = null;

        eyesCloseView.setOnClickListener(null);
        eyesCloseView = null;

        normalPreviewView.setOnClickListener(null);
        normalPreviewView = null;

        lightView.setOnClickListener(null);
        lightView = null;

        googleMicView.setOnClickListener(null);
        googleMicView = null;

        // Stop TTS is the last listener holder; after this the binder references no views.
        stopTtsView.setOnClickListener(null);
        stopTtsView = null;
    }
}
