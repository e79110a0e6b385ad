/*
 * Shows a mirrored camera view on a secondary display. The presentation inflates its layout, binds
 * the overlay views, then waits for its remote SurfaceView to get a surface. Once that surface
 * exists, it is handed to the shared GLTextureView so the same GL output is drawn there too. The
 * zoom overview is then wired to the GL view's matrix controller and sized from the GL view's
 * current pixel size.
 */
package com.solvevex.android.idoccam.RemoteDisplay;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.ToolKit.ZoomView;
import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeLapseView;
import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeView;

import net.majorkernelpanic.streaming.gl.GLTextureView;

public class ScreenPresentation extends Presentation {

    public final String logTag = ScreenPresentation.class.getSimpleName();
    /**
     * GL view owned by the caller; this presentation only attaches a second output surface to it
     * and reads its size and controller.
     */
    public GLTextureView glTextureView;
    @BindView(R.id.zoomView)
    public ZoomView zoomView;
    @BindView(R.id.surfaceView_remote)
    public SurfaceView surfaceViewRemote;
    @BindView(R.id.cameraRecordTimeLapseView)
    public CameraRecordTimeLapseView cameraRecordTimeLapseView;
    @BindView(R.id.cameraRecordTimeView)
    public CameraRecordTimeView cameraRecordTimeView;

    public ScreenPresentation(Context outerContext, Display display, GLTextureView glTextureView) {
        super(outerContext, display);
        this.glTextureView = glTextureView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentation_layout);


        View view = getWindow().getDecorView();
        // Binds against the decor view, so every bound id must exist somewhere in
        // presentation_layout or binding fails.
        ButterKnife.bind(this,view);
        zoomView.setAutoHide(true);
        surfaceViewRemote.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(logTag, "surfaceCreated");
                // The surface can only be handed over here, because it exists only between
                // surfaceCreated and surfaceDestroyed.
                glTextureView.setRemoteSurface(holder.getSurface());
                // The controller must be set before setContentSize, because setContentSize
                // recomputes the overview and updateZoomMatrix returns early without a controller.
                zoomView.setMatrixController(glTextureView.getMatrixController());
                zoomView.setContentSize(glTextureView.getWidth(), glTextureView.getHeight());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(logTag, "surfaceChanged width : " + width + "height :" + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

}
