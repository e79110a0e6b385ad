/*
 * Plays a 300 ms animation that grows the control panel out of its anchor view once layout sizes
 * are known. On the first global layout it unregisters itself and measures the anchor in window
 * coordinates and the popover content. It then animates the content from the anchor's width and
 * center back to its own size and position.
 */
package app.popover.handler;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;

public class ControlPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CameraControlPanelPopoverView popoverView;
    public final View anchorView;

    public ControlPanelLayoutListener(CameraControlPanelPopoverView popoverView, View anchorView) {
        this.popoverView = popoverView;
        this.anchorView = anchorView;
    }

    @Override  
    public void onGlobalLayout() {
        // The listener is removed first because global layout fires on every layout pass; without
        // this the animation would restart each time.
        this.popoverView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] location = new int[2];
        this.anchorView.getLocationInWindow(location);
        View measuredView = this.popoverView.contentView;
        // Widths are valid only after layout. A content width of 0 would make the scale below
        // Infinity or NaN.
        RectF contentRect = new RectF(0.0f, 0.0f, this.popoverView.contentView.getWidth(), this.popoverView.contentView.getHeight());
        RectF anchorRect = new RectF(location[0], location[1], location[0] + this.anchorView.getWidth(), location[1] + this.anchorView.getHeight());
        // Example: an anchor 100 px wide and content 400 px wide give a scale of 0.25, so the
        // content starts at a quarter of its size. Only the width ratio is used, so both axes
        // scale by the same factor.
        float scale = anchorRect.width() / contentRect.width();
        // The start offsets put the content's center on the anchor's center. Each animator then
        // runs from its start value to 0 or 1, which is the laid-out state.
        float offsetX = anchorRect.centerX() - contentRect.centerX();
        float offsetY = anchorRect.centerY() - contentRect.centerY();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(measuredView, "scaleX", new float[]{scale, 1.0f});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(measuredView, "scaleY", new float[]{scale, 1.0f});
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(measuredView, "translationX", new float[]{offsetX, 0.0f});
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(measuredView, "translationY", new float[]{offsetY, 0.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300L);
        // All four animators start together and share the 300 ms duration.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(translationXAnimator).with(translationYAnimator);
        animatorSet.start();
    }
}
