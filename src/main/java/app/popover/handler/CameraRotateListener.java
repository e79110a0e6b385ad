/*
 * Passes the angle chosen in the rotate popover straight to the preview's matrix controller.
 */
package app.popover.handler;

import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraRotateXLPopoverView;

public class CameraRotateListener  implements CameraRotateXLPopoverView.RotateCallback{
    public final CameraControlPanelPopoverView popoverView;

    public CameraRotateListener(CameraControlPanelPopoverView popoverView) {
        this.popoverView = popoverView;
    }

    /**
     * No clamping or normalizing happens here, so an angle of 450 reaches setRotation as 450.
     */
    @Override  
    public void applyRotation(int angle) {
        this.popoverView.mainActivity.surfaceFragment.mGLTextureView.getMatrixController().setRotation(angle);
    }
}
