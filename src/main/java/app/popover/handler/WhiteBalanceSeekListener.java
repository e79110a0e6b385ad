/*
 * Sets a manual colour temperature from the white balance slider and shows the value in kelvin.
 */
package app.popover.handler;

import android.widget.SeekBar;

import com.solvevex.android.idoccam.PopoverView.CameraWhiteBalancePopoverView;

public class WhiteBalanceSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CameraWhiteBalancePopoverView popoverView;
    public final int baseValue;

    public WhiteBalanceSeekListener(CameraWhiteBalancePopoverView popoverView, int baseValue) {
        this.popoverView = popoverView;
        this.baseValue = baseValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While the lock button is unselected, the first change selects it and turns automatic
        // white balance off. Later changes skip this step.
        if(!this.popoverView.imageButtonWbLock.isSelected()) {
            this.popoverView.imageButtonWbLock.setSelected(true);
            this.popoverView.camera.applySetting("wb_auto", 0);
        }
        // Each slider step is 100 K. Example: baseValue 2000 and progress 35 give 5500, which is
        // sent as wb and shown as "5500k".
        int temperature = this.baseValue + progress * 100;
        this.popoverView.camera.applySetting("wb", temperature);
        this.popoverView.textViewWhiteBalance.setText(temperature + "k");
    }

    @Override  
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override  
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
