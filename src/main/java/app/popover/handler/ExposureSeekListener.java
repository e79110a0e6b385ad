/*
 * Applies exposure compensation as the exposure slider moves, and shows the signed value in the
 * popover's label.
 */
package app.popover.handler;

import android.util.Log;
import android.widget.SeekBar;

import com.solvevex.android.idoccam.PopoverView.CameraExposurePopoverView;
import com.solvevex.android.idoccam.R;

public class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CameraExposurePopoverView popoverView;
    public final int baseValue;

    public ExposureSeekListener(CameraExposurePopoverView popoverView, int baseValue) {
        this.popoverView = popoverView;
        this.baseValue = baseValue;
    }

    @Override  
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: baseValue -5 and progress 7 give 2, shown as "EXP: +2". Zero and negative
        // values get no added sign, so they show as "EXP: 0" or "EXP: -3".
        int exposure = this.baseValue + progress;
        String label = (exposure > 0 ? popoverView.getResources().getString(R.string.EXP) + ": +" : this.popoverView.getResources().getString(R.string.EXP) + ": ") + exposure;
        this.popoverView.textViewExposure.setText(label);
        // The camera receives progress + 1, not the displayed value, so progress 0 sends 1. The
        // reset in CameraExposureListener uses the same offset.
        this.popoverView.camera.applySetting("ev", progress + 1);
        Log.d("setExposure", String.valueOf(progress + 1));
    }

    @Override  
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override  
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
