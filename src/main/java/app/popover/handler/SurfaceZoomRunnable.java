/*
 * Recomputes the surface fragment's zoom matrix and then tells the remote display controller that
 * zoom was touched. The matrix is updated before the notification is sent. The popover constructor
 * argument is not stored.
 */
package app.popover.handler;

import com.solvevex.android.idoccam.Fragment.SurfaceFragment;
import com.solvevex.android.idoccam.PopoverView.SpeechRecognizerPopoverView;
import remote.display.RemoteDisplayController;

public class SurfaceZoomRunnable  implements Runnable {
    public final SurfaceFragment fragment;
    public final RemoteDisplayController displayController;

    public SurfaceZoomRunnable(SpeechRecognizerPopoverView popoverView, SurfaceFragment fragment, RemoteDisplayController displayController) {
        this.fragment = fragment;
        this.displayController = displayController;
    }

    @Override  
    public void run() {
        this.fragment.zoomView.updateZoomMatrix();
        this.displayController.notifyZoomTouched();
    }
}
