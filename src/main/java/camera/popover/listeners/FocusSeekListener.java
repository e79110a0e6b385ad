/*
 * Sends the camera a focus value of baseValue + progress on every change of the slider, including
 * changes made from code. When a drag begins and manual focus is not yet selected, it clears the
 * popover's selection, selects the manual-focus button and shows the MF label. For example, with
 * baseValue 10 a progress of 5 sends 15.
 */
package camera.popover.listeners;

import android.widget.SeekBar;

import com.solvevex.android.idoccam.PopoverViewXL.CameraFocusXLPopoverView;
import com.solvevex.android.idoccam.R;

/**
 * The XL popover's manual focus slider: sends baseValue + progress and selects manual focus when a
 * drag begins.
 */
public class FocusSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CameraFocusXLPopoverView popoverView;
    public final int baseValue;

    public FocusSeekListener(CameraFocusXLPopoverView popoverView, int baseValue) {
        this.popoverView = popoverView;
        this.baseValue = baseValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.popoverView.camera.applySetting("focus", this.baseValue + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Only the first drag switches modes; later drags leave the selection alone, because the
        // button is already selected.
        if (!this.popoverView.imagebuttonManualFocus.isSelected()) {
            this.popoverView.clearSelection();
            this.popoverView.imagebuttonManualFocus.setSelected(true);
            this.popoverView.textViewFocus.setText(this.popoverView.getResources().getString(R.string.MF));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
