/*
 * Shows a popover for choosing among single autofocus, continuous autofocus and manual focus, with
 * a seek bar for the manual focus position. setCamera must be called after construction: it reads
 * the current camera parameters, shows or hides the manual controls and marks the active mode, and
 * until then clicks are ignored because camera is null. Each click applies the chosen mode through
 * the settings handler and updates the button highlight and the text label only when that
 * succeeds.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.FreeNoteView;
import com.solvevex.android.idoccam.iDocCamApp;

import app.camera.CameraParameters;
import app.camera.settings.CameraSettingsHandler;
import app.popover.handler.CameraFocusListener;
import app.popover.handler.ManualFocusSeekListener;
import app.recording.BubblePopupView;

public class CameraFocusPopoverView extends BubblePopupView {

    @BindView(R.id.imagebutton_afs)
    public ImageButton imagebuttonAfs;
    @BindView(R.id.imagebutton_afc)
    public ImageButton imagebuttonAfc;
    @BindView(R.id.imagebutton_manual_focus)
    public ImageButton imagebuttonManualFocus;
    @BindView(R.id.textView_Focus)
    public TextView textViewFocus;
    @BindView(R.id.seekBar_manual_focus)
    public SeekBar seekBarManualFocus;
    @BindView(R.id.linearLayout_manual_focus)
    public LinearLayout linearLayoutManualFocus;
    public CameraSettingsHandler camera;

    /**
     * The FreeNoteView overlay and the dismiss listener are added only while the app reports it is
     * running; in that case the popover's context is cast to MainActivity, which throws if the
     * popover was built with any other context.
     */
    public CameraFocusPopoverView(Context context) {
        super(context);
        setContentView(R.layout.popover_camera_focus_mode);
        ButterKnife.bind(this, getContentView());

        if(iDocCamApp.isRunning()) {
            TextureView textureView = ((MainActivity) this.context).surfaceFragment.mGLTextureView;
            // The overlay is sized to the texture view's width and height as they are at this
            // moment.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textureView.getWidth(), textureView.getHeight());
            ViewGroup container = (ViewGroup) getContainerLayout();
            FreeNoteView freeNoteView = new FreeNoteView(getContext());
            freeNoteView.setPopoverView(this);
            container.addView(freeNoteView, params);
            setOnDismissListener(new CameraFocusListener(this));
        }
    }

    public void setCamera(CameraSettingsHandler camera) {
        this.camera = camera;
        CameraParameters param = camera.getCameraService();

        //manual focus
        boolean isSupportedManualFocus = param.isManualFocusSupported();
        imagebuttonManualFocus.setVisibility(isSupportedManualFocus ? View.VISIBLE : View.GONE);
        linearLayoutManualFocus.setVisibility(isSupportedManualFocus ? View.VISIBLE : View.GONE);
        if (isSupportedManualFocus) {
            imagebuttonManualFocus.setSelected(param.getFocusMode() == CameraParameters.FocusMode.enable);
            int minimum = param.getFocusProgress(CameraParameters.ParameterKey.minimum);
            int maximum = param.getFocusProgress(CameraParameters.ParameterKey.maximum);
            int current = param.getFocusProgress(CameraParameters.ParameterKey.current);
            // The seek bar starts at zero, so the device range is shifted down by the minimum:
            // with minimum 10, maximum 110 and current 60, the bar gets max 100 and progress 50.
            seekBarManualFocus.setMax(maximum - minimum);
            seekBarManualFocus.setProgress(current - minimum);
            // The listener is given the same minimum that was used for the shift above.
            seekBarManualFocus.setOnSeekBarChangeListener(new ManualFocusSeekListener(this, minimum));
        }

        // The placeholder never reaches the label here, because the branches below cover every
        // case.
        String focusText = "unknown" ;
        // Manual focus takes priority over the autofocus mode, and any autofocus mode other than
        // once is shown as continuous.
        if(param.getFocusMode() == CameraParameters.FocusMode.enable) {
            imagebuttonManualFocus.setSelected(true);
            focusText =  context.getString(R.string.Focus) + " : " + context.getString(R.string.MF);
        } else if(param.getAutoFocusMode()== CameraParameters.AutoFocusMode.once){
            imagebuttonAfs.setSelected(true);
            focusText =  context.getString(R.string.Focus) + " : " + context.getString(R.string.AFS);
        } else {
            imagebuttonAfc.setSelected(true);
            focusText =  context.getString(R.string.Focus) + " : " + context.getString(R.string.AFC);
        }

        textViewFocus.setText(focusText);
    }

    public final void clearFocusSelection() {
        imagebuttonAfs.setSelected(false);
        imagebuttonAfc.setSelected(false);
        imagebuttonManualFocus.setSelected(false);
    }

    @OnClick({R.id.imagebutton_afs, R.id.imagebutton_afc,R.id.imagebutton_manual_focus})
    public void onViewClicked(View view) {
        // Clicks before setCamera has supplied a handler are ignored.
        if(camera == null)return;

        // As in setCamera, the placeholder is never shown: each case below either assigns a label
        // or returns.
        String focusText = "unknown" ;
        switch (view.getId()) {
            case R.id.imagebutton_afs:
                // Clicking the mode that is already selected does nothing, so the setting is not
                // applied again.
                if(imagebuttonAfs.isSelected()) return;
                // Selections are cleared before the setting is applied; when applySetting returns
                // false, the method returns with no button selected and the old label still shown.
                clearFocusSelection();
                if(camera.applySetting("focus_continue", 0)){
                    imagebuttonAfs.setSelected(true);
                    focusText =  context.getString(R.string.Focus) + " : " + context.getString(R.string.AFS);
                } else {
                    return;
                }
                break;
            case R.id.imagebutton_afc:
                if(imagebuttonAfc.isSelected()) return;
                clearFocusSelection();
                if(camera.applySetting("focus_continue", 1)) {
                    imagebuttonAfc.setSelected(true);
                    focusText =  context.getString(R.string.Focus) + " : " + context.getString(R.string.AFC);
                } else {
                    return;
                }
                break;
            case R.id.imagebutton_manual_focus:
                if(imagebuttonManualFocus.isSelected()) return;
                clearFocusSelection();
                int focus = seekBarManualFocus.getProgress();
                // Converts bar progress back to the device value by adding the minimum: progress
                // 50 with minimum 10 applies focus 60.
                focus += camera.getCameraService().getFocusProgress(CameraParameters.ParameterKey.minimum);
                if(camera.applySetting("focus", focus)){
                    imagebuttonManualFocus.setSelected(true);
                    focusText =  context.getString(R.string.Focus) + " : " + context.getString(R.string.MF);
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        textViewFocus.setText(focusText);
    }


}
