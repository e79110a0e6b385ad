/*
 * Hides the capture fragment's action button with GONE, which also frees its layout space. As a
 * Runnable, it can be posted to the UI thread.
 */
package app.camera2;

import android.view.View;

import com.solvevex.android.idoccam.Fragment.CameraCaptureFragment;

public class HideImageButtonTask implements Runnable {
  public final CameraCaptureFragment fragment;

  public HideImageButtonTask(CameraCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.imageButtonAction.setVisibility(View.GONE);
  }
}
