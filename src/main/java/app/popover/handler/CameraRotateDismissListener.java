/*
 * When the rotate popover is dismissed, rotation is reset through the fragment's RotateListener:
 * the angle goes back to 0, the rotate control is hidden and the rotation lock is released.
 */
package app.popover.handler;

import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.PopoverView.CameraRotatePopoverView;
import app.recording.BubblePopupView;

public class CameraRotateDismissListener implements BubblePopupView.DismissListener {
    public final CameraRotatePopoverView popoverView;

    public CameraRotateDismissListener(CameraRotatePopoverView popoverView) {
        this.popoverView = popoverView;
    }

    /**
     * rotateCallback is cast again for each call. A callback of another type fails on the first
     * cast, before any reset takes place.
     */
    @Override
    public void onDismiss(BubblePopupView popupView) {
        ((CameraControlFragment.RotateListener)this.popoverView.rotateCallback).setRotation(0);
        ((CameraControlFragment.RotateListener)this.popoverView.rotateCallback).setRotateVisible(false);
        ((CameraControlFragment.RotateListener)this.popoverView.rotateCallback).setRotateLocked(false);
    }
}
