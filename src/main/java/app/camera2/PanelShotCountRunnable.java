package app.camera2;

import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;

/**
 * Shows the shot count in all three places so they stay in step. The popover is
 * skipped while it is null.
 */
public class PanelShotCountRunnable implements Runnable {
  public final CameraPanelContext panelContext;
  public final int shotCount;

  public PanelShotCountRunnable(CameraPanelContext panelContext, int shotCount) {
    this.panelContext = panelContext;
    this.shotCount = shotCount;
  }

  @Override
  public void run() {

    panelContext.cameraCaptureFragment.showShotCount(shotCount);
    panelContext.previewController.updateShotCount(shotCount);
    CameraControlPanelPopoverView panelPopover = panelContext.activity.controlPanelPopover;
    if (panelPopover != null) {
      panelPopover.updateShotCount(shotCount);
    }
  }
}
