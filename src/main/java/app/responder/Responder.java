/*
 * Turns text messages from a remote viewer into JSON replies and into the camera actions they ask
 * for. respond sorts each message by substring: a still-capture request goes to takePicture, a
 * pairing message goes to handlePairing, and anything else is read as a JSON object of camera
 * settings. Each setting passes through settings.putProperty and then applyCameraParam.
 * takePicture and imageListener share jpegData and captureLock, and handlePairing shares pairLock
 * and pairAccepted with a dialog run on the UI thread, so both block the calling thread until the
 * other side answers. Pairing takes two calls in order: the request step stores the remote
 * identity that the later ack step must match.
 */
package app.responder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;

import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.Fragment.SurfaceFragment;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamApp;
import com.solvevex.android.idoccam.iDocCamServer.MjpegServer.MJpegServerService;

import app.camera.Camera2Controller;
import app.camera.CaptureCallback;
import app.camera.settings.CameraSettingsHandler;
import app.camera2.LedLightUpdater;

import java.nio.ByteBuffer;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responses according to request
 */
@SuppressWarnings({"FieldCanBeLocal", "MismatchedQueryAndUpdateOfCollection", "SameParameterValue"})
public class Responder {

  // Key for the numeric result code in the replies built here; MESSAGE holds the matching readable
  // text.
  private static final String STATUS = "Status";
  private static final String MESSAGE = "message";
  // applyCameraParam acts on a setting only when the STATUS that settings.putProperty left in
  // result equals this value as an Integer.
  private static final int SETTING_STATUS_OK = 0;
  // Value of iDocCamApp.getMode() for which MJPEG streaming is stopped around camera and
  // resolution changes.
  private static final int MJPEG_SERVER = 2;
  // Request value that switches the LED on; any other number switches it off.
  private static final int LED_ON = 1;

  private static final String CAM_POSITION = "cam_position";
  private static final String RESOLUTION = "resolution";
  private static final String LIGHT_INTENSITY = "light_intensity";
  private static final String SWITCH_CAMERA = "switch_cam";
  private static final String LIGHT_SWITCH = "led";
  private static final String SOLVEVEX_PREFERENCE_CODEC = "codec";

  // Top-level key of the first pairing step; ACK_PAIR marks the second step, and RESPONSE_PAIR
  // carries this device's identity back.
  private static final String REQUEST_PAIR = "request_pair";
  private static final String RESPONSE_PAIR = "response_pair";
  private static final String ACK_PAIR = "ack_pair";
  private static final String UUID = "uuid";
  private static final String DEVICE_NAME = "device_name";
  private static final String SYSTEM_NAME = "system_name";
  private static final String SW_NAME = "sw_name";
  // Maximum number of paired devices: with five already stored, both pairing steps answer
  // STATUS_QUOTA_FULL because 5 >= 5.
  private static final int PAIRING_QUOTA = 5;

  private static final int STATUS_OK = 0;
  private static final int STATUS_PARAM_ERROR = 4;
  private static final int STATUS_QUOTA_FULL = 5;
  private static final int STATUS_OTHER_ERROR = 5;
  private static final int STATUS_REJECT = 6;

  // respond searches for these words anywhere in the raw message, not only as keys, so PAIR also
  // matches inside request_pair and ack_pair.
  private static final String DO_CAPTURE = "do_capture";
  private static final String PAIR = "pair";
  private static final String INFO = "info";
  private static final String REQUESTED = "requested";
  private static final String RESPONSE = "response";

  // Shared instance. Its activity, context and settings fields start null and must be set before
  // respond reaches the handlers, because the handlers use them without null checks.
  public static final Responder instance = new Responder();

