/*
 * Groups the surface fragment, main activity, capture fragment and remote display controller into
 * one holder, so a task such as the panel reset can reach all four through a single reference.
 * Each field is final and set once by the constructor.
 */
package app.camera2;

import com.solvevex.android.idoccam.Fragment.CameraCaptureFragment;
import com.solvevex.android.idoccam.Fragment.SurfaceFragment;
import com.solvevex.android.idoccam.MainActivity;

import remote.display.RemoteDisplayController;
import app.tools.CountdownTimer;

public class CameraPanelContext implements CountdownTimer.TickListener {
  public final SurfaceFragment surfaceFragment;
  public final MainActivity activity;
  public final CameraCaptureFragment cameraCaptureFragment;
  public final RemoteDisplayController previewController;

  public CameraPanelContext(
          SurfaceFragment surfaceFragment,
          MainActivity activity,
          CameraCaptureFragment cameraCaptureFragment,
          RemoteDisplayController previewController) {
    this.surfaceFragment = surfaceFragment;
    this.activity = activity;
    this.cameraCaptureFragment = cameraCaptureFragment;
    this.previewController = previewController;
  }
}
