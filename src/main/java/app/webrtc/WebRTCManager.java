/*
 * Handles incoming WebRTC calls for the camera. Signalling events arrive on remoteListener,
 * peer-connection events on localListener, and data-channel messages on dataListener. An offer
 * closes any previous connection and builds a new PeerConnectionClient sized to the preview. It
 * then decides acceptance from the pairing list, the stored answer preference, a user dialog and
 * the offer's credentials. The remote description installs settingsCallback and creates the
 * answer, which ErrorListener sends back through signaling. Each data-channel message goes to
 * Responder.respond and its reply goes back over the channel, so responder must be set before
 * messages arrive.
 */
package app.webrtc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.Size;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamApp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.majorkernelpanic.streaming.gl.GLTextureView;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection.IceServer;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

import app.camera.settings.CameraSettingsHandler;
import app.responder.Responder;

public class WebRTCManager {

  private static final String TAG = "WebRTCManager";

  /**
   * SharedPreferences file and key that hold how calls from paired devices are answered; an absent
   * value reads as REQUEST_EVERY_TIME.
   */
  private static final String PREFERENCES_NAME = "iDocCam_Pair_Response_type";
  private static final String RESPONSE_TYPE = "Response_Type";
  private static final int REQUEST_EVERY_TIME = 0;
  private static final int ACCEPT = 1;
  private static final int REJECT = 2;

  private static final String KEY_STATUS = "key_status";
  private static final int KEY_STATUS_START = 1;
  private static final String KEY_AUTO_REPORT = "auto_report";
  private static final int AUTO_REPORT_ENABLE = 1;

  /**
   * Discards every local video frame, so no local preview is rendered through WebRTC.
   */
  public static class EmptyVideoSink implements VideoSink {

    @Override
    public synchronized void onFrame(VideoFrame videoFrame) {}

  }

  public Context context;
  public PeerConnectionClient peerClient;
  public WebSocketSignaling signaling;
  public final List<VideoSink> remoteSinks = new ArrayList<>();
  public final EmptyVideoSink localSink = new EmptyVideoSink();
  public PeerConnectionClient.SessionConfig sessionConfig;
  public GLTextureView videoView;
  public PeerConfig rtcConfig;
  /**
   * One EGL context for the manager's lifetime, shared with each PeerConnectionClient created per
   * offer.
   */
  public EglBase eglBase = EglBase.create();
  public Responder responder;
  public boolean ready = false;

  /**
   * Takes the local answer: caps the video bitrate and sends the answer to the caller.
   */
  public static class ErrorListener implements PeerConnectionClient.ManagerBridge {
    public final WebRTCManager manager;

    public ErrorListener(WebRTCManager manager) {
      this.manager = manager;
    }

    @Override
    public void onLocalDescription(SessionDescription sdp) {
      Log.d(TAG, "onLocalDescription");
      PeerConnectionClient.SessionConfig sessionConfig = manager.sessionConfig;
      // The cap comes from the session config built in onRemoteOffer (1000 kbps) and is set before
      // the answer goes out.
      if (sessionConfig.isVideoCallEnabled() && sessionConfig.isVideoBitrateSet()) {
        int videoBitrate = sessionConfig.getVideoMaxBitrate();

        // Set maximum video bitrate.
        Log.d(TAG, "Set video maximum bitrate: " + videoBitrate);
        manager.peerClient.setVideoMaxBitrate(videoBitrate);
      }
      manager.signaling.sendAnswer(sdp);
    }
  }

  /**
   * The signalling events, with the remote ICE candidates handed to the peer connection.
   */
  public abstract class CloseListener implements SignalingEvents {
    @Override
    public void onRemoteIceCandidate(IceCandidate candidate) {
      Log.d(TAG, "onRemoteIceCandidate");
      peerClient.addRemoteIceCandidate(candidate);
    }
  }