  // Identity of the peer from the last accepted pairing request. These fields stay empty until
  // then, and the ack step compares them field by field.
  public String remoteUuid;
  public String remoteDeviceName;
  public String remoteSystemName;
  public String remoteSwName;
  // This device's identity, sent in the pairing response and expected back unchanged in the ack.
  public String localUuid;
  public String localDeviceName;
  public String localSystemName;
  public String localSwName;
  @SuppressLint("StaticFieldLeak")
  public MainActivity activity;
  @SuppressLint("StaticFieldLeak")
  public Context context;
  public CameraSettingsHandler settings;
  // Written by imageListener on the camera background thread and read by takePicture after its
  // wait; null means no image arrived.
  public byte[] jpegData;
  public Pair<String, String> savedCredentials = null;
  public final Object pairLock = new Object();
  // Read by handlePairing right after pairLock.wait() returns, as the user's answer to the pairing
  // dialog.
  public boolean pairAccepted = false;
  // True while a capture is in flight. A second takePicture during that time returns a text reply
  // at once instead of starting another capture.
  public boolean capturing = false;

  public Responder() {
    remoteUuid = "";
    remoteDeviceName = "";
    remoteSystemName = "";
    remoteSwName = "";
    // The local identity is fixed at construction: the app's UUID, the device model, and two
    // constant names.
    localUuid = iDocCamApp.getUuid();
    localDeviceName = Build.MODEL;
    localSystemName = "Android";
    localSwName = "iDocCam";
  }

