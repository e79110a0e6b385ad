/*
 * Handles a camera chosen in the select popover. It asks the settings object to apply the new
 * position and switches the preview when the reported status is success. In MJPEG mode it restarts
 * streaming, then it refreshes the control panel and briefly shows an overlay with the new
 * camera's type. The settings call fills a JSON object whose Status, cam_position and resolution
 * keys drive the switch. The overlay is added to the window's decor view here, and ToastRemover
 * removes it later from a background thread.
 */
package app.popover.handler;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraSelectPopoverView;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.iDocCamApp;
import com.solvevex.android.idoccam.iDocCamServer.MjpegServer.MJpegServerService;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraSelectListener implements CameraSelectPopoverView.CameraSelectListener {
    public final CameraControlPanelPopoverView popoverView;

    public CameraSelectListener(CameraControlPanelPopoverView popoverView) {
        this.popoverView = popoverView;
    }

    @Override  
    public void onCameraSelected(int position) {
        MainActivity mainActivity = this.popoverView.mainActivity;
        // With no activity there is nothing to switch or display, so the method returns before it
        // touches the camera.
        if(mainActivity == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            this.popoverView.camera.putProperty(result, "cam_position", position);
            // Only an Integer 0 counts as success, because equals compares against a boxed
            // Integer, so a Long or String 0 would not match. Any other status skips the switch,
            // but the steps after the try block still run.
            if(result.get("Status").equals(0)) {
                // In MJPEG mode, streaming is stopped before the switch and started again after
                // the try block.
                if(iDocCamApp.getMode() == iDocCamApp.MJPEG_VISUALIZER) {
                    mainActivity.mjpegServerService.stopStreaming();
                }
                // Both values are turned into strings. A missing key makes get throw
                // JSONException, which is caught below and skips the switch.
                Pair pair = new Pair(result.get("cam_position").toString(), result.get("resolution").toString());
                mainActivity.surfaceFragment.switchCamera(pair);
            }
        }
        catch(JSONException jsonException) {
            // A JSON failure is only logged, and execution continues past the try block.
            jsonException.printStackTrace();
        }
        // Streaming restarts even when the switch failed or threw. It uses the controller that the
        // surface fragment's camera info holds at this point.
        if(iDocCamApp.getMode() == iDocCamApp.MJPEG_VISUALIZER) {
            MJpegServerService serverService = mainActivity.mjpegServerService;
            serverService.cameraController = mainActivity.surfaceFragment.cameraInfo.controller;
            serverService.startStreaming();
        }
        // The panel refresh and the overlay happen whether or not the switch succeeded.
        mainActivity.refreshControlPanelAsync();
        CameraControlPanelPopoverView controlPanel = this.popoverView;
        ViewGroup decorView = (ViewGroup)mainActivity.getWindow().getDecorView();
        // The view is inflated with no parent, so addView gives it the decor view's default layout
        // params.
        View toastView = LayoutInflater.from(controlPanel.getContext()).inflate(R.layout.view_custom_toast, null);
        ImageView toastImage = toastView.findViewById(R.id.imageView_toast);
        // A type without a case shows the toast with no image.
        switch(mainActivity.surfaceFragment.cameraInfo.type) {
            case normal: {
                toastImage.setImageResource(R.drawable.cam_normal);
                break;
            }
            case front: {
                toastImage.setImageResource(R.drawable.cam_front);
                break;
            }
            case telephoto: {
                toastImage.setImageResource(R.drawable.cam_telephoto);
                break;
            }
            case ultraWide: {
                toastImage.setImageResource(R.drawable.cam_wide);
            }
        }
        decorView.addView(toastView);
        // Removal is handed to a new thread that sleeps first, so this method does not block while
        // the overlay is shown.
        new Thread(new ToastRemover(controlPanel, decorView, toastView)).start();
    }
}
