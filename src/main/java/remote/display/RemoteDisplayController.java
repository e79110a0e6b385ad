/*
 * Mirrors the preview on a second display. onDisplayAdded creates a ScreenPresentation for a
 * non-default display when none is showing, and onDisplayRemoved dismisses it when its own display
 * goes away. updateShotCount and notifyZoomTouched pass main-screen changes on to that
 * presentation and do nothing while none is shown.
 */
package remote.display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.RemoteDisplay.ScreenPresentation;

/**
 * Shows the preview on a second display through a ScreenPresentation, and keeps its shot count and
 * zoom overview in step with the main screen.
 */
public class RemoteDisplayController implements DisplayManager.DisplayListener {
    public final MainActivity activity;
    public final DisplayManager displayManager;
    public ScreenPresentation presentation;

    public RemoteDisplayController(MainActivity activity) {
        this.activity = activity;
        this.displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
    }

    public void showPresentation(Display display) {
        // The presentation is given the activity's existing GL texture view rather than a new one.
        presentation = new ScreenPresentation(activity, display, activity.surfaceFragment.mGLTextureView);
        presentation.show();
    }

    public void hidePresentation() {
        if (presentation != null) {
            presentation.dismiss();
            // The field is cleared so that a display added later can get a new presentation.
            presentation = null;
        }
    }

    public void updateShotCount(int count) {
        if (presentation != null) {
            presentation.cameraRecordTimeLapseView.textViewShot.setText(activity.getString(R.string.Shot) + " " + count);
        }
    }

    public void notifyZoomTouched() {
        if (presentation != null) {
            presentation.zoomView.updateZoomMatrix();
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
        // The built-in screen never gets a presentation, and a further display added while one is
        // shown is ignored.
        if (presentation == null && displayId != Display.DEFAULT_DISPLAY) {
            showPresentation(displayManager.getDisplay(displayId));
        }
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        // Only removing the display the presentation is on dismisses it; other removals are
        // ignored.
        if (presentation != null && presentation.getDisplay().getDisplayId() == displayId) {
            hidePresentation();
        }
    }

    @Override
    public void onDisplayChanged(int displayId) {
    }
}