  public SignalingEvents remoteListener = new CloseListener() {
    @Override
    public void onRemoteDescription(SessionDescription sdp) {
      Log.d(TAG, "onRemoteDescription");
      // Report settings changes to the viewer over the data channel
      if (responder.settings != null) {
        responder.settings.statusListener = settingsCallback;
      }
      peerClient.setRemoteDescription(sdp);
      peerClient.createAnswer();
    }

    @Override
    public boolean onRemoteOffer(JSONObject offerMessage) {
      Log.d(TAG, "onRemoteOffer");
      boolean accepted = false;
      // Only one connection is kept: a new offer tears down the previous one.
      if (peerClient != null) {
        peerClient.close();
        peerClient = null;
      }
      PeerConnectionClient.CaptureConfig captureSettings = new PeerConnectionClient.CaptureConfig(true, -1, -1, "", false, -1);
      // Video is sent at the current preview size, at up to 24 fps, in VP8 with a 1000 kbps cap,
      // and dataListener receives data-channel messages.
      Size resolution = videoView.getPreviewSize();
      sessionConfig = new PeerConnectionClient.SessionConfig(
          true, false, false, resolution.getWidth(), resolution.getHeight(),
          24, // max framerate
          1000, // max bitrate (kbps)
          "VP8", // video codec
          true, false,// hw acceleration
          0,
          "opus", // audio codec
          false, false, false,
          false, false, false, false, false,
          false, captureSettings, dataListener);

      peerClient = new PeerConnectionClient(iDocCamApp.appContext, eglBase, sessionConfig, localListener);
      PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

      peerClient.createFactory(options);
      peerClient.createPeerConnection(new GlVideoCapturer(videoView), localSink, remoteSinks, rtcConfig);

      // Ask user's permission if working with signaling server
      if (signaling != null) {
        try {
          String name = offerMessage.getString("caller");
          String authentication = offerMessage.getString("authentication");
          accepted = true;
          boolean paired = false;
          // The caller field is matched against each paired device's uuid; an unknown caller is
          // refused without any dialog.
          for (iDocCamApp.PairedDevice device : iDocCamApp.getPairedDevices()) {
            if (device.uuid.equals(name)) {
              paired = true;
              break;
            }
          }
          if (paired) {
            // Consent is asked before the credentials are checked, so with the prompt-each-time
            // setting a paired device with a wrong password still brings up the dialog.
            accepted = waitForAcceptance(name);
            if (accepted) {
              accepted = checkCredentials(authentication);
              if (!accepted) {
                signaling.sendReject(1); //Account verify failed
              }
            }
          } else {
            accepted = false;
            signaling.sendReject(2); //Unauthorized device
          }
        } catch (JSONException e) {
          accepted = false;
          e.printStackTrace();
        }
      }
      return accepted;
    }
  };

  public PeerConnectionClient.ManagerBridge localListener = new ErrorListener(this);

  public final PeerConnectionClient.DataChannelObserver dataListener =
      new PeerConnectionClient.DataChannelObserver() {
        @Override
        public void onMessage(final DataChannel.Buffer buffer, DataChannel dataChannel) {
          Log.d(TAG, "onMessage");
          // The buffer is copied up to its capacity and decoded as UTF-8 into the text that
          // respond parses.
          final ByteBuffer data = buffer.data;
          final byte[] bytes = new byte[data.capacity()];
          data.get(bytes);
          final String strData = new String(bytes, StandardCharsets.UTF_8);
          Log.d(TAG, "Got msg: " + strData);
          // respond may block this thread: a capture waits up to five seconds, and a pairing
          // request waits until the dialog is answered.
          JSONObject replyJson = responder.respond(strData);
          Log.d(TAG, "Response msg:" + replyJson.toString());
          WebRTCManager.this.sendMessage(replyJson.toString());
        }
      };

  /**
   * Needs an existing peerClient, which exists only after an offer has been handled.
   */
  public void setCameraParams(final int width, final int height, final int framerate) {
    peerClient.stopVideoSource();
    peerClient.changeCaptureFormat(width, height, framerate);
    peerClient.startVideoSource();
  }

  /**
   * Monitor shared with CallRequestDialog, which writes callAccepted under it before calling
   * notifyAll.
   */
  public final Object lock = new Object();
  public boolean callAccepted = false;
  /**
   * Installed on the camera settings when a remote description arrives, so each call pushes a
   * fresh status reply over the data channel.
   */
  public final CameraSettingsHandler.StatusListener settingsCallback = new CameraSettingsHandler.StatusListener() {
    @Override
    public void sendStatus() {
      WebRTCManager.sendStatus(WebRTCManager.this);
    }
  };

