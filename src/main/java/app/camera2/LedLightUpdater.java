/*
 * Shows or hides the control fragment's LED indicator from a flag fixed at construction. INVISIBLE
 * keeps the indicator's layout space, so nearby views stay put.
 */
package app.camera2;

import android.view.View;

import com.solvevex.android.idoccam.Fragment.CameraControlFragment;

public class LedLightUpdater implements Runnable {
  public final CameraControlFragment fragment;
  public final boolean ledOn;

  public LedLightUpdater(CameraControlFragment fragment, boolean ledOn) {
    this.fragment = fragment;
    this.ledOn = ledOn;
  }

  @Override
  public void run() {
    fragment.imageViewLedLight.setVisibility(ledOn ? View.VISIBLE : View.INVISIBLE);
  }
}
