package camera.popover.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.solvevex.android.idoccam.PopoverViewXL.CameraZoomXLPopoverView;

import net.majorkernelpanic.streaming.gl.GLTextureView;

/**
 * Hands the gestures made on the zoom popover's touch area to the preview, then shows the zoom
 * they led to.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    public final CameraZoomXLPopoverView popoverView;
    public final GLTextureView textureView;

    public ZoomTouchListener(CameraZoomXLPopoverView popoverView, GLTextureView textureView) {
        this.popoverView = popoverView;
        this.textureView = textureView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MotionEvent copy = MotionEvent.obtain(event);
        copy.transform(popoverView.zoomMatrix);
        textureView.dispatchTouchEvent(copy);
        copy.recycle();
        popoverView.updateZoomUi();
        return true;
    }
}
