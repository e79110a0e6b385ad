package camera.popover.listeners;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solvevex.android.idoccam.PopoverViewXL.CameraZoomXLPopoverView;

import net.majorkernelpanic.streaming.gl.GLTextureView;

/**
 * Maps the zoom popover's touch area onto the preview, so that touches on it can be handed to the
 * preview at the matching place.
 */
public class ZoomMatrixAligner implements Runnable {
    public final CameraZoomXLPopoverView popoverView;
    public final GLTextureView textureView;
    public final Rect touchRect;
    public final Rect textureRect;

    public ZoomMatrixAligner(CameraZoomXLPopoverView popoverView, GLTextureView textureView, Rect touchRect, Rect textureRect) {
        this.popoverView = popoverView;
        this.textureView = textureView;
        this.touchRect = touchRect;
        this.textureRect = textureRect;
    }

    @Override
    public void run() {
        popoverView.viewTouchView.getGlobalVisibleRect(touchRect);
        textureView.getGlobalVisibleRect(textureRect);
        // Touch coordinates are local to the touch view, so both rectangles start at 0,0.
        popoverView.zoomMatrix.setRectToRect(new RectF(0, 0, touchRect.width(), touchRect.height()),
                new RectF(0, 0, textureRect.width(), textureRect.height()), Matrix.ScaleToFit.FILL);
    }
}
