/*
 * Holds the control panel popover as a filter callback for the XL filter popover, and defines no
 * methods of its own.
 */
package app.popover.handler;

import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraFilterXLPopoverView;

public class CameraFilterListener implements CameraFilterXLPopoverView.FilterCallback {
    public final CameraControlPanelPopoverView popoverView;

    public CameraFilterListener(CameraControlPanelPopoverView popoverView) {
        this.popoverView = popoverView;
    }
}
