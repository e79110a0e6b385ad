/*
 * Resets the shot count to zero in three places: the capture fragment, the remote display and,
 * when one exists, the control panel popover.
 */
package app.camera2;

import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;

public class PanelResetRunnable implements Runnable {
  public final CameraPanelContext panelContext;

  public PanelResetRunnable(CameraPanelContext panelContext) {
    this.panelContext = panelContext;
  }

  @Override
  public void run() {
    panelContext.cameraCaptureFragment.showShotCount(0);
    panelContext.previewController.updateShotCount(0);
    CameraControlPanelPopoverView panelPopover = panelContext.activity.controlPanelPopover;
    // A null popover is skipped; the other two are reset regardless.
    if (panelPopover != null) {
      panelPopover.updateShotCount(0);
    }
  }
}
