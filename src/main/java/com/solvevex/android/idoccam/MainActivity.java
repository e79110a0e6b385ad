/*
 * Runs the camera screen and starts or stops everything tied to the camera. onCreate looks up
 * three fragments and builds the display, screen-off, banner and WebRTC helpers. Each onStart asks
 * for camera permission, and only the grant (request code 100) opens the camera, prepares the
 * stream and gives one CameraSettingsHandler to the Responder and both fragments. With a second
 * display a presentation is shown; otherwise, if local access is allowed, an HTTP server and RTSP
 * and MJPEG services start, and WebRTC signaling connects when world access is allowed. onStop
 * undoes this and resets the mode to NONE_MODE, while mode changes arrive through
 * onStreamModeChanged on the UI thread.
 */
package com.solvevex.android.idoccam;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.net.nsd.NsdManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.camera.Camera2Controller;
import app.camera.CameraRegistry;
import app.ui.BaseActivity;
import app.ui.EmptyClickListener;
import app.ui.MjpegServiceConnection;
import app.ui.RtspServiceConnection;
import app.ui.RtspSessionCallback;
import banner.rotation.BannerController;
import banner.rotation.BannerTimerTask;
import app.recording.BubblePopupView;
import app.camera2.DisplayChangeListener;
import app.camera2.HideImageButtonTask;
import app.camera2.RecordingStateUpdater;
import app.camera2.ZoomTouchListener;
import remote.display.RemoteDisplayController;
import app.nsd.NsdAdvertiser;
import app.popover.handler.CameraControlStateUpdater;
import app.popover.handler.ControlPanelLayoutListener;
import app.responder.HttpRequestHandler;
import app.responder.Responder;
import app.streaming.SessionBuilder;
import app.streaming.audio.AudioSource;
import app.streaming.video.VideoQuality;
import app.streaming.video.VideoStream;
import app.camera.settings.CameraSettingsHandler;
import app.tools.AutoScreenOffController;
import app.webrtc.ClosePeerConnectionTask;
import app.webrtc.ConnectToSignalServerTask;
import app.webrtc.DisconnectFromSignalServerTask;
import app.webrtc.WebRTCManager;
import app.webrtc.PeerConnectionClient;
import app.webrtc.WebSocketSignaling;

import com.solvevex.android.idoccam.Dialog.CustomAlertDialog;
import com.solvevex.android.idoccam.Fragment.CameraCaptureFragment;
import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.Fragment.SurfaceFragment;
import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;
import com.solvevex.android.idoccam.PopoverView.SpeechRecognizerPopoverView;
import com.solvevex.android.idoccam.RemoteDisplay.ScreenPresentation;
import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeLapseView;
import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeView;
import com.solvevex.android.idoccam.iDocCamServer.MjpegServer.MJpegServerService;

import java.io.IOException;
import java.net.BindException;
import java.util.List;
import java.util.Timer;

import net.majorkernelpanic.streaming.gl.GLTextureView;
import net.majorkernelpanic.streaming.rtsp.RtspServer;

/**
 * State spans one onStart/onStop cycle: onStop nulls the server, connections, stream, peer client,
 * dialog and banner timer, so the next start and permission grant rebuild them.
 */
public class MainActivity extends BaseActivity {
    /**
     * Holds the dialog last created by showMessageFromIntent, kept so onStop can dismiss it and
     * clear the reference.
     */
    public Dialog messageDialog;
    public String tag = MainActivity.class.getSimpleName();
    public RtspServer rtspServer;
    public NsdAdvertiser nsdRegistration;
    public HttpRequestHandler webServer;
    /**
     * First port tried by startWebServer; each bind failure increments it and the value is kept,
     * so a later start begins at the last port tried, not at 5000.
     */
    public int serverPort = 5000;
    public MJpegServerService mjpegServerService;
    /**
     * Assigned just before the RTSP and MJPEG services are bound; stopServers unbinds each
     * non-null connection and nulls it, so a non-null value means a bind call was made.
     */
    public ServiceConnection mjpegConnection, rtspConnection;
    public CameraCaptureFragment cameraCaptureFragment;
    public CameraControlFragment cameraControlFragment;
    public SurfaceFragment surfaceFragment;
    /**
     * Computed once in onCreate; every later enable or disable of the mic button combines it with
     * the mode and, in updateRecordingTime, with the recording state.
     */
    public boolean googleMicAvailable;
    public WebRTCManager webRtcManager;
    /**
     * Non-null only while the control panel popover is open; its dismiss listener sets it back to
     * null, and several methods test it before touching the panel.
     */
    public CameraControlPanelPopoverView controlPanelPopover;
    public RemoteDisplayController displayPresenter;
    /**
     * Set by showSpeechPopoverView and dismissed and cleared by onStreamModeChanged.
     */
    public SpeechRecognizerPopoverView speechPopover;
    public BannerController bannerController;
    public AutoScreenOffController autoScreenOffController;
    @BindView(R.id.imageButton_control)
    public ImageButton imageButtonControl;
    @BindView(R.id.button_upgrade_now)
    public Button buttonUpgradeNow;
    @BindView(R.id.imageButton_google_mic)
    public ImageButton imageButtonGoogleMic;
    @BindView(R.id.constraintLayout_right_bar)
    public ConstraintLayout constraintLayoutRightBar;
    @BindView(R.id.toggle)
    public ImageButton toggle;

