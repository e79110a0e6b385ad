/*
 * When the exposure popover is dismissed, exposure goes back to the slider's middle value and the
 * exposure lock is released.
 */
package app.popover.handler;

import com.solvevex.android.idoccam.PopoverView.CameraExposurePopoverView;
import app.recording.BubblePopupView;

public class CameraExposureListener implements BubblePopupView.DismissListener {
    public final CameraExposurePopoverView popoverView;

    public CameraExposureListener(CameraExposurePopoverView popoverView) {
        this.popoverView = popoverView;
    }

    @Override
    public void onDismiss(BubblePopupView popupView) {
        // With a max of 10, 10 / 2 + 1 = 6, the same value ExposureSeekListener sends for progress
        // 5.
        this.popoverView.camera.applySetting("ev", this.popoverView.seekBarExposure.getMax() / 2 + 1);
        this.popoverView.camera.applySetting("ev_lock", 0);
    }
}
