/*
 * Shows a zoom popover for the preview. It takes its CameraController, GLTextureView and
 * RemoteDisplayController from the MainActivity passed as context. Seek bar progress p stands for
 * zoom p+1. The zoom buttons move the bar by one step, apply the zoom to the controller, notify
 * the display controller, and refresh the bar and label from the controller's value.
 * ZoomSeekListener handles dragging the bar and ZoomTouchListener handles touches on the touch
 * view, while ZoomMatrixAligner is posted to run after construction.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import remote.display.RemoteDisplayController;
import camera.popover.listeners.ZoomMatrixAligner;
import camera.popover.listeners.ZoomSeekListener;
import camera.popover.listeners.ZoomTouchListener;
import app.recording.BubblePopupView;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;

import net.majorkernelpanic.streaming.gl.GLTextureView;

import stream.media.core.gl.CameraController;

public class CameraZoomXLPopoverView extends BubblePopupView {

    public CameraController cameraController;
    public RemoteDisplayController displayController;
    public GLTextureView textureView;
    public Matrix zoomMatrix = new Matrix();

    @BindView(R.id.textView_zoom_level) public TextView textViewZoomLevel;
    @BindView(R.id.seekBar_zoom) public SeekBar seekBarZoom;
    @BindView(R.id.view_touchView) public View viewTouchView;

    public CameraZoomXLPopoverView(Context context) {
        super(context);
        setContentView(R.layout.popover_camera_zoom_xl);
        ButterKnife.bind(this, getContentView());

        // The context must be a MainActivity; any other Context fails this cast.
        final MainActivity mainActivity = (MainActivity) context;
        cameraController = mainActivity.surfaceFragment.getMatrixController();
        textureView = mainActivity.surfaceFragment.mGLTextureView;
        displayController =mainActivity.displayPresenter;

        // Called before the seek listener is attached, so this initial setProgress is not reported
        // to ZoomSeekListener.
        updateZoomUi();
        //setup widgets for zoom controller
        seekBarZoom.setOnSeekBarChangeListener(new ZoomSeekListener(this, cameraController));

        // post queues the aligner on the UI thread, so it runs after the constructor returns.
        post(new ZoomMatrixAligner(this,textureView,new Rect(),new Rect()));
        viewTouchView.setOnTouchListener(new ZoomTouchListener(this,textureView));
    }

    public void updateZoomUi() {
        // zoom is truncated: a zoom of 3.7 gives progress 2 and the label "3x".
        seekBarZoom.setProgress((int) cameraController.zoom - 1);
        textViewZoomLevel.setText((int) cameraController.zoom + "x");
    }

    @OnClick({R.id.imageButton_zoom_out, R.id.imageButton_zoom_in, R.id.imageButton_X})
    public void onViewClicked(View view) {
        int progress;
        switch (view.getId()) {
            case R.id.imageButton_X:
                dismiss();
                return;
            case R.id.imageButton_zoom_out:
                progress = seekBarZoom.getProgress();
                // At progress 0 (zoom 1), zoom out does nothing: there is no setZoom and no
                // notification.
                if (progress > 0) {
                    progress -= 1;
                } else {
                    return;
                }
                break;
            case R.id.imageButton_zoom_in:
                progress = seekBarZoom.getProgress();
                // At the bar's max, zoom in returns early in the same way.
                if (progress < seekBarZoom.getMax()) {
                    progress += 1;
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        // Maps progress back to zoom. For example, zooming out from progress 2 gives progress 1
        // and setZoom(2).
        cameraController.setZoom(progress + 1);
        displayController.notifyZoomTouched();
        // The UI is refreshed from cameraController.zoom, not from progress, so it shows whatever
        // value setZoom stored.
        updateZoomUi();
    }
}