  /**
   * Finds the paired device with this uuid and answers from the stored preference. ACCEPT returns
   * true and REJECT sends reject 3. REQUEST_EVERY_TIME shows CallRequestDialog on the UI thread
   * and blocks until a button is pressed. An unknown preference value moves on to the next device,
   * and when no device matches the method returns false without sending a reject.
   */
  public final boolean waitForAcceptance(String remoteUuid) {
    for (iDocCamApp.PairedDevice device : iDocCamApp.getPairedDevices()) {
      if (device.uuid.equals(remoteUuid)) {
        SharedPreferences preferences = iDocCamApp.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        int acceptType = preferences.getInt(RESPONSE_TYPE, REQUEST_EVERY_TIME);
        switch (acceptType) {
          case REQUEST_EVERY_TIME:
            String remoteName = device.title;
            Runnable callAccept = new CallRequestDialog(this, remoteName);
            synchronized (lock) {
              // Posted under the lock: the dialog's click waits for lock.wait(), so it is never lost
              ((MainActivity) context).runOnUiThread(callAccept);
              try {
                // Has no timeout: the calling thread stays blocked until a dialog button is
                // pressed.
                lock.wait();
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              if (callAccepted) {
                return true;
              }
              signaling.sendReject(4); //User rejects the call
              return false;
            }
          case ACCEPT:
            return true;
          case REJECT:
            signaling.sendReject(3); //Reject all
            return false;
          default:
            continue;
        }
      }
    }
    return false;
  }

  /**
   * Dropped while no peer connection exists.
   */
  public void sendMessage(String msg) {
    if (peerClient != null) {
      peerClient.sendMsg(msg);
    }
  }

  @SuppressLint("LogNotTimber")
  public static void sendStatus(WebRTCManager manager) {
    // Sends {"key_status":1,"auto_report":1} through respond. It contains none of do_capture, pair
    // or info, so it goes through handleCameraRequest and the camera result is sent back under
    // response.
    JSONObject status = new JSONObject();
    try {
      status.put(KEY_STATUS, KEY_STATUS_START);
      status.put(KEY_AUTO_REPORT, AUTO_REPORT_ENABLE);
      manager.sendMessage(manager.responder.respond(status.toString()).toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Decodes Base64 "account:password" and splits it at the first colon only, so "user:a:b" gives
   * account user and password a:b; input without a colon fails. Both parts must equal the app's
   * stored credentials exactly.
   */
  public final boolean checkCredentials(String requestedInfo) {
    String decoded = new String(Base64.decode(requestedInfo, Base64.NO_WRAP), StandardCharsets.UTF_8);
    String[] credentials = decoded.split(":", 2);
    if (credentials.length < 2) {
      return false;
    }
    String requestAccount = credentials[0];
    String requestPassword = credentials[1];
    iDocCamApp app = (iDocCamApp) iDocCamApp.appContext;
    Pair<String, String> combination = app.getCredentials();
    String account = combination.first;
    String password = combination.second;
    return account.equals(requestAccount) && password.equals(requestPassword);
  }

  public WebRTCManager(Context context) {
    this.context = context;
    // Signalling registers under this device's UUID and reports to remoteListener, whose field
    // initializer Java runs before this constructor body.
    signaling = new WebSocketSignaling(iDocCamApp.getUuid(), remoteListener);
    // Create application RTC configuration
    ArrayList<IceServer> iceServers = new ArrayList<>();
    IceServer stun1 = IceServer.builder("stun:stun.l.google.com:19302").createIceServer();
    IceServer stun2 = IceServer.builder("stun:stun1.l.google.com:19302").createIceServer();
    IceServer stun3 = IceServer.builder("stun:stun2.l.google.com:19302").createIceServer();
    IceServer stun4 = IceServer.builder("stun:stun3.l.google.com:19302").createIceServer();
    IceServer stun5 = IceServer.builder("stun:stun4.l.google.com:19302").createIceServer();
    final IceServer turn1 = IceServer.builder("turn:203.0.113.10:3478").createIceServer();
    iceServers.add(stun1);
    iceServers.add(stun2);
    iceServers.add(stun3);
    iceServers.add(stun4);
    iceServers.add(stun5);
    // The ICE configuration is built from the five STUN entries, with the other PeerConfig
    // arguments empty or null.
    rtcConfig = new PeerConfig(iceServers, false, "", "", "", null, null);
  }
}
