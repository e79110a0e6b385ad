/*
 * Applies a camera choice made in the selection popover. It records the chosen id in a JSON status
 * object, and when that object reports Status 0 it switches the surface fragment to the returned
 * camera and resolution. In MJPEG visualizer mode, streaming is stopped before the switch and
 * started again afterwards with the surface fragment's current controller. The control panel is
 * then refreshed and a camera toast is shown.
 */
package app.camera2;

import android.util.Log;
import android.util.Pair;

import com.solvevex.android.idoccam.Fragment.CameraCaptureFragment;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.PopoverView.CameraSelectPopoverView;
import com.solvevex.android.idoccam.iDocCamApp;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraSelectHandler implements CameraSelectPopoverView.CameraSelectListener {
  public final CameraCaptureFragment fragment;

  @Override
  public void onCameraSelected(int cameraId) {
    // A detached fragment has no activity, so nothing is changed.
    MainActivity mainActivity = (MainActivity) fragment.getActivity();
    if (mainActivity == null) {
      return;
    }
    try {
      JSONObject jsonObj = new JSONObject();
      Log.d("CameraCaptureFragment", "camera :" + cameraId);
      // putProperty fills jsonObj. Its cam_position and resolution are read back only when Status
      // is 0.
      fragment.statusReporter.putProperty(jsonObj, "cam_position", cameraId);
      // equals(0) matches only an Integer 0. A missing Status key throws JSONException, which
      // skips the switch but not the steps after the catch.
      if (jsonObj.get("Status").equals(0)) {
        // mode 2 streams the camera through the MJPEG server
        if (iDocCamApp.getMode() == iDocCamApp.MJPEG_VISUALIZER) {
          mainActivity.mjpegServerService.stopStreaming();
        }
        String camera = jsonObj.get("cam_position").toString();
        String resolution = jsonObj.get("resolution").toString();
        Pair cameraInfo = new Pair<>(camera, resolution);
        mainActivity.surfaceFragment.switchCamera(cameraInfo);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (iDocCamApp.getMode() == iDocCamApp.MJPEG_VISUALIZER) {
      // The controller is read after the switch step. This restart runs even when Status was not 0
      // or parsing failed.
      mainActivity.mjpegServerService.cameraController = mainActivity.surfaceFragment.cameraInfo.controller;
      mainActivity.mjpegServerService.startStreaming();
    }
    mainActivity.refreshControlPanelAsync();
    fragment.showCameraToast(mainActivity);
  }

  public CameraSelectHandler(CameraCaptureFragment fragment) {
    this.fragment = fragment;
  }
}
