/*
 * Each move of the slider, whether from the user or from code, sets a fixed white balance. On the
 * first change, while the lock button is not yet selected, it selects the button and sends
 * "wb_auto" 0 once; every change then sends "wb" with the temperature and shows it in kelvin.
 */
package camera.popover.listeners;

import android.widget.SeekBar;

import com.solvevex.android.idoccam.PopoverViewXL.CameraWhiteBalanceXLPopoverView;

/**
 * The XL popover's white balance slider: fixes white balance at baseValue + progress × 100 kelvin,
 * locking it on the first move.
 */
public class WhiteBalanceSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CameraWhiteBalanceXLPopoverView popoverView;
    public final int baseValue;

    public WhiteBalanceSeekListener(CameraWhiteBalanceXLPopoverView popoverView, int baseValue) {
        this.popoverView = popoverView;
        this.baseValue = baseValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Auto white balance is turned off before the first temperature is sent.
        if (!this.popoverView.imageButtonWbLock.isSelected()) {
            this.popoverView.imageButtonWbLock.setSelected(true);
            this.popoverView.whiteBalanceControl.applySetting("wb_auto", 0);
        }
        // Each step is 100 kelvin: for example, with baseValue 2000 a progress of 35 gives 2000 +
        // 3500 = 5500 and shows "5500k".
        int temperature = this.baseValue + progress * 100;
        this.popoverView.whiteBalanceControl.applySetting("wb", temperature);
        this.popoverView.textViewWhiteBalance.setText(temperature + "k");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
