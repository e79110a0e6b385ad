/*
 * Dismisses the control panel popover when the animation it listens to ends, so the popover stays
 * visible for the whole animation.
 */
package app.popover.handler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;

public class ControlAnimationListener  extends AnimatorListenerAdapter {
    public final CameraControlPanelPopoverView popoverView;

    public ControlAnimationListener(CameraControlPanelPopoverView popoverView) {
        this.popoverView = popoverView;
    }

    /**
     * dismiss runs after the adapter's own handling. A cancelled animator also reaches
     * onAnimationEnd, so cancelling the animation still dismisses the popover.
     */
    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.popoverView.dismiss();
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
