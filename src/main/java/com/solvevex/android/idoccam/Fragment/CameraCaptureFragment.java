/*
 * Shows the camera capture controls and turns taps on them into actions on MainActivity's
 * surfaceFragment, WebRTC signalling and MJPEG streaming. ButterKnife binds the views in
 * onCreateView and releases them in onDestroyView, so the view fields are usable only between
 * those calls. A wheel of function modes drives snapshot, timelapse or normal recording through
 * wheelListener, which triggerWheelFunction replays for the wheel's current mode. The buttons go
 * through onViewClicked, which clickButtonById also calls. Recording start and stop run on new
 * threads, and switching cameras shows a short-lived toast that ToastRemover takes down.
 */
package com.solvevex.android.idoccam.Fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvevex.android.idoccam.Dialog.CustomAlertDialog;
import com.solvevex.android.idoccam.SOLVEVEXAboutActivity;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeView;
import com.solvevex.android.idoccam.UIcustome.WheelMenuViewLayout;
import com.solvevex.android.idoccam.iDocCamApp;
import com.solvevex.android.idoccam.iDocCamServer.MjpegServer.MJpegServerService;

import app.camera.CameraRegistry;
import app.camera.settings.CameraSettingsHandler;
import app.webrtc.ConnectToSignalServerTask;
import app.webrtc.DisconnectFromSignalServerTask;
import app.webrtc.WebSocketSignaling;
import app.webrtc.WebRTCManager;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraCaptureFragment extends Fragment {

    /**
     * Not assigned anywhere in this class; while it is null the action button does nothing.
     */
    public CameraSettingsHandler statusReporter;

    public Unbinder unbinder;
    @BindView(R.id.imageButton_stop_tts)
    public ImageButton imageButtonStopTts;
    @BindView(R.id.textView_shot_count)
    public TextView textViewShotCount;
    @BindView(R.id.imageView_stop_tts_circle)
    public ImageView imageViewStopTtsCircle;
    @BindView(R.id.imageButton_switch_cam)
    public ImageButton imageButtonSwitchCam;
    @BindView(R.id.imageButton_action)
    public ImageButton imageButtonAction;
    @BindView(R.id.cameraRecordTimeView)
    public CameraRecordTimeView cameraRecordTimeView;
    @BindView(R.id.constraintLayout_recording)
    public ConstraintLayout constraintLayoutRecording;
    @BindView(R.id.constraintLayout_timelapse_recording)
    public ConstraintLayout constraintLayoutTimelapseRecording;
    @BindView(R.id.constraintLayout_camera_recording)
    public ConstraintLayout constraintLayoutCameraRecording;
    @BindView(R.id.WheelMenuView)
    public WheelMenuViewLayout wheelMenuViewLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_camera_capture, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The listener can only be attached after bind, since wheelMenuViewLayout is null until
        // then.
        wheelMenuViewLayout.setListener(wheelListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cameraRecordTimeView.setIdleStyle();
        CameraRegistry registry = CameraRegistry.instance;
        // With one camera or none registered there is nothing to switch to, so the switch button
        // is removed from the layout.
        boolean hasMulCam = (registry.entries.size() > 1);
        if (!hasMulCam) {
            imageButtonSwitchCam.setVisibility(View.GONE);
        }
    }

    public WheelMenuViewLayout.ModeListener wheelListener = new WheelMenuViewLayout.ModeListener() {

        @Override
        public void selectMode(WheelMenuViewLayout.FunctionMode mode) {
            // Does nothing when getContext() returns null; every branch below casts it to MainActivity.
            final Context context = getContext();
            if (context == null) return;

            // 0: snapshot, 1: timelapse recording, 2: recording
            switch (mode.ordinal()) {
                case 0:
                    // Without the storage permission this mode only asks for it, using the same
                    // request code 101 as the snapshot button, and takes no snapshot on this
                    // selection.
                    int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    final MainActivity activity = (MainActivity)context;
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    } else {
                        activity.surfaceFragment.takeSnapshot();
                    }
                    break;
                case 1: {

                    // When iDocCamApp.isRunning() reports true, a CustomAlertDialog is shown and
                    // no recording starts.
                    if (iDocCamApp.isRunning()) {
                        AlertDialog alertDialog=new CustomAlertDialog(getContext());
                        alertDialog.show();

                    } else {
                        // startRecording runs on a new thread so selectMode returns at once; the
                        // final context captured above is cast to MainActivity there. This mode
                        // passes false, case 2 passes true.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity activity = (MainActivity) context;
                                activity.surfaceFragment.startRecording(false);
                            }
                        });
                        thread.start();
                    }
                    break;
                }
                case 2: {
                    if (iDocCamApp.isRunning()) {
                        AlertDialog alertDialog=new CustomAlertDialog(getContext());
                        alertDialog.show();
                    }
                    else {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity activity = (MainActivity) context;
                                activity.surfaceFragment.startRecording(true);
                            }
                        });
                        thread.start();
                    }
                    break;
                }
            }
        }

        // Mode changes need no action; work starts only from selectMode.
        @Override
        public void onModeChanged(WheelMenuViewLayout.FunctionMode mode) {

        }
    };

    /**
     * Every listed button lands here, either from a tap or from clickButtonById; a null context
     * ends the call before any branch runs.
     */
    @OnClick({R.id.imageButton_solvevex, R.id.imageButton_switch_cam, R.id.imageButton_snapshot, R.id.imageButton_action, R.id.button_change_server, R.id.imageButton_stop_record, R.id.imageButton_stop_tts})
    public void onViewClicked(View view) {
        final Context context = getContext();
        if (context == null) return;
        switch (view.getId()) {
            case R.id.imageButton_solvevex: {
                Intent intent = new Intent(context, SOLVEVEXAboutActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.imageButton_switch_cam: {
                final MainActivity activity = (MainActivity) getActivity();
                if (activity == null)
                    return;
                try {
                    JSONObject responseJson = new JSONObject();
                    // The next position wraps past the registry size: with 2 cameras, index 1
                    // gives 2, and index 2 gives 3, which becomes 1.
                    final int nextPosition = activity.surfaceFragment.cameraInfo.index + 1;
                    final int cameraCount = CameraRegistry.instance.entries.size();
                    final int position = nextPosition > cameraCount ? 1 : nextPosition;
                    // putProperty writes its outcome into responseJson; Status, cam_position and
                    // resolution are then read back, and a missing key throws JSONException, which
                    // is caught and skips the switch.
                    activity.surfaceFragment.settings.putProperty(responseJson, "cam_position", position);
                    // equals(0) compares against a boxed Integer, so only an Integer status of
                    // zero leads to the switch.
                    if (responseJson.get("Status").equals(0)) {
                        // mode 2 serves the preview through the MJPEG server
                        if (iDocCamApp.getMode() == iDocCamApp.MJPEG_VISUALIZER) {
                            activity.mjpegServerService.stopStreaming();
                        }

                        String cameraPosition = responseJson.get("cam_position").toString();
                        String resolution = responseJson.get("resolution").toString();
                        Pair<String, String> pair = new Pair<>(cameraPosition, resolution);
                        activity.surfaceFragment.switchCamera(pair);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // In MJPEG mode streaming restarts with the controller that cameraInfo holds after
                // this tap, so the stream follows the newly selected camera.
                if (iDocCamApp.getMode() == iDocCamApp.MJPEG_VISUALIZER) {
                    MJpegServerService mJpegServerService = activity.mjpegServerService;
                    mJpegServerService.cameraController = activity.surfaceFragment.cameraInfo.controller;
                    mJpegServerService.startStreaming();
                }
                // Runs whatever the switch result was, refreshing the control panel and showing
                // the camera-type toast.
                activity.refreshControlPanelAsync();
                showCameraToast(activity);
            }
            break;
            case R.id.imageButton_snapshot: {
                final MainActivity activity = (MainActivity) context;
                // Same permission check and request code 101 as the snapshot wheel mode.
                int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    activity.surfaceFragment.takeSnapshot();
                }
                break;
            }
            case R.id.button_change_server: {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null)
                    return;

                Button button = (Button) view;
                // The toggled selection state is handed on as the signalling object's `plainConnection`
                // flag, which ConnectToSignalServerTask passes to SignalChannel as `plain`.
                button.setSelected(!button.isSelected());
                boolean isSSL = button.isSelected();

                // reconnect to the signaling server with the new setting
                WebRTCManager manager = activity.webRtcManager;
                // Without a signalling client the button still toggles and relabels, but no
                // reconnect happens.
                WebSocketSignaling client = manager.signaling;
                if (client != null) {
                    // Both tasks go to the same handler, so the disconnect runs before the
                    // connect; plainConnection is changed before the connect is posted, so the
                    // connect sees the new value.
                    client.handler.post(new DisconnectFromSignalServerTask(client));
                    client.plainConnection = isSSL;
                    client.handler.post(new ConnectToSignalServerTask(client));
                }
                // The label reads 8082 while the button is selected and WSS otherwise.
                button.setText(isSSL ? "8082" : "WSS");
                break;
            }
            case R.id.imageButton_stop_tts:
            case R.id.imageButton_stop_record: {
                // Both stop buttons call stopRecording on a new thread, so the UI thread is not
                // held while it runs.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity activity = (MainActivity) context;
                        activity.surfaceFragment.stopRecording();
                    }
                });
                thread.start();

                break;
            }
            case R.id.imageButton_action: {
                CameraSettingsHandler settings = statusReporter;
                if (settings != null) {
                    // io is 1 in WEBRTC_MODE and 0 in every other mode.
                    int io = iDocCamApp.getMode() == iDocCamApp.WEBRTC_MODE ? 1 : 0;
                    int hardwareKeyNumber = 512;
                    // 512 becomes the hex string "200", which Integer.valueOf reads back as
                    // decimal 200, and %04d pads it to "0200".
                    String numberStr = Integer.toHexString(hardwareKeyNumber);
                    String format = "%04d";
                    String keyStatus = String.format(Locale.getDefault(), format, Integer.valueOf(numberStr));
                    settings.setStatusValue("hardware_key_status", keyStatus);
                    // Outside WebRTC mode the 0200 status stays and hardwareKeyPending is raised;
                    // in WebRTC mode the status is set to 0200 and straight away back to 0000.
                    if (io == 0) {
                        settings.hardwareKeyPending = true;
                    } else {
                        settings.setStatusValue("hardware_key_status", "0000");
                    }
                }
                break;
            }
        }
    }

    /**
     * Adds a camera-type image straight to the activity's decor view, drawn over the whole window,
     * and starts a ToastRemover thread that takes it off after one second; activity must be a
     * MainActivity.
     */
    public void showCameraToast(Activity activity) {
        final ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        View toastView = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_toast, null);
        ImageView toastImage = toastView.findViewById(R.id.imageView_toast);

        final MainActivity mainActivity = (MainActivity) activity;

        // Ordinals 0 to 3 pick the normal, front, telephoto or wide image; any other ordinal keeps
        // the image set in the toast layout.
        final int location = mainActivity.surfaceFragment.cameraInfo.type.ordinal();
        switch (location) {
            case 0: {
                toastImage.setImageResource(R.drawable.cam_normal);
                break;
            }
            case 1: {
                toastImage.setImageResource(R.drawable.cam_front);
                break;
            }
            case 2: {
                toastImage.setImageResource(R.drawable.cam_telephoto);
                break;
            }
            case 3: {
                toastImage.setImageResource(R.drawable.cam_wide);
                break;
            }
        }
        decorView.addView(toastView);

        Thread removeToastThread = new Thread(new ToastRemover(this, decorView, toastView));
        removeToastThread.start();
    }

    /**
     * Touches views and starts animators, so it belongs on the UI thread; play().with() starts the
     * 2000 ms linear full turn of the circle and the 100 ms fade of the stop button from half to
     * full opacity together.
     */
    public void showShotCount(int count) {
        textViewShotCount.setText(String.valueOf(count));

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageViewStopTtsCircle, "Rotation", 0.0f, 360.0f);
        objectAnimator.setDuration(2000);
        objectAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(imageButtonStopTts, "Alpha", 0.5f, 1f);
        fadeAnimator.setDuration(100);

        animatorSet.play(objectAnimator).with(fadeAnimator);
        animatorSet.start();
    }

    /**
     * Replays the wheel's current mode through wheelListener, as if the user had selected it.
     */
    public void triggerWheelFunction() {
        wheelListener.selectMode(wheelMenuViewLayout.getFunctionMode());
    }

    /**
     * Forwards only to a button found under getView() that is currently visible; a null view, a missing
     * button or a hidden button does nothing.
     */
    public void clickButtonById(int id) {
        if (getView() == null) return;
        ImageButton button = getView().findViewById(id);
        if (button == null || button.getVisibility() != View.VISIBLE) return;
        onViewClicked(button);
    }
}