  @SuppressLint("DefaultLocale")
  public final void applyCameraParam(JSONObject result, String name, Object value) throws JSONException {
    MainActivity activity = this.activity;
    MJpegServerService mJpegServerService = activity.mjpegServerService;
    SurfaceFragment surfaceFragment = activity.surfaceFragment;
    CameraControlFragment controlFragment = activity.cameraControlFragment;
    switch (name) {
      case SWITCH_CAMERA:
      case CAM_POSITION:
        if (result.has(STATUS) && result.get(STATUS).equals(SETTING_STATUS_OK)) {
          String position = result.get(CAM_POSITION).toString();
          String resolution = result.get(RESOLUTION).toString();
          // MJPEG streaming is stopped before the switch and restarted only after cameraController
          // points at the new camera service, so the stream is not left reading from the old
          // camera.
          if (iDocCamApp.getMode() == MJPEG_SERVER) {
            mJpegServerService.stopStreaming();
          }
          surfaceFragment.switchCamera(new Pair<>(position, resolution));
          if (iDocCamApp.getMode() == MJPEG_SERVER) {
            mJpegServerService.cameraController = (Camera2Controller) surfaceFragment.settings.getCameraService();
            mJpegServerService.startStreaming();
          }
          // Posted to the UI thread, because Android allows toasts and views to be touched only
          // there.
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              MainActivity activity = Responder.this.activity;
              activity.cameraCaptureFragment.showCameraToast(activity);
            }
          });
          activity.refreshControlPanelAsync();
        }
        break;
      case LIGHT_INTENSITY:
        if (result.has(STATUS) && result.get(STATUS).equals(SETTING_STATUS_OK)) {
          int intensity = Integer.parseInt(value.toString());
          Activity camActivity = controlFragment.getActivity();
          // A detached fragment has no activity to post to, so the LED update is skipped.
          if (camActivity == null) {
            return;
          }
          camActivity.runOnUiThread(new LedLightUpdater(controlFragment, intensity == LED_ON));
        }
        break;
      case SOLVEVEX_PREFERENCE_CODEC:
        // An Integer value of 0 or a non-OK status leaves the resolution alone. result.get throws
        // JSONException when no STATUS was written, which ends the whole request in
        // handleCameraRequest's catch.
        if (value.equals(0) || !result.get(STATUS).equals(SETTING_STATUS_OK)) {
          return;
        }
        if (iDocCamApp.isRunning()) {
          return;
        }
        if (iDocCamApp.getMode() == MJPEG_SERVER) {
          mJpegServerService.stopStreaming();
        }
        // The request value is parsed as the index handed to switchResolution.
        int resolutionIndex = Integer.parseInt(value.toString());
        surfaceFragment.switchResolution(resolutionIndex);
        if (iDocCamApp.getMode() == MJPEG_SERVER) {
          mJpegServerService.startStreaming();
        }
        // Blocks the calling thread for one second after the switch, before the next parameter is
        // handled.
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        break;
      case LIGHT_SWITCH:
        if (result.has(STATUS) && result.get(STATUS).equals(SETTING_STATUS_OK)) {
          boolean isOn = Integer.parseInt(value.toString()) == LED_ON;
          Activity camActivity = controlFragment.getActivity();
          if (camActivity == null) {
            return;
          }
          camActivity.runOnUiThread(new LedLightUpdater(controlFragment, isOn));
        }
        break;
      default:
    }
  }

  @SuppressLint("LogNotTimber")
  public final JSONObject takePicture(String msg) {
    JSONObject picJson = new JSONObject();
    if (capturing) {
      try {
        picJson.put("type", "text/plain");
        picJson.put("content", "On Handle TakePicture ");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return picJson;
    }
    capturing = true;
    // Cleared so that a JPEG from an earlier capture cannot be returned for this one.
    jpegData = null;
    byte[] rawData;
    boolean isBase64 = msg.contains("base64");

    Camera2Controller camera = (Camera2Controller) settings.getCameraService();
    // Routes the next image from the camera's reader to imageListener, on the same background
    // handler that the capture uses.
    camera.imageReader.setOnImageAvailableListener(imageListener, camera.backgroundHandler);
    try {
      // Held while the request is built and issued, so other holders of cameraLock do not use the
      // session at the same time; the finally block releases it.
      camera.cameraLock.acquire();

      Activity activity = (Activity) this.context;
      // Without an activity or an open camera, no request is sent. The wait below then runs to its
      // full timeout, and the reply has type text/plain.
      if (activity != null && camera.cameraDevice != null) {
        CaptureRequest.Builder request = camera.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        Surface surface = camera.imageReader.getSurface();
        request.addTarget(surface);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Traced through the branches: ROTATION_90 gives 0, ROTATION_270 gives 180, and both
        // portrait rotations fall to the final else with 0.
        boolean swappedDimensions = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
        int jpegOrientation;
        // only reverse landscape turns the JPEG upside down
        if (!swappedDimensions && rotation == Surface.ROTATION_90) {
          jpegOrientation = 0;
        } else if (!swappedDimensions && rotation == Surface.ROTATION_270) {
          jpegOrientation = 180;
        } else {
          jpegOrientation = 0;
        }
        request.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation);
        Log.d("ICAndroidCamera2", "orientation : " + jpegOrientation);

        CameraCaptureSession.CaptureCallback captureCallback = new CaptureCallback(camera);
        // The repeating request is stopped and pending captures are dropped, so the still request
        // is not queued behind them; nothing in this method restarts the repeating request.
        camera.captureSession.stopRepeating();
        camera.captureSession.abortCaptures();
        camera.captureSession.capture(request.build(), captureCallback, camera.backgroundHandler);
      }

    } catch (CameraAccessException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {
      camera.cameraLock.release();
    }
    synchronized (captureLock) {
      try {
        // The image may have come already; when no capture was made, none comes.
        if (jpegData == null) captureLock.wait(CAPTURE_TIMEOUT_MS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // Cleared after the wait, whether an image came or the timeout passed, so the next request can
    // capture again.
    capturing = false;
    rawData = jpegData;
    try {
      // The type is image/jpeg only when bytes arrived; after a timeout the reply carries
      // text/plain.
      picJson.put("type", rawData != null ? "image/jpeg" : "text/plain");
      picJson.put("content", rawData);
      picJson.put("base64", isBase64);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return picJson;
  }

  // Copies the bytes of the image's first plane into jpegData and closes the image so the reader
  // can reuse its buffer, then wakes takePicture. acquireNextImage returns null when no image is
  // pending.
  public ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
    @Override
    public void onImageAvailable(ImageReader reader) {
      Image image = reader.acquireNextImage();
      if (image == null) {
        return;
      }
      ByteBuffer buffer = image.getPlanes()[0].getBuffer();
      byte[] bytes = new byte[buffer.remaining()];
      buffer.get(bytes);
      jpegData = bytes;
      image.close();
      // The notify happens after jpegData is set, and takePicture checks jpegData under the same
      // lock before it waits, so an early image still ends the wait.
      synchronized (captureLock) {
        captureLock.notify();
      }
    }
  };
  public final Object captureLock = new Object();
  /** How long takePicture waits for the still image. */
  public static final long CAPTURE_TIMEOUT_MS = 5000;

  // Runs one of the two pairing steps, chosen by which top-level key the message has; a message
  // with neither key gets an empty object. The request step blocks until the user answers a
  // dialog, then checks the quota and the fields and answers with this device's identity. The ack
  // step checks both identities against the ones exchanged and stores the pairing through
  // activity.savePairInfo. JSON errors propagate to respond.
  public final JSONObject handlePairing(String msg) throws JSONException {
    JSONObject json = new JSONObject(msg);
    JSONObject reply = new JSONObject();
    // Request step 1 //
    if (json.has(REQUEST_PAIR)) {
      // get data
      JSONObject requestPair = json.getJSONObject(REQUEST_PAIR);
      // getString throws JSONException when device_name is absent, so such a request never reaches
      // the dialog.
      String deviceName = requestPair.getString(DEVICE_NAME);
      // ask user
      Runnable pairDialog = new PairDialog(this, deviceName);
      synchronized (pairLock) {
        // Posted under the lock: the dialog's click waits for pairLock.wait(), so it is never lost
        ((MainActivity) context).runOnUiThread(pairDialog);
        try {
          pairLock.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (!pairAccepted) {
          //reject this request
          reply.put(STATUS, STATUS_REJECT);
          reply.put(MESSAGE, "Pairing request denied");
          return reply;
        }
        // The quota is checked only after the user has accepted, so the dialog still appears when
        // the list is full.
        if (iDocCamApp.getPairedDevices().size() >= PAIRING_QUOTA) {
          reply.put(STATUS, STATUS_QUOTA_FULL);
          reply.put(MESSAGE, "Pairing quota is full");
          return reply;
        }
        if (requestPair.has(UUID) && requestPair.has(DEVICE_NAME) && requestPair.has(SYSTEM_NAME) && requestPair.has(SW_NAME)) {
          // Stored for the ack step, which must repeat exactly these four values.
          remoteUuid = requestPair.getString(UUID);
          remoteDeviceName = requestPair.getString(DEVICE_NAME);
          remoteSystemName = requestPair.getString(SYSTEM_NAME);
          remoteSwName = requestPair.getString(SW_NAME);
        } else {
          reply.put(STATUS, STATUS_PARAM_ERROR);
          reply.put(MESSAGE, "Parameter is incorrect");
          return reply;
        }
        JSONObject pairInfo = new JSONObject();
        pairInfo.put(UUID, localUuid);
        pairInfo.put(DEVICE_NAME, localDeviceName);
        pairInfo.put(SYSTEM_NAME, localSystemName);
        pairInfo.put(SW_NAME, localSwName);
        reply.put(RESPONSE_PAIR, pairInfo);
        reply.put(STATUS, STATUS_OK);
      }
    }
    // ACK to confirm
    else if (json.has(ACK_PAIR)) {
      JSONObject ack = json.getJSONObject(ACK_PAIR);
      JSONObject request = ack.getJSONObject(REQUEST_PAIR);
      JSONObject response = ack.getJSONObject(RESPONSE_PAIR);
      // Checked again because other pairings may have been saved between the two steps.
      if (iDocCamApp.getPairedDevices().size() >= PAIRING_QUOTA) {
        reply.put(STATUS, STATUS_QUOTA_FULL);
        reply.put(MESSAGE, "Pairing quota is full");
        return reply;
      }
      if (request.has(UUID) && request.has(DEVICE_NAME) && request.has(SYSTEM_NAME) && request.has(SW_NAME)) {
        // If, for example, the ack's uuid differs from the one stored in the request step, the ack
        // is refused with STATUS_PARAM_ERROR.
        boolean sameUuid = remoteUuid.equals(request.getString(UUID));
        boolean sameDeviceName = remoteDeviceName.equals(request.getString(DEVICE_NAME));
        boolean sameSystemName = remoteSystemName.equals(request.getString(SYSTEM_NAME));
        boolean sameSwName = remoteSwName.equals(request.getString(SW_NAME));
        if (!(sameUuid && sameDeviceName && sameSystemName && sameSwName)) {
          reply.put(STATUS, STATUS_PARAM_ERROR);
          reply.put(MESSAGE, "Parameter is incorrect");
          return reply;
        }
      } else {
        reply.put(STATUS, STATUS_PARAM_ERROR);
        reply.put(MESSAGE, "Parameter is incorrect");
        return reply;
      }
      // getString throws JSONException when a field is missing from the response part, so that
      // case reaches respond as an exception rather than as a parameter error.
      boolean sameUuid = localUuid.equals(response.getString(UUID));
      boolean sameDeviceName = localDeviceName.equals(response.getString(DEVICE_NAME));
      boolean sameSystemName = localSystemName.equals(response.getString(SYSTEM_NAME));
      boolean sameSwName = localSwName.equals(response.getString(SW_NAME));
      boolean dataCorrect = sameUuid && sameDeviceName && sameSystemName && sameSwName;
      if (dataCorrect) {
        reply.put(ACK_PAIR, ack);
        reply.put(STATUS, STATUS_OK);
        // Only the ack's request part, which holds the remote identity, is saved, keyed with
        // ack_pair.
        activity.savePairInfo(new Pair<>(ACK_PAIR, request.toString()));
      } else {
        reply.put(STATUS, STATUS_PARAM_ERROR);
        reply.put(MESSAGE, "Parameter is incorrect");
      }
    }
    Log.d("Responser", "Response: " + reply.toString());
    return reply;
  }

  @SuppressWarnings({"JavaExistingMethodCanBeUsed", "ResultOfMethodCallIgnored"})
  public final JSONObject handleCameraRequest(String msg) {
    JSONObject parameters = new JSONObject();
    JSONObject result = new JSONObject();
    try {
      parameters = new JSONObject(msg);
      Iterator<String> keys = parameters.keys();
      while (keys.hasNext()) {
        String name = keys.next();
        Object value = parameters.get(name);
        Log.d("Responser", "handleCameraRequest : parameter : " + name + " value : " + value);
        settings.putProperty(result, name, value);
        Log.d("Responser", "handleCameraResult : " + result);
        applyCameraParam(result, name, value);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      try {
        result.put(STATUS, STATUS_OTHER_ERROR);
        result.put(MESSAGE, "JSON format is incorrect");
      } catch (JSONException ex) {
        ex.printStackTrace();
      }

    }
    return result;
  }

  // The checks run in order, so a message containing do_capture is a capture even if it also
  // mentions pair. Pairing replies echo the request under requested; if handlePairing throws, the
  // message falls through to camera handling. For info requests the status is lifted out of the
  // camera result: {Status:0, x:1} becomes response {Status:0, info:{x:1}}. If the camera result
  // has no Status, getInt throws and the reply goes back without requested.
  public JSONObject respond(String msg) {
    if (msg.contains(DO_CAPTURE)) {
      return takePicture(msg);
    }
    if (msg.contains(PAIR)) {
      try {
        JSONObject response = handlePairing(msg);
        JSONObject result = new JSONObject();
        result.put(REQUESTED, new JSONObject(msg));
        result.put(RESPONSE, response);
        return result;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    JSONObject cameraResult = handleCameraRequest(msg);
    JSONObject reply = new JSONObject();
    try {
      if (msg.contains(INFO)) {
        JSONObject infoResponse = new JSONObject();
        int status = cameraResult.getInt(STATUS);
        cameraResult.remove(STATUS);
        infoResponse.put(STATUS, status);
        infoResponse.put(INFO, cameraResult);
        reply.put(RESPONSE, infoResponse);
      } else
        reply.put(RESPONSE, cameraResult);
      reply.put(REQUESTED, new JSONObject(msg));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return reply;
  }
}
