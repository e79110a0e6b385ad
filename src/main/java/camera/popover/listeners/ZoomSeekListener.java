/*
 * Keeps the zoom label in step with the slider on every change. Only moves made by the user reach
 * the camera and the display controller; progress 0 means zoom 1, progress 2 means zoom 3.
 */
package camera.popover.listeners;

import android.widget.SeekBar;

import com.solvevex.android.idoccam.PopoverViewXL.CameraZoomXLPopoverView;

import stream.media.core.gl.CameraController;

/**
 * The zoom slider: progress p is zoom p+1. A user's move zooms the preview and tells the remote
 * display.
 */
public class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CameraZoomXLPopoverView popoverView;
    public final CameraController cameraController;

    public ZoomSeekListener(CameraZoomXLPopoverView popoverView, CameraController cameraController) {
        this.popoverView = popoverView;
        this.cameraController = cameraController;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label changes even when code moves the slider, so it stays in step without zooming
        // again.
        this.popoverView.textViewZoomLevel.setText((progress + 1) + "x");
        // Changes made from code, such as setProgress, skip this block, so they neither zoom the
        // camera nor notify the display.
        if (fromUser) {
            this.cameraController.setZoom(progress + 1);
            this.popoverView.displayController.notifyZoomTouched();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
