/*
 * Shows a popover for the camera's white balance. It has a lock button that switches between auto
 * and a manual colour temperature, a label with the mode or the temperature in kelvin, a seek bar
 * over the supported range, and two buttons that jump the bar to either end. setCamera must run
 * before clicks have any effect, because it stores the settings handler, reads the mode and range
 * from the camera service, and installs the seek listener with the range's lower bound. The lock
 * calls applySetting directly, while the end buttons only move the bar and rely on the seek
 * listener.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import app.popover.handler.CameraWhiteBalanceListener;
import app.popover.handler.WhiteBalanceSeekListener;
import app.recording.BubblePopupView;

public class CameraWhiteBalancePopoverView extends BubblePopupView {
    @BindView(R.id.textView_whiteBalance)
    public TextView textViewWhiteBalance;
    @BindView(R.id.seekBar_whiteBalance)
    public SeekBar seekBarWhiteBalance;
    @BindView(R.id.imageButton_wb_lock)
    public ImageButton imageButtonWbLock;

    public CameraSettingsHandler camera;

    /**
     * The content must be set before binding, since ButterKnife looks up the bound views inside
     * getContentView().
     */
    public CameraWhiteBalancePopoverView(Context context) {
        super(context);
        setContentView(R.layout.popover_camera_whitebalance);
        ButterKnife.bind(this, getContentView());
        // Only while the app reports running: context is cast to MainActivity, and a
        // FreeNoteView sized to the GL texture view is added over the content. The dismiss
        // listener is set only in this case too.
        if (iDocCamApp.isRunning()) {
            TextureView surface =
                    ((MainActivity) context).surfaceFragment.mGLTextureView;
            // The overlay takes the texture view's size at construction, and nothing here resizes
            // it afterwards.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(surface.getWidth(), surface.getHeight());
            ViewGroup containerLayout = (ViewGroup) getContainerLayout();
            FreeNoteView freeNoteView = new FreeNoteView(getContext());
            freeNoteView.setPopoverView(this);
            containerLayout.addView(freeNoteView, params);
            setOnDismissListener(new CameraWhiteBalanceListener(this));
        }
    }

    public void setCamera(CameraSettingsHandler camera) {
        this.camera = camera;
        CameraParameters cameraService = camera.getCameraService();
        CameraParameters.ParameterKey current = CameraParameters.ParameterKey.current;

        boolean supportWhiteBalance = cameraService.isColorCorrectionSupported();
        // Without colour correction support the lock button is hidden, and the label keeps the
        // Auto string.
        imageButtonWbLock.setVisibility(supportWhiteBalance ? View.VISIBLE : View.GONE);

        String text = getResources().getString(R.string.Auto);
        if (supportWhiteBalance) {
            boolean isManual = cameraService.getWhiteBalanceMode().equals(CameraParameters.WhiteBalanceMode.manual);
            imageButtonWbLock.setSelected(isManual);
            if (isManual) {
                text = cameraService.getColorTemperature(current) + "k";
            }
        }
        textViewWhiteBalance.setText(text);

        int wbMin = cameraService.getColorTemperature(CameraParameters.ParameterKey.minimum);
        // The range is counted in 100 K steps, rounded down by integer division. For a minimum of
        // 2000 and a maximum of 8000 the bar's max is 60, and a current value of 5000 gives
        // progress 30.
        seekBarWhiteBalance.setMax((cameraService.getColorTemperature(CameraParameters.ParameterKey.maximum) - wbMin) / 100);
        int wbCurrent = cameraService.getColorTemperature(current);

        // one seek bar step per 100 K
        seekBarWhiteBalance.setProgress((wbCurrent - wbMin) / 100);
        // The listener gets wbMin so it can map progress back to a temperature. It is installed
        // after setProgress, so on the first call no listener sees the initial position.
        seekBarWhiteBalance.setOnSeekBarChangeListener(new WhiteBalanceSeekListener(this, wbMin));

    }

    @OnClick({R.id.imageButton_wb_lock, R.id.imageButton_wb_k1, R.id.imageButton_wb_k5})
    public void onViewClicked(View view) {
        // Nothing happens until setCamera has stored a handler.
        if (null == camera) {
            return;
        }

        int progress;
        switch (view.getId()) {
            case R.id.imageButton_wb_lock:
                imageButtonWbLock.setSelected(!imageButtonWbLock.isSelected());
                // Selected means manual, so wb_auto gets 0 when locked and 1 when unlocked. The
                // label then shows the camera's current temperature with a k suffix, or the Auto
                // string.
                camera.applySetting("wb_auto", imageButtonWbLock.isSelected() ? 0 : 1);
                String text = getResources().getString(R.string.Auto);
                if (imageButtonWbLock.isSelected()) {
                    text = camera.getCameraService().getColorTemperature(CameraParameters.ParameterKey.current) + "k";
                }
                textViewWhiteBalance.setText(text);
                return;
            case R.id.imageButton_wb_k1:
                // Progress 0 is the range minimum, by the mapping set up in setCamera.
                progress = 0;
                break;
            case R.id.imageButton_wb_k5:
                progress = seekBarWhiteBalance.getMax();
                break;
            default:
                return;
        }
        // SeekBar notifies its listener only if the value changes, so pressing an end button while
        // the bar is already at that end does nothing.
        seekBarWhiteBalance.setProgress(progress);
    }
}
