/*
 * Removes a temporary overlay view from its container after about one second. run blocks its
 * thread for 1000 ms, so callers such as CameraSelectListener start it on a new thread. The
 * removal itself is posted to the activity's UI thread.
 */
package app.popover.handler;

import android.view.View;
import android.view.ViewGroup;

import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;

public class ToastRemover implements Runnable {
    public final CameraControlPanelPopoverView popoverView;
    public final ViewGroup container;
    public final View toastView;

    public ToastRemover(CameraControlPanelPopoverView popoverView, ViewGroup container, View toastView) {
        this.popoverView = popoverView;
        this.container = container;
        this.toastView = toastView;
    }

    @Override  
    public void run() {
        try {
            Thread.sleep(1000L);
        }
        catch(InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        this.popoverView.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.removeView(toastView);
            }
        });
    }
}
