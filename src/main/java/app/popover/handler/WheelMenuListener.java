/*
 * Passes wheel menu events from the control panel popover to the capture fragment's own wheel
 * menu.
 */
package app.popover.handler;

import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;
import com.solvevex.android.idoccam.UIcustome.WheelMenuViewLayout;

public class WheelMenuListener implements WheelMenuViewLayout.ModeListener {
    public final CameraControlPanelPopoverView popoverView;

    public WheelMenuListener(CameraControlPanelPopoverView popoverView) {
        this.popoverView = popoverView;
    }

    @Override  // com.solvevex.android.idoccam.UIcustome.WheelMenuViewLayout$ModeListener
    public void onModeChanged(WheelMenuViewLayout.FunctionMode mode) {
        this.popoverView.mainActivity.cameraCaptureFragment.wheelMenuViewLayout.setFunctionMode(mode, 0L, true);
    }

    @Override  // com.solvevex.android.idoccam.UIcustome.WheelMenuViewLayout$ModeListener
    public void selectMode(WheelMenuViewLayout.FunctionMode mode) {
        this.popoverView.mainActivity.cameraCaptureFragment.triggerWheelFunction();
    }
}
