/*
 * When the white balance popover is dismissed, automatic white balance is turned back on (wb_auto
 * = 1). WhiteBalanceSeekListener sets it to 0 on the first slider move.
 */
package app.popover.handler;

import com.solvevex.android.idoccam.PopoverView.CameraWhiteBalancePopoverView;
import app.recording.BubblePopupView;

public class CameraWhiteBalanceListener implements BubblePopupView.DismissListener {
    public final CameraWhiteBalancePopoverView popoverView;

    public CameraWhiteBalanceListener(CameraWhiteBalancePopoverView popoverView) {
        this.popoverView = popoverView;
    }

    @Override
    public void onDismiss(BubblePopupView popupView) {
        this.popoverView.camera.applySetting("wb_auto", 1);
    }
}