    /**
     * Shows the "Message" string extra of the current intent in a cancelable alert; with no
     * intent, no extras or no such key nothing is shown. Because onNewIntent calls setIntent
     * first, a relaunch carrying a new message shows that message.
     */
    public final void showMessageFromIntent() {
        Intent event = getIntent();
        if (event != null) {
            Bundle startedArgs = event.getExtras();
            if (startedArgs != null) {
                String message = startedArgs.getString("Message");
                if (message != null) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setIcon(R.drawable.idoccam_icon100);
                    dialogBuilder.setTitle(R.string.iDocCam);
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(R.string.OK, new EmptyClickListener(this));
                    dialogBuilder.setCancelable(true);
                    messageDialog = dialogBuilder.create();
                    messageDialog.show();
                }
            }
        }
    }

    /**
     * The fragment's buttons are updated on the calling thread, and the popover's control states
     * are refreshed on a new background thread. synchronized only serializes callers of this
     * method; the spawned thread runs outside the lock.
     */
    public synchronized void refreshControlPanelAsync() {
        cameraControlFragment.updateButtonVisibility();
        if (controlPanelPopover != null) {
            new Thread(new CameraControlStateUpdater(controlPanelPopover)).start();
        }

    }

    /**
     * Recording state comes from isSurfaceReady(). While recording, the mic is disabled and
     * dimmed. timeLapse selects the time-lapse shot counter over the chronometer on the external
     * presentation.
     */
    public void updateRecordingTime(long baseTime, boolean timeLapse) {
        // isSurfaceReady() is treated as "recording" here, in onStop and in onStreamModeChanged.
        boolean isRecording = surfaceFragment.isSurfaceReady();
        if (controlPanelPopover != null) {
            controlPanelPopover.updateRecordingState();
        }
        // As on a mode change, the mic is enabled only in modes 0 and 3 with a recognizer.
        int mode = iDocCamApp.getMode();
        // Example: not recording, recognizer available, mode STANDALONE_MODE gives an enabled
        // button at alpha 1.0; any active recording gives disabled at 0.5 regardless of mode.
        boolean micEnabled = !isRecording && googleMicAvailable && (mode == iDocCamApp.NONE_MODE || mode == iDocCamApp.STANDALONE_MODE);
        imageButtonGoogleMic.setEnabled(micEnabled);
        imageButtonGoogleMic.setAlpha(micEnabled ? 1.0f : 0.5f);
        CameraCaptureFragment captureFragment = this.cameraCaptureFragment;
        // The fragment's own activity is used, and getActivity() is null while the fragment is
        // detached, in which case the capture UI update is skipped.
        MainActivity activity = (MainActivity) captureFragment.getActivity();
        if (activity != null) {
            boolean recording = activity.surfaceFragment.isSurfaceReady();
            GLTextureView textureView = activity.surfaceFragment.mGLTextureView;
            boolean recordVideo = textureView.recordVideo;
            long textureBaseTime = textureView.getBaseTime();
            // RecordingStateUpdater gets values captured now (recording flag, recordVideo and the
            // texture view's base time) and applies them later on the UI thread.
            activity.runOnUiThread(new RecordingStateUpdater(captureFragment, recording, recordVideo, textureBaseTime));
        }
        // The external indicators change only when a presentation is showing; with no second
        // display both branches do nothing beyond the null check.
        if (isRecording) {
            ScreenPresentation screenPresentation = displayPresenter.presentation;
            if (screenPresentation != null) {
                if (timeLapse) {
                    CameraRecordTimeLapseView timeLapseView = screenPresentation.cameraRecordTimeLapseView;
                    timeLapseView.setVisibility(View.VISIBLE);
                    // The time-lapse counter text is reset to the Shot string followed by " 0"
                    // whenever a time-lapse recording starts.
                    String shotText = timeLapseView.getContext().getString(R.string.Shot) + " 0";
                    timeLapseView.textViewShot.setText(shotText);
                } else {
                    CameraRecordTimeView timeView = screenPresentation.cameraRecordTimeView;
                    timeView.setVisibility(View.VISIBLE);
                    // Chronometer bases use the SystemClock.elapsedRealtime() timebase, so
                    // baseTime must be on that clock.
                    timeView.chronometerRecord.setBase(baseTime);
                    timeView.chronometerRecord.start();
                }
            }
        } else {
            // When not recording, both indicators are reset whatever timeLapse says: the
            // chronometer is reset and the time-lapse view is hidden with its counter set back to
            // 0.
            ScreenPresentation screenPresentation = displayPresenter.presentation;
            if (screenPresentation != null) {
                screenPresentation.cameraRecordTimeView.resetChronometer();
                CameraRecordTimeLapseView timeLapseView = screenPresentation.cameraRecordTimeLapseView;
                timeLapseView.setVisibility(View.INVISIBLE);
                String shotText = timeLapseView.getContext().getString(R.string.Shot) + " 0";
                timeLapseView.textViewShot.setText(shotText);
            }
        }
    }


    /**
     * Stores the device of an acknowledged pairing; pair.second is its request_pair JSON. A device
     * paired again replaces its old entry.
     */
    public void savePairInfo(android.util.Pair<String, String> pair) {
        // The JSON must hold uuid, device_name, system_name and sw_name; invalid JSON or a missing
        // key raises JSONException, which is logged, and the stored list is left unchanged.
        try {
            org.json.JSONObject request = new org.json.JSONObject(pair.second);
            java.util.ArrayList<iDocCamApp.PairedDevice> devices = iDocCamApp.getPairedDevices();
            String uuid = request.getString("uuid");
            // Iterating backward keeps the remaining indices valid while removing, and every entry
            // with the same uuid is dropped. Example: stored [A, B, A] and incoming A removes
            // index 2 then 0, leaving [B], and the add below gives [B, A].
            for (int i = devices.size() - 1; i >= 0; i--) {
                if (devices.get(i).uuid.equals(uuid)) {
                    devices.remove(i);
                }
            }
            devices.add(new iDocCamApp.PairedDevice(uuid, request.getString("device_name"),
                    request.getString("system_name"), request.getString("sw_name")));
            // The whole list is written back, so the new or updated device always ends up last.
            iDocCamApp.savePairedDevices(devices);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, in order, the NSD advertisement, the HTTP server, the RTSP service and the MJPEG
     * service. Each step checks and then clears its own field, so a repeat call skips the parts
     * already stopped.
     */
    public void stopServers() {
        NsdAdvertiser advertiser = nsdRegistration;
        if (advertiser != null) {
            NsdManager nsdManager = advertiser.nsdManager;
            if (nsdManager != null) {
                try {
                    // Unregistering is attempted only when the advertiser reports a completed
                    // registration; the manager and listener are cleared either way, and the
                    // advertiser object itself is kept for reuse on the next permission grant.
                    if (advertiser.registered) {
                        nsdManager.unregisterService(advertiser.registrationListener);
                    }
                    advertiser.nsdManager = null;
                    advertiser.registrationListener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (webServer != null) {
            webServer.stop();
            webServer = null;
        }
        // A service that was both started and bound is destroyed only after stopService and the
        // unbind of its last client, which is why both calls are made for each service.
        stopService(new Intent(this, RtspServer.class));
        if (rtspConnection != null) {
            unbindService(rtspConnection);
            rtspConnection = null;
        }
        stopService(new Intent(this, MJpegServerService.class));
        if (mjpegConnection != null) {
            unbindService(mjpegConnection);
            mjpegConnection = null;
        }
    }

    /**
     * setContentView must precede ButterKnife.bind and the fragment lookups, because those views
     * and fragments only exist once the layout is inflated. The camera is not opened here; that
     * waits for the permission result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(this.tag, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this, getWindow().getDecorView());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The screen stays on as long as this window is visible; the auto screen-off controller
        // handles blanking instead.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        cameraControlFragment = (CameraControlFragment) fragmentManager.findFragmentById(R.id.cameraControlFragment);
        cameraCaptureFragment = (CameraCaptureFragment) fragmentManager.findFragmentById(R.id.cameraCaptureFragment);
        surfaceFragment = (SurfaceFragment) fragmentManager.findFragmentById(R.id.surfaceFragment);
        displayPresenter = new RemoteDisplayController(this);
        surfaceFragment.mGLTextureView.setTouchListener(new ZoomTouchListener(surfaceFragment, displayPresenter, this));
        autoScreenOffController = new AutoScreenOffController(this);
        bannerController = new BannerController(this);
        webRtcManager = new WebRTCManager(this);
        // Checked once per creation; with no recognizer the mic button starts disabled and dimmed
        // to 0.5.
        this.googleMicAvailable = SpeechRecognizer.isRecognitionAvailable(this);
        if (!googleMicAvailable) {
            imageButtonGoogleMic.setEnabled(false);
            imageButtonGoogleMic.setAlpha(0.5f);
        }
        this.showMessageFromIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // allGranted ends true only if at least one result exists and none is denied. An empty
        // grantResults, as delivered when the request is interrupted, leaves it false. Example:
        // [GRANTED] gives true, [GRANTED, DENIED] stops at the denial with false.
        boolean allGranted = false;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                allGranted = false;
                break;
            }
            allGranted = true;
        }
        if (requestCode == 100) {
            if (allGranted) {
                // The advertiser is created once and reused across stop/start cycles; its info map
                // supplies camera_count and the resolution lists read below.
                if (nsdRegistration == null) {
                    nsdRegistration = new NsdAdvertiser();
                }
                surfaceFragment.mGLTextureView.setFreeFlag(iDocCamApp.isRunning());
                GLTextureView textureView = surfaceFragment.mGLTextureView;
                Log.d("GLTextureView", "Thread started.");
                // The size is built as a "WxH" string from VideoQuality.DEFAULT and parsed back,
                // e.g. width 1280 and height 720 give "1280x720".
                Size size = Size.parseSize(VideoQuality.DEFAULT.width + "x" + VideoQuality.DEFAULT.height);
                // Starts the render thread unless it runs, and waits until it is up.
                textureView.startRenderThread(size);
                textureView.refresh();
                CameraRegistry registry = CameraRegistry.instance;
                // Runs only when the registry holds at least one camera.
                if (registry.entries.size() > 0) {
                    // cameraIndex is 1-based: index 1 selects entries.get(0). It must lie in
                    // 1..entries.size(), otherwise get throws IndexOutOfBoundsException.
                    surfaceFragment.cameraInfo = registry.entries.get(surfaceFragment.cameraIndex - 1);
                    // The camera renders into the texture view's SurfaceTexture, which onStart
                    // required to be non-null before asking for permission.
                    surfaceFragment.cameraInfo.controller.openCamera(surfaceFragment.cameraManager, surfaceFragment.mGLTextureView.getSurfaceTexture());
                    surfaceFragment.settings = new CameraSettingsHandler(surfaceFragment.cameraInfo.controller);
                    surfaceFragment.displayListener = new DisplayChangeListener(surfaceFragment);
                    DisplayManager displayManager = (DisplayManager) surfaceFragment.context.getSystemService(Context.DISPLAY_SERVICE);
                    if (displayManager != null) {
                        // Display callbacks arrive on the main looper; onStop unregisters this
                        // listener through the same system service.
                        displayManager.registerDisplayListener(surfaceFragment.displayListener, new Handler(Looper.getMainLooper()));
                    }

                    // The same object serves as the fragment's videoStream and, below, as the
                    // session's audioSource.
                    AudioSource videoStream = new AudioSource();
                    surfaceFragment.videoStream = videoStream;
                    GLTextureView streamTextureView = surfaceFragment.mGLTextureView;
                    // The surface view is assigned while holding the stream's monitor, so the
                    // write is ordered with any other code that synchronizes on that object.
                    synchronized (videoStream) {
                        videoStream.surfaceView = streamTextureView;
                    }
                    VideoStream stream = surfaceFragment.videoStream;
                    stream.callback = surfaceFragment.streamCallback;
                    // A failed prepare is only logged; the session below is still wired to the
                    // stream.
                    try {
                        stream.settings = PreferenceManager.getDefaultSharedPreferences(surfaceFragment.context);
                        surfaceFragment.videoStream.prepare();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                    SessionBuilder session = SessionBuilder.getInstance();
                    // The chained assignment sets session.audioSource to the stream, then
                    // session.surfaceView to that stream's surfaceView, which is the texture view
                    // set just above.
                    session.surfaceView = (session.audioSource = surfaceFragment.videoStream).surfaceView;
                }
                CameraSettingsHandler settings = this.surfaceFragment.settings;
                settings.properties = nsdRegistration.info;
                // camera_count must be a decimal string in the advertiser info, otherwise parseInt
                // throws NumberFormatException. Range.create requires an upper bound of at least
                // 1, so a count of 0 throws IllegalArgumentException.
                settings.statusFlags = Integer.parseInt(settings.properties.get("camera_count"));
                settings.cameraPositionRange = Range.create(1, settings.statusFlags);
                // Cleared before refilling, so a repeated grant replaces the lists instead of
                // appending a second set.
                settings.resolutionLists.clear();
                for (int cameraId = 0; cameraId < settings.statusFlags; cameraId++) {
                    // The key suffix appears only from camera 2 on: with a count of 3, cameras 0
                    // and 1 both read "h264_resolution_list" and camera 2 reads
                    // "h264_resolution_list_2". The list index still equals cameraId.
                    String extra = cameraId > 1 ? "_" + cameraId : "";
                    List<String> resolutionList = settings.splitToList(settings.properties.get("h264_resolution_list" + extra));
                    settings.resolutionLists.add(resolutionList);
                }
                // The Responder singleton, the control fragment and the capture fragment all
                // receive the same settings instance, so changes through one are visible to the
                // others.
                Responder responder = Responder.instance;
                responder.context = this;
                responder.activity = this;
                responder.settings = this.surfaceFragment.settings;
                cameraControlFragment.camera = settings;
                cameraControlFragment.updateButtonVisibility();
                cameraCaptureFragment.statusReporter = settings;
                RemoteDisplayController presenter = displayPresenter;
                // The presenter listens for displays being added or removed on the main looper;
                // onStop unregisters it.
                presenter.displayManager.registerDisplayListener(presenter, new Handler(Looper.getMainLooper()));
                // With more than one display, the presentation goes to displays[1] and no local
                // servers start; the inner length check repeats the outer one on a fresh
                // getDisplays() call. The servers start only with a single display and local
                // access allowed.
                if (displayPresenter.displayManager.getDisplays().length > 1) {
                    RemoteDisplayController controller = displayPresenter;
                    Display[] displays = controller.displayManager.getDisplays();
                    if (displays.length > 1) {
                        controller.showPresentation(displays[1]);
                    }
                } else if (iDocCamApp.isLocalAccessAllowed()) {
                    startWebServer();
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The RTSP port preference is written as "6000" and committed synchronously,
                    // so it is stored before the RTSP service is bound and started below.
                    editor.putString("rtsp_port", String.valueOf(6000));
                    editor.commit();
                    SessionBuilder session = SessionBuilder.getInstance();
                    session.streamType = 0;
                    session.context = getApplicationContext();
                    session.audioEncoder = 0;
                    session.videoEncoder = 1;
                    session.callback = new RtspSessionCallback(this);
                    rtspConnection = new RtspServiceConnection(this);
                    try {
                        Intent intent = new Intent(getApplicationContext(), RtspServer.class);
                        // BIND_AUTO_CREATE creates the service on bind, and startService also
                        // marks it started, so it ends only after stopServers both stops and
                        // unbinds it. An IllegalStateException, as the platform throws for
                        // disallowed service starts, is logged and setup continues.
                        bindService(intent, rtspConnection, Context.BIND_AUTO_CREATE);

                        startService(intent);
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                    // The MJPEG service follows the same bind-then-start pattern as the RTSP
                    // service, with its own connection and failure handling.
                    mjpegConnection = new MjpegServiceConnection(this, this);
                    try {
                        Intent intent = new Intent(getApplicationContext(), MJpegServerService.class);
                        bindService(intent, mjpegConnection, Context.BIND_AUTO_CREATE);

                        startService(intent);
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }

                }
                // This check is independent of the display branch, so WebRTC starts whenever world
                // access is allowed, even while a presentation is shown.
                if (iDocCamApp.isWorldAccessAllowed()) {
                    Log.d(this.tag, "WebRTCManager start");
                    WebRTCManager webRTCManager = webRtcManager;
                    webRTCManager.videoView = this.surfaceFragment.mGLTextureView;
                    // The responder is assigned only when absent; onStop clears it, so each grant
                    // after a stop assigns it again.
                    if (webRTCManager.responder == null) {
                        webRTCManager.responder = Responder.instance;
                    }
                    WebSocketSignaling webSocketSignaling = webRTCManager.signaling;
                    if (webSocketSignaling != null) {
                        Handler handler = webSocketSignaling.handler;
                        ConnectToSignalServerTask connectToSignalServerTask = new ConnectToSignalServerTask(webSocketSignaling);
                        // The connect task is posted to the signaling handler rather than run
                        // here; with no signaling object nothing is connected.
                        handler.post(connectToSignalServerTask);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        Log.d(this.tag, "onStart");
        super.onStart();
        if (surfaceFragment.mGLTextureView.getSurfaceTexture() != null) {
            String[] permissions = {Manifest.permission.CAMERA};
            // surfaceFragment.context must be an Activity, otherwise this cast throws
            // ClassCastException.
            ActivityCompat.requestPermissions((Activity) surfaceFragment.context, permissions, 100);
        }
        // Exactly one of the two timers is armed: auto screen-off when the app is not running, the
        // banner rotation when it is.
        if (!iDocCamApp.isRunning()) {
            this.autoScreenOffController.scheduleAutoScreenOff();
        }
        // The null check stops a second timer when onStart runs again without an onStop. The first
        // run comes after 600000 ms (10 minutes) and then every 600000 ms, on the Timer's own
        // background thread.
        if (iDocCamApp.isRunning() && bannerController.timer == null) {
            bannerController.timer = new Timer();
            Timer timer = bannerController.timer;
            long period = 600000;
            timer.schedule(new BannerTimerTask(bannerController), period, period);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(this.tag, "onStop");
        stopServers();
        WebRTCManager webRTCManager = this.webRtcManager;

        PeerConnectionClient webRtcClient = webRTCManager.peerClient;
        if (webRtcClient != null) {
            // The peer connection is closed on the shared executor, and the reference is cleared
            // at once so later code does not reuse a closing client.
            PeerConnectionClient.executor.execute(new ClosePeerConnectionTask(webRtcClient));
            webRTCManager.peerClient = null;
        }
        WebSocketSignaling webSocketSignaling = webRTCManager.signaling;
        if (webSocketSignaling != null) {
            // The disconnect is posted to the signaling handler, mirroring the connect posted in
            // the permission handler.
            Handler handler = webSocketSignaling.handler;
            DisconnectFromSignalServerTask disconnectFromSignalServerTask = new DisconnectFromSignalServerTask(webSocketSignaling);
            handler.post(disconnectFromSignalServerTask);
        }
        Responder responder = webRTCManager.responder;
        if (responder != null) {
            webRTCManager.responder = null;
        }
        // Recording is stopped first so it ends before its stream and camera are released below.
        if (surfaceFragment.isSurfaceReady()) {
            surfaceFragment.stopRecording();
        }
        if (surfaceFragment.videoStream != null) {
            // The callback is detached after stop and the stream is dropped, so the next
            // permission grant builds a fresh AudioSource.
            surfaceFragment.videoStream.stop();
            surfaceFragment.videoStream.callback = null;
            surfaceFragment.videoStream = null;
        }
        if (surfaceFragment.mGLTextureView != null) {
            Log.d("GLTextureView", "stopGLThread");

            Thread thread = surfaceFragment.mGLTextureView.renderThread;
            // The render thread is interrupted only if it exists and is not already interrupted;
            // the frozen and running flags are then cleared.
            if ((thread != null) && !thread.isInterrupted()) {
                surfaceFragment.mGLTextureView.renderThread.interrupt();
            }
            surfaceFragment.mGLTextureView.frozen = false;
            surfaceFragment.mGLTextureView.running = false;
        }
        if (surfaceFragment.cameraInfo != null) {
            CameraRegistry.CameraEntry cameraEntry = surfaceFragment.cameraInfo;
            // The camera is closed only when an entry and controller exist, which requires a
            // permission grant with at least one registered camera.
            if (cameraEntry.controller != null) {
                Camera2Controller cameraController = surfaceFragment.cameraInfo.controller;
                cameraController.closeCamera();
            }
        }
        DisplayManager displayManager = (DisplayManager) surfaceFragment.context.getSystemService(Context.DISPLAY_SERVICE);
        // Both display listeners registered at permission grant are removed here: the fragment's
        // through the system service, the presenter's through its own manager.
        if (displayManager != null) {
            DisplayManager.DisplayListener displayListener = surfaceFragment.displayListener;
            if (displayListener != null) {
                displayManager.unregisterDisplayListener(displayListener);
            }
        }
        displayPresenter.displayManager.unregisterDisplayListener(displayPresenter);
        displayPresenter.hidePresentation();
        // The LED and freeze indicators are hidden in both the control fragment and, if open, the
        // control panel popover, so none stays lit after stop.
        cameraControlFragment.imageViewLedLight.setVisibility(View.INVISIBLE);
        cameraControlFragment.imageViewFreezeLight.setVisibility(View.INVISIBLE);
        CameraCaptureFragment captureFragment = this.cameraCaptureFragment;
        Activity activity = captureFragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new HideImageButtonTask(captureFragment));
        }
        CameraControlPanelPopoverView controlPanelPopoverView = this.controlPanelPopover;
        if (controlPanelPopoverView != null) {
            controlPanelPopoverView.imageViewFreezeLight.setVisibility(View.INVISIBLE);
            controlPanelPopoverView.imageViewLedLight.setVisibility(View.INVISIBLE);
        }
        // The mode is reset to NONE_MODE on every stop, whatever mode was active.
        iDocCamApp.setMode(iDocCamApp.NONE_MODE);
        Dialog dialog = this.messageDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.messageDialog = null;
        }
        // The screen-off timer is cancelled under the same not-running condition that scheduled it
        // in onStart.
        if (!iDocCamApp.isRunning()) {
            this.autoScreenOffController.cancelTimer();
        }
        // The banner timer is cancelled and nulled so the next onStart can create a new one.
        Timer timer = bannerController.timer;
        if (timer != null) {
            timer.cancel();
            bannerController.timer = null;
        }
    }

    /**
     * Also reached through clickViewById and from onStreamModeChanged. The control, eyes-close and
     * mic actions run only while iDocCamApp.isRunning() is false; otherwise each shows
     * CustomAlertDialog. The settings and upgrade buttons open their activities in every case.
     */
    @OnClick({R.id.button_upgrade_now, R.id.imageButton_control, R.id.imageButton_eyes_close,
            R.id.imageButton_google_mic, R.id.imageButton_more_info, R.id.toggle})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imageButton_control:
                if (!iDocCamApp.isRunning()) {
                    // The popover is added full-size to the root view. Its
                    // dismiss listener clears the field, and onStreamModeChanged checks that field
                    // before reopening the panel.
                    final CameraControlPanelPopoverView cameraControlPanelPopoverView = new CameraControlPanelPopoverView(this, this.cameraCaptureFragment.wheelMenuViewLayout.getFunctionMode());
                    // The field is assigned before the view is added, so other methods can see the
                    // panel as open immediately.
                    controlPanelPopover = cameraControlPanelPopoverView;
                    ViewGroup parent = (ViewGroup) view.getRootView();
                    if (parent != null) {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        cameraControlPanelPopoverView.normalPreview = view;
                        parent.addView(cameraControlPanelPopoverView, lp);
                        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        cameraControlPanelPopoverView.contentView.setLayoutParams(contentLp);
                        cameraControlPanelPopoverView.getViewTreeObserver().addOnGlobalLayoutListener(new ControlPanelLayoutListener(cameraControlPanelPopoverView, view));
                    }
                    // The dismiss listener is installed even when the root view is null.
                    this.controlPanelPopover.setOnDismissListener(new BubblePopupView.DismissListener() {
                        @Override
                        public void onDismiss(BubblePopupView popup) {
                            controlPanelPopover = null;
                        }
                    });
                    return;
                }
                new CustomAlertDialog(this).show();
                return;
            case R.id.imageButton_eyes_close:
                if (!iDocCamApp.isRunning()) {
                    // The pending auto screen-off is cancelled, then a BlackOverlayView is added
                    // to the controller's root view; it is an inner instance bound to that
                    // controller.
                    this.autoScreenOffController.cancelTimer();

                    AutoScreenOffController.BlackOverlayView overlay = autoScreenOffController.new BlackOverlayView(autoScreenOffController.context);
                    autoScreenOffController.rootView.addView(overlay);
                    return;
                }
                new CustomAlertDialog(this).show();
                return;
            case R.id.imageButton_google_mic:
                if (!iDocCamApp.isRunning()) {
                    showSpeechPopoverView(view);
                    return;
                }
                new CustomAlertDialog(this).show();
                return;
            case R.id.imageButton_more_info:
                intent = new Intent();
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                return;
            case R.id.toggle:
                // Not selected means the bar is shown: both bar and toggle slide left by the bar's
                // current width over 150 ms, e.g. width 200 gives -200. Selected slides both back
                // to 0. A bar not yet laid out has width 0 and does not move.
                boolean toggleSelected = this.toggle.isSelected();
                int rightBarWidth = this.constraintLayoutRightBar.getWidth();

                ObjectAnimator barAnimation = ObjectAnimator.ofFloat(this.constraintLayoutRightBar, "TranslationX", toggleSelected ? 0.0f : -rightBarWidth);
                ObjectAnimator toggleAnimation = ObjectAnimator.ofFloat(this.toggle, "TranslationX", toggleSelected ? 0.0f : -rightBarWidth);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(barAnimation).with(toggleAnimation);
                animatorSet.setDuration(150L);
                animatorSet.start();
                // The selection flips after the animation starts, and the icon is chosen from the
                // new state.
                this.toggle.setSelected(!this.toggle.isSelected());
                this.toggle.setImageResource(this.toggle.isSelected() ? R.drawable.expand_close : R.drawable.expand);
                return;
            case R.id.button_upgrade_now:
                intent = new Intent();
                intent.setClass(this, SubscribeActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    /**
     * Without RECORD_AUDIO this only requests it (code 0) and shows nothing; the result handler
     * does not reopen the popover, so the popover appears on the next tap after the grant.
     */
    public void showSpeechPopoverView(View bubbleView) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO} , 0);
        } else {
            SpeechRecognizerPopoverView speechPopover = new SpeechRecognizerPopoverView(this);
            // The popover gets the surface fragment's settings and is stored so
            // onStreamModeChanged can dismiss it.
            speechPopover.setCameraHandler(surfaceFragment.settings);
            speechPopover.show(bubbleView);
            this.speechPopover = speechPopover;
        }
    }


    /**
     * Runs onViewClicked for the view with this id, applying the same running checks as a tap; an
     * id not found in the layout is ignored.
     */
    public void clickViewById(int resourceId) {
        View viewById = findViewById(resourceId);
        if (viewById == null) {
            return;
        }
        onViewClicked(viewById);
    }

    /**
     * The work is posted to the UI thread, so callers on any thread are accepted.
     */
    public void onStreamModeChanged() {
        Log.d(this.tag, "onStreamModeUpdate");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // previousMode is read before stopRecording and mode after it; the mic switch at
                // the end uses the earlier value.
                int previousMode = iDocCamApp.getMode();
                if (surfaceFragment.isSurfaceReady()) {
                    surfaceFragment.stopRecording();
                }
                CameraCaptureFragment captureFragment = cameraCaptureFragment;
                int mode = iDocCamApp.getMode();
                // In NONE_MODE the action button is hidden and the wheel menu shown; both
                // visualizer modes and WEBRTC_MODE do the reverse; STANDALONE_MODE shows the wheel
                // menu and leaves the action button as it was.
                if (mode == iDocCamApp.NONE_MODE) {
                    captureFragment.imageButtonAction.setVisibility(View.GONE);
                    captureFragment.wheelMenuViewLayout.setVisibility(View.VISIBLE);
                } else if (mode == iDocCamApp.H264_VISUALIZER || mode == iDocCamApp.MJPEG_VISUALIZER) {
                    captureFragment.wheelMenuViewLayout.setVisibility(View.INVISIBLE);
                    captureFragment.imageButtonAction.setVisibility(View.VISIBLE);
                } else if (mode == iDocCamApp.STANDALONE_MODE) {
                    captureFragment.wheelMenuViewLayout.setVisibility(View.VISIBLE);
                } else if (mode == iDocCamApp.WEBRTC_MODE) {
                    captureFragment.wheelMenuViewLayout.setVisibility(View.INVISIBLE);
                    captureFragment.imageButtonAction.setVisibility(View.VISIBLE);
                }
                CameraControlFragment controlFragment = cameraControlFragment;
                boolean modeThree = iDocCamApp.getMode() == iDocCamApp.STANDALONE_MODE;
                boolean modeZero = iDocCamApp.getMode() == iDocCamApp.NONE_MODE;
                // Filter and rotate are visible only in NONE_MODE and STANDALONE_MODE; the two
                // expressions compute the same condition in different forms.
                controlFragment.imageButtonFilter.setVisibility(!modeThree && !modeZero ? View.GONE : View.VISIBLE);
                controlFragment.imageButtonRotate.setVisibility(modeThree || modeZero ? View.VISIBLE : View.GONE);
                if (controlFragment.currentPopover != null) {
                    controlFragment.currentPopover.dismiss();
                }
                if (controlPanelPopover != null) {
                    controlPanelPopover.updateControlStates();
                }
                if (speechPopover != null) {
                    speechPopover.dismiss();
                    speechPopover = null;
                }
                // WEBRTC_MODE and both visualizer modes disable the mic; STANDALONE_MODE and
                // NONE_MODE follow googleMicAvailable; any other value leaves the button
                // unchanged.
                switch (previousMode) {
                    case iDocCamApp.WEBRTC_MODE:
                        imageButtonGoogleMic.setEnabled(false);
                        imageButtonGoogleMic.setAlpha(0.5f);
                        break;
                    case iDocCamApp.STANDALONE_MODE:
                        // Leaving STANDALONE_MODE reopens the control panel through the click
                        // handler, but only when no panel is open and the app is not running.
                        if (controlPanelPopover == null && !iDocCamApp.isRunning()) {
                            onViewClicked(imageButtonControl);
                        }
                        imageButtonGoogleMic.setEnabled(googleMicAvailable);
                        imageButtonGoogleMic.setAlpha(googleMicAvailable ? 1 : 0.5f);
                        break;
                    case iDocCamApp.H264_VISUALIZER:
                    case iDocCamApp.MJPEG_VISUALIZER:
                        imageButtonGoogleMic.setEnabled(false);
                        imageButtonGoogleMic.setAlpha(0.5f);
                        break;
                    case iDocCamApp.NONE_MODE:
                        imageButtonGoogleMic.setEnabled(googleMicAvailable);
                        imageButtonGoogleMic.setAlpha(googleMicAvailable ? 1.0f : 0.5f);
                        break;
                }
            }
        });
    }

    /**
     * Does nothing while a server exists. On a BindException the port is incremented and the
     * method recurses until a port binds, e.g. 5000 busy then 5001. Any other IOException is
     * swallowed.
     */
    public final void startWebServer() {
        if (this.webServer == null) {
            try {

                this.webServer = new HttpRequestHandler(this, this.serverPort);
                this.webServer.start();
            }
            catch (IOException e) {
                // Port already taken: retry on the next one.
                if (e instanceof BindException) {
                    this.serverPort++;
                    this.webServer.stop();
                    this.webServer = null;
                    startWebServer();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(this.tag, "onNewIntent");
        // setIntent must come first because showMessageFromIntent reads getIntent(); without it
        // the message of the original launch intent would be shown again.
        setIntent(intent);
        showMessageFromIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(this.tag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(this.tag, "onResume");
        int viewVisibility;
        // The upgrade button is visible only while iDocCamApp.isRunning() is true, and the check
        // is made again on every resume.
        if (iDocCamApp.isRunning()) {
            viewVisibility = View.VISIBLE;
        } else {
            viewVisibility = View.INVISIBLE;
        }
        buttonUpgradeNow.setVisibility(viewVisibility);
    }

}
