/*
 * Handles each change of the exposure slider, whether the user or code made it. The label shows
 * baseValue + progress, with a plus sign for positive values, and the camera gets progress + 1.
 * For example, with baseValue -2 a progress of 0 shows "EXP: -2" and sends 1, while a progress of
 * 4 shows "EXP: +2" and sends 5.
 */
package camera.popover.listeners;

import android.widget.SeekBar;

import com.solvevex.android.idoccam.PopoverViewXL.CameraExposureXLPopoverView;
import com.solvevex.android.idoccam.R;

/**
 * The XL popover's exposure slider: shows baseValue + progress and sends the camera the 1-based
 * progress.
 */
public class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CameraExposureXLPopoverView popoverView;
    public final int baseValue;

    public ExposureSeekListener(CameraExposureXLPopoverView popoverView, int baseValue) {
        this.popoverView = popoverView;
        this.baseValue = baseValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int exposure = this.baseValue + progress;
        // Zero shows as ": 0"; only values above zero get the "+".
        String label = this.popoverView.getResources().getString(R.string.EXP) + (exposure > 0 ? ": +" : ": ") + exposure;
        this.popoverView.textViewExposure.setText(label);
        // The value sent counts from 1 and does not depend on baseValue, so it can differ from the
        // number in the label.
        this.popoverView.camera.applySetting("ev", progress + 1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
