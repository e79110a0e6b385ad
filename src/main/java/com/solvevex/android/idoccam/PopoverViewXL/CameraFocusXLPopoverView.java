/*
 * Shows a popover for choosing between single auto focus, continuous auto focus and manual focus
 * with a slider. setCamera stores the handler, shows the manual controls only when the camera
 * supports them, sets up the slider range and listener, and selects the button and label that
 * match the camera's current mode. onViewClicked applies a mode through camera.applySetting and
 * marks the button and updates the label only when that call succeeds. clearSelection makes the
 * three buttons behave as a radio group. Taps are ignored until setCamera has run.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.R;

import app.camera.CameraParameters;
import camera.popover.listeners.FocusSeekListener;
import app.recording.BubblePopupView;
import app.camera.settings.CameraSettingsHandler;

public class CameraFocusXLPopoverView extends BubblePopupView {

    @BindView(R.id.textView_Focus)
    public TextView textViewFocus;
    @BindView(R.id.imagebutton_afs)
    public ImageButton imagebuttonAfs;
    @BindView(R.id.imagebutton_afc)
    public ImageButton imagebuttonAfc;
    @BindView(R.id.imagebutton_manual_focus)
    public ImageButton imagebuttonManualFocus;
    @BindView(R.id.seekBar_manual_focus)
    public SeekBar seekBarManualFocus;
    @BindView(R.id.linearLayout_manual_focus)
    public LinearLayout linearLayoutManualFocus;

    /**
     * Set by setCamera; onViewClicked returns early while it is null.
     */
    public CameraSettingsHandler camera;

    public CameraFocusXLPopoverView(Context context) {
        super(context);
        setContentView(R.layout.popover_camera_focus_mode_xl);
        ButterKnife.bind(this, getContentView());
    }

    public void setCamera(CameraSettingsHandler handler) {
        // Manual focus is detected by comparing the focus mode with FocusMode.enable. The same
        // constant is used for the slider button and for the label choice below.
        CameraParameters.FocusMode focusMode = CameraParameters.FocusMode.enable;

        camera = handler;
        CameraParameters cameraParams = handler.getCameraService();

        boolean isMFSupported = cameraParams.isManualFocusSupported();
        // The button and the slider row are hidden together, so an unsupported camera shows only
        // the two auto modes.
        imagebuttonManualFocus.setVisibility(isMFSupported ? VISIBLE : GONE);
        linearLayoutManualFocus.setVisibility(isMFSupported ? VISIBLE : GONE);

        if (isMFSupported) {
            imagebuttonManualFocus.setSelected(cameraParams.getFocusMode() == focusMode);

            int focusMin = cameraParams.getFocusProgress(CameraParameters.ParameterKey.minimum);
            int focusMax = cameraParams.getFocusProgress(CameraParameters.ParameterKey.maximum);
            int current = cameraParams.getFocusProgress(CameraParameters.ParameterKey.current);
            // The max is focusMax - focusMin, so with 0..100 the slider spans progress 0..100,
            // covering focus 0 to 100.
            seekBarManualFocus.setMax(focusMax - focusMin);
            // Progress is the focus value offset by focusMin, and the listener receives focusMin to
            // map it back.
            seekBarManualFocus.setProgress(current - focusMin);
            Log.d("ManualFocus", "current:" + current);
            seekBarManualFocus.setOnSeekBarChangeListener(new FocusSeekListener(this, focusMin));
        }
        // This check runs whether or not manual focus is supported, so the label always reflects
        // the camera's reported mode.
        boolean isManualFocus = cameraParams.getFocusMode() == focusMode;
        String focusText = "";

        if (isManualFocus) {
            imagebuttonManualFocus.setSelected(true);
            focusText = context.getString(R.string.Focus) + " : " + getResources().getString(R.string.MF);
        } else {
            // Any auto focus mode other than once is shown as continuous, so AFC is the fallback
            // choice.
            boolean isAfs = cameraParams.getAutoFocusMode() == CameraParameters.AutoFocusMode.once;
            if (isAfs) {
                imagebuttonAfs.setSelected(true);
                focusText = context.getString(R.string.Focus) + " : " + getResources().getString(R.string.AFS);
            } else {
                imagebuttonAfc.setSelected(true);
                focusText = context.getString(R.string.Focus) + " : " + getResources().getString(R.string.AFC);
            }
        }
        textViewFocus.setText(focusText);
    }

    /**
     * Deselects all three mode buttons. Each mode tap calls it before applying, so at most one
     * button is selected afterwards.
     */
    public final void clearSelection() {
        imagebuttonAfs.setSelected(false);
        imagebuttonAfc.setSelected(false);
        imagebuttonManualFocus.setSelected(false);
    }

    @OnClick({R.id.imageButton_X, R.id.imagebutton_afs, R.id.imagebutton_afc, R.id.imagebutton_manual_focus})
    public void onViewClicked(View view) {
        if (camera == null)
            return;

        String focusText = "";
        switch (view.getId()) {
            case R.id.imageButton_X:
                dismiss();
                return;
            case R.id.imagebutton_afs:
                // Tapping the mode that is already selected returns early, without calling
                // applySetting again.
                if (imagebuttonAfs.isSelected()) return;
                clearSelection();
                // focus_continue 0 goes with the AFS button and label, and 1 with the AFC ones.
                boolean applied = camera.applySetting("focus_continue", 0);
                if (applied) {
                    imagebuttonAfs.setSelected(true);
                    focusText = context.getString(R.string.Focus) + " : " + getResources().getString(R.string.AFS);
                } else {
                    // On failure the method returns before the label is changed, so it keeps its
                    // previous text.
                    return;
                }
                break;
            case R.id.imagebutton_afc:
                if (imagebuttonAfc.isSelected()) return;
                clearSelection();
                applied = camera.applySetting("focus_continue", 1);
                if (applied) {
                    imagebuttonAfc.setSelected(true);
                    focusText = context.getString(R.string.Focus) + " : " + getResources().getString(R.string.AFC);
                } else {
                    return;
                }
                break;
            case R.id.imagebutton_manual_focus:
                if (imagebuttonManualFocus.isSelected()) return;
                clearSelection();
                // The slider progress is shifted back by the minimum. With minimum 10 and progress
                // 40, the focus value sent is 50, the inverse of the offset applied in setCamera.
                int focus = camera.getCameraService().getFocusProgress(CameraParameters.ParameterKey.minimum)
                        + seekBarManualFocus.getProgress();
                applied = camera.applySetting("focus", focus);
                if (applied) {
                    imagebuttonManualFocus.setSelected(true);
                    focusText = context.getString(R.string.Focus) + " : " + getResources().getString(R.string.MF);
                } else {
                    return;
                }
                break;
            // Ids not listed in the OnClick annotation leave the label unchanged.
            default:
                return;
        }

        // Reached only after a mode was applied successfully. Close and failures return earlier.
        textViewFocus.setText(focusText);
    }
}
