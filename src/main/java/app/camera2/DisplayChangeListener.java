/*
 * Receives DisplayManager callbacks for added, changed and removed displays and logs each one
 * under the SurfaceFragment tag. Only a change does more: it refreshes the fragment's GL texture
 * view, and skips that while the view is null.
 */
package app.camera2;

import android.hardware.display.DisplayManager;
import android.util.Log;

import com.solvevex.android.idoccam.Fragment.SurfaceFragment;

public class DisplayChangeListener implements DisplayManager.DisplayListener {
  public final SurfaceFragment fragment;

  public DisplayChangeListener(SurfaceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDisplayAdded(int displayId) {
    Log.i("SurfaceFragment", "Display #" + displayId + " added.");
  }

  @Override
  public void onDisplayChanged(int displayId) {
    Log.i("SurfaceFragment", "Display #" + displayId + " changed.");
    if (fragment.mGLTextureView != null) {
      fragment.mGLTextureView.refresh();
    }
  }

  @Override
  public void onDisplayRemoved(int displayId) {
    Log.i("SurfaceFragment", "Display #" + displayId + " removed.");
  }
}
