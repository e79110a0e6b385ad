package app.camera2;

import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;

/**
 * Shows position as the shot count in all three places so they stay in step. The popover is
 * skipped while it is null.
 */
public class PanelPositionRunnable implements Runnable {
  public final CameraPanelContext panelContext;
  public final int position;

  public PanelPositionRunnable(CameraPanelContext panelContext, int position) {
    this.panelContext = panelContext;
    this.position = position;
  }

  @Override
  public void run() {

    panelContext.cameraCaptureFragment.showShotCount(position);
    panelContext.previewController.updateShotCount(position);
    CameraControlPanelPopoverView panelPopover = panelContext.activity.controlPanelPopover;
    if (panelPopover != null) {
      panelPopover.updateShotCount(position);
    }
  }
}
