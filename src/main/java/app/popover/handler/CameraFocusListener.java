/*
 * When the focus popover is dismissed, the camera is returned to continuous focus by applying
 * focus_continue = 1, replacing any manual focus value set from the slider.
 */
package app.popover.handler;

import com.solvevex.android.idoccam.PopoverView.CameraFocusPopoverView;
import app.recording.BubblePopupView;

public class CameraFocusListener implements BubblePopupView.DismissListener {
    public final CameraFocusPopoverView popoverView;

    public CameraFocusListener(CameraFocusPopoverView popoverView) {
        this.popoverView = popoverView;
    }

    @Override
    public void onDismiss(BubblePopupView popupView) {
        this.popoverView.camera.applySetting("focus_continue", 1);
    }
}
