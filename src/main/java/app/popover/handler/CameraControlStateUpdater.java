/*
 * Copies the visibility of controls in the camera control fragment onto the control panel popover.
 * run reads the current settings object, the visibility of six fragment controls and the number of
 * registered cameras on whatever thread calls it. It then posts one UI-thread task that shows or
 * hides two indicators and enables or dims five buttons. The popover's view fields must already be
 * set, because the posted task uses them directly.
 */
package app.popover.handler;

import android.view.View;

import app.camera.CameraRegistry;

import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;
import com.solvevex.android.idoccam.R;

public class CameraControlStateUpdater implements Runnable {
    public final CameraControlPanelPopoverView popoverView;

    public CameraControlStateUpdater(CameraControlPanelPopoverView popoverView) {
        this.popoverView = popoverView;
    }

    @Override
    public void run() {
        // The popover's settings reference is refreshed first, so later settings changes made from
        // the popover reach the object the surface fragment holds now.
        this.popoverView.camera = this.popoverView.mainActivity.surfaceFragment.settings;
        CameraControlFragment controlFragment = this.popoverView.mainActivity.cameraControlFragment;
        // Each control's visibility is read into a local before posting, so the UI task works from
        // a snapshot taken at this point.
        boolean exposure = controlFragment.isButtonVisible(R.id.imageButton_exposure);
        boolean light = controlFragment.isButtonVisible(R.id.imageButton_light);
        boolean whiteBalance = controlFragment.isButtonVisible(R.id.imageButton_wb);
        boolean autoFocus = controlFragment.isButtonVisible(R.id.imageButton_af_mf);
        boolean freezeLight =  controlFragment.isButtonVisible(R.id.imageView_freeze_light);
        boolean ledLight =  controlFragment.isButtonVisible(R.id.imageView_led_light);
        // Switching is offered only when the registry has more than one entry; with 0 or 1 entries
        // the switch button is disabled and dimmed.
        boolean hasMultipleCameras = CameraRegistry.instance.entries.size() > 1;
        // All view changes go into one runOnUiThread task, because Android views may only be
        // changed on the UI thread.
        this.popoverView.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE, not GONE, so hidden indicators keep their layout space.
                CameraControlStateUpdater.this.popoverView.imageViewFreezeLight.setVisibility(freezeLight ? View.VISIBLE : View.INVISIBLE);
                CameraControlStateUpdater.this.popoverView.imageViewLedLight.setVisibility(ledLight ? View.VISIBLE : View.INVISIBLE);
                // Enabled state and alpha are set as a pair: a visible fragment control gives an
                // enabled, fully opaque button, and a hidden one gives a disabled button at half
                // opacity.
                CameraControlStateUpdater.this.popoverView.imageButtonExposure.setEnabled(exposure);
                CameraControlStateUpdater.this.popoverView.imageButtonExposure.setAlpha((exposure ? 1F : 0.5F));
                CameraControlStateUpdater.this.popoverView.imageButtonLight.setEnabled(light);
                CameraControlStateUpdater.this.popoverView.imageButtonLight.setAlpha(light ? 1F : 0.5F);
                CameraControlStateUpdater.this.popoverView.imageButtonWb.setEnabled(whiteBalance);
                CameraControlStateUpdater.this.popoverView.imageButtonWb.setAlpha(whiteBalance ? 1F : 0.5F);
                CameraControlStateUpdater.this.popoverView.imageButtonAfMf.setEnabled(autoFocus);
                CameraControlStateUpdater.this.popoverView.imageButtonAfMf.setAlpha(autoFocus ? 1F : 0.5F);
                CameraControlStateUpdater.this.popoverView.imageButtonSwitchCam.setEnabled(hasMultipleCameras);
                CameraControlStateUpdater.this.popoverView.imageButtonSwitchCam.setAlpha((hasMultipleCameras ? 1F : 0.5F));
            }
        });
    }
}
