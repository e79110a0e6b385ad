/*
 * Drives manual focus from the focus slider. Touching the slider switches the popover into
 * manual-focus mode, and each progress change sends baseValue + progress to the camera as focus.
 */
package app.popover.handler;

import android.util.Log;
import android.widget.SeekBar;

import com.solvevex.android.idoccam.PopoverView.CameraFocusPopoverView;
import com.solvevex.android.idoccam.R;

public class ManualFocusSeekListener  implements SeekBar.OnSeekBarChangeListener {
    public final CameraFocusPopoverView popoverView;
    public final int baseValue;

    public ManualFocusSeekListener(CameraFocusPopoverView popoverView, int baseValue) {
        this.popoverView = popoverView;
        this.baseValue = baseValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: baseValue 10 and progress 25 apply a focus of 35, while the log shows only 25.
        int focus = this.baseValue + progress;
        this.popoverView.camera.applySetting("focus", focus);
        Log.d("setManualFocus", String.valueOf(progress));
    }

    @Override  
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The selection changes only when manual focus is not already selected, so repeated
        // touches do not clear and reselect the focus buttons each time.
        if(!this.popoverView.imagebuttonManualFocus.isSelected()) {
            this.popoverView.clearFocusSelection();
            this.popoverView.imagebuttonManualFocus.setSelected(true);
            this.popoverView.textViewFocus.setText(this.popoverView.getResources().getString(R.string.MF));
        }
    }

    @Override  
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
