/*
 * Handles the GL texture view's zoom and touch callbacks by driving the fragment's zoom view, the
 * remote display controller with its optional presentation, and the camera's focus. A zoom start
 * also reveals the zoom views and can clear the activity's toggle. A tap either focuses at the
 * touched point or falls back to a generic focus setting.
 */
package app.camera2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;
import android.view.View;

import app.camera.Camera2Controller;
import remote.display.RemoteDisplayController;

import com.solvevex.android.idoccam.Fragment.SurfaceFragment;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.RemoteDisplay.ScreenPresentation;

import net.majorkernelpanic.streaming.gl.GLTextureView;

public class ZoomTouchListener implements GLTextureView.TouchListener {
  public final SurfaceFragment fragment;
  public final RemoteDisplayController previewController;
  public final MainActivity activity;

  public ZoomTouchListener(SurfaceFragment fragment, RemoteDisplayController previewController, MainActivity activity) {
    this.fragment = fragment;
    this.previewController = previewController;
    this.activity = activity;
  }

  // Resets the zoom view and notifies the remote display.
  @Override
  public void onZoomChanged() {
    fragment.zoomView.updateZoomMatrix();
    previewController.notifyZoomTouched();
  }

  // Shows the zoom view here and on the presentation screen.
  @Override
  public void onZoomStarted() {
    fragment.zoomView.setVisibility(View.VISIBLE);
    fragment.zoomView.updateZoomMatrix();
    // The presentation's zoom view is updated only when a presentation is attached. requestLayout
    // then schedules a new layout pass for it.
    if (previewController.presentation != null) {
      ScreenPresentation presentation = previewController.presentation;
      Log.d(presentation.logTag, "onTouchZoomView");
      presentation.zoomView.updateZoomMatrix();
      presentation.zoomView.setVisibility(View.VISIBLE);
      presentation.zoomView.requestLayout();
    }
    // Goes through the activity's own click handler, as a tap on the toggle would, rather than
    // changing its selected state directly.
    if (activity.toggle.isSelected()) {
      activity.onViewClicked(activity.toggle);
    }
  }

  // Touch to focus at the given point, or a plain focus request if AF regions are unsupported.
  @Override
  public void onTouchFocus(View view, float x, float y) {
    Camera2Controller c2Controller = fragment.cameraInfo.controller;
    if (c2Controller == null) return;

    boolean supportsTouchToFocus = true;

    Integer maxRegionsAf = c2Controller.cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
    // A missing key (null) counts as supported. Only a reported count below 1 switches to the
    // fallback: for example, 0 leads to applySetting("do_focus", 1).
    if ((maxRegionsAf != null) && (maxRegionsAf < 1)) {
      supportsTouchToFocus = false;
    }

    if (supportsTouchToFocus) {
      try {
        fragment.cameraInfo.controller.touchToFocus(view, x, y);
      } catch (CameraAccessException ex) {
        ex.printStackTrace();
      }
    } else {
      fragment.settings.applySetting("do_focus", 1);
    }
  }
}
