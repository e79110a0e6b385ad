/*
 * Shows a white balance popover with a lock button that switches between automatic and manual, a
 * seek bar over the camera's colour temperature range in 100 K steps, buttons that jump to either
 * end of that range, and a close button. setCamera must run first: it stores the
 * CameraSettingsHandler, reads the range and current values from its CameraParameters and installs
 * WhiteBalanceSeekListener. Until then, onViewClicked ignores every click, including close.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.camera.CameraParameters;
import app.camera.CameraParameters.ParameterKey;
import camera.popover.listeners.WhiteBalanceSeekListener;
import app.recording.BubblePopupView;
import app.camera.settings.CameraSettingsHandler;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.R;

public class CameraWhiteBalanceXLPopoverView extends BubblePopupView {

    @BindView(R.id.textView_whiteBalance) public TextView textViewWhiteBalance;
    @BindView(R.id.seekBar_whiteBalance) public SeekBar seekBarWhiteBalance;
    @BindView(R.id.imageButton_wb_lock) public ImageButton imageButtonWbLock;
    /**
     * Null until setCamera runs; onViewClicked checks it before acting.
     */
    public CameraSettingsHandler whiteBalanceControl;

    public CameraWhiteBalanceXLPopoverView(Context context) {
        super(context);
        setContentView(R.layout.popover_camera_whitebalance_xl);
        ButterKnife.bind(this, getContentView());
    }

    public void setCamera(CameraSettingsHandler controller) {
        ParameterKey current = ParameterKey.current;

        whiteBalanceControl = controller;
        CameraParameters cameraParams = controller.getCameraService();
        boolean isWBSupported = cameraParams.isColorCorrectionSupported();
        // Without colour correction support, the lock button is hidden and the label stays Auto.
        imageButtonWbLock.setVisibility(isWBSupported ? View.VISIBLE : View.GONE);

        // Set ui texts for auto/customized white balance
        String textItemWbLock = getResources().getString(R.string.Auto);
        if (isWBSupported) {
            final boolean isManualMode = cameraParams.getWhiteBalanceMode().equals(CameraParameters.WhiteBalanceMode.manual);
            this.imageButtonWbLock.setSelected(isManualMode);
            if (isManualMode) {
                // Example: manual mode at 5500 shows "5500k".
                textItemWbLock = cameraParams.getColorTemperature(current) + "k";
            }
        }
        textViewWhiteBalance.setText(textItemWbLock);

        // Setup kelvin degrees for white balance
        int kelvinStart = cameraParams.getColorTemperature(ParameterKey.minimum);
        int kelvinEnd = cameraParams.getColorTemperature(ParameterKey.maximum);
        // Each seek step is 100 K. Example: a range of 2000 to 8000 gives a max of (8000-2000)/100
        // = 60.
        seekBarWhiteBalance.setMax((kelvinEnd - kelvinStart) / 100);

        int currKelvin = cameraParams.getColorTemperature(current);
        // Integer division truncates: 5550 in that range gives progress (5550-2000)/100 = 35,
        // which stands for 5500.
        seekBarWhiteBalance.setProgress((currKelvin - kelvinStart) / 100);
        // Installed after the initial setProgress, so that setup value is not reported to the
        // listener. kelvinStart, the zero point of the progress scale, is passed to it.
        seekBarWhiteBalance.setOnSeekBarChangeListener(new WhiteBalanceSeekListener(this,kelvinStart));
    }

    @OnClick({R.id.imageButton_wb_lock, R.id.imageButton_wb_k1, R.id.imageButton_wb_k5, R.id.imageButton_X})
    public void onViewClicked(View view) {
        if (whiteBalanceControl==null)
            return;

        switch (view.getId()) {
            case R.id.imageButton_X:
                dismiss();
                return;
            case R.id.imageButton_wb_lock:
                imageButtonWbLock.setSelected(!imageButtonWbLock.isSelected());
                // Selected means manual, so the setting gets 0 when the button is selected and 1
                // when it is in auto.
                whiteBalanceControl.applySetting("wb_auto", imageButtonWbLock.isSelected() ? 0 : 1);

                String wbString = getResources().getString(R.string.Auto);
                if(imageButtonWbLock.isSelected())
                    wbString = "" + whiteBalanceControl.getCameraService().getColorTemperature(ParameterKey.current) + "k";
                textViewWhiteBalance.setText(wbString);
                break;
            case R.id.imageButton_wb_k1:
                // Jumps to the range minimum. SeekBar reports the change to the listener from
                // setCamera only if the progress actually moves.
                seekBarWhiteBalance.setProgress(0);
                break;
            case R.id.imageButton_wb_k5:
                // Jumps to the range maximum, for example 60 for 2000 to 8000 K.
                seekBarWhiteBalance.setProgress(seekBarWhiteBalance.getMax());
                break;
        }
    }
}
