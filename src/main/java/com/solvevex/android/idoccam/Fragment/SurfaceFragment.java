/*
 * Hosts the camera preview on a GL texture view with a zoom view over it, and drives recording,
 * JPEG snapshots and camera or resolution switching. To record, it builds an encoder and an
 * EglSurface on the view's EGL core, stores both on the view, and sets the view's flags under the
 * view's lock. stopRecording reverses this: it cancels the timer, releases the surface, drains and
 * frees the encoder, has the media scanner index the file and clears the flags. A switch sets the
 * controller's preview size, resizes the texture, may pass the size to WebRTC at 24 fps, reopens
 * the camera on the surface texture and records the size as the codec status. context and
 * cameraManager come from onCreate, and cameraInfo, settings and videoStream must be set before
 * any switch.
 */
package com.solvevex.android.idoccam.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.ToolKit.ZoomView;
import com.solvevex.android.idoccam.iDocCamApp;

import app.camera.Camera2Controller;
import app.camera.CameraRegistry;
import app.camera2.CameraPanelContext;
import app.camera2.PanelResetRunnable;
import app.camera.settings.CameraSettingsHandler;
import app.camera.settings.StatusBuilder;
import app.tools.CountdownTask;
import app.tools.CountdownTimer;
import app.webrtc.WebRTCManager;
import app.streaming.encoder.MuxerEncoder;
import app.streaming.encoder.VideoEncoder;
import stream.media.core.gl.CameraController;
import stream.media.core.gl.EglSurface;
import stream.media.core.gl.VideoScanTask;
import app.streaming.video.VideoQuality;
import app.streaming.audio.AudioSource;
import app.streaming.audio.AudioStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.majorkernelpanic.streaming.gl.GLTextureView;

public class SurfaceFragment extends Fragment {

    /**
     * Log tag for the switch traces written through log.
     */
    private static final String TAG = "SurfaceFragment";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Filled by ButterKnife in onCreateView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.glTextureView)
    public GLTextureView mGLTextureView;
    @BindView(R.id.zoomView)
    public ZoomView zoomView;

    /**
     * Returned by ButterKnife.bind; a second unbind throws IllegalStateException.
     */
    public Unbinder unbinder;

    /**
     * Set in onCreate; permission requests cast it to Activity and the WebRTC lookups cast it to
     * MainActivity.
     */
    public Context context;

    /**
     * Current camera; switchCamera compares its index with the requested one and replaces it from
     * CameraRegistry.
     */
    public CameraRegistry.CameraEntry cameraInfo;
    public CameraManager cameraManager;
    /**
     * When null, switchResolution returns at once and switchCamera skips the same-camera resize;
     * in H264 visualizer mode it is stopped before a resize.
     */
    public AudioSource videoStream;
    public CameraSettingsHandler settings;
    /**
     * 1-based index of the active camera, starting at 1; updated only when switchCamera changes
     * camera, then published as cam_position.
     */
    public int cameraIndex=1;

    /**
     * Created by startRecording for video only; stopRecording cancels it and sets it back to null.
     */
    public CountdownTimer durationTimer;
    public DisplayManager.DisplayListener displayListener;

    /**
     * Handed to the texture view in onCreateView; it overrides nothing.
     */
    public GLTextureView.TextureViewCallback textureViewCallback = new GLTextureView.TextureViewCallback() {
    };

    /**
     * Used by onViewCreated to let the zoom view drive the preview transform.
     */
    public CameraController getMatrixController() {
        return mGLTextureView.getMatrixController();
    }

    /**
     * Read under the same lock that startRecording and stopRecording hold while changing the flag.
     */
    public boolean isSurfaceReady() {
        synchronized (mGLTextureView.lock) {
            return mGLTextureView.surfaceReady;
        }
    }

    /**
     * Needs both storage and record-audio permission, otherwise it asks for both with request code
     * 0 and records nothing, so it must be called again after the grant. doesVideo true uses a
     * VideoEncoder and starts a duration timer; false uses a MuxerEncoder, which is handed the
     * start time.
     */
    public void startRecording(boolean doesVideo) {
        int storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int audioPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        if (storagePermission == PackageManager.PERMISSION_GRANTED
                && audioPermission == PackageManager.PERMISSION_GRANTED) {
            Date date = new Date();
            // File name is the local time to the second, so two starts in the same second give the
            // same path.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            // Pictures/ExampleCam with a trailing separator, so the file path is plain
            // concatenation.
            String dirpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "ExampleCam" + File.separator;
            String filepath = dirpath + format.format(date) + ".mp4";
            File dir = new File(dirpath);
            // mkdirs also creates any missing parent directories.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            GLTextureView textureView = this.mGLTextureView;
            File file = new File(filepath);
            // Set before the encoder is built because MuxerEncoder takes it as an argument.
            textureView.recordStartTime = SystemClock.elapsedRealtimeNanos();
            try {
                EglSurface recordSurface;
                if (doesVideo) {
                    // Both encoder kinds are sized to the current preview size and stored on the
                    // view, where stopRecording finds them.
                    VideoEncoder encoder = textureView.videoEncoder = new VideoEncoder(textureView.previewSize.getWidth(),
                            textureView.previewSize.getHeight(), file);
                    // Wraps the encoder's input surface in the view's EGL core.
                    recordSurface = new EglSurface(encoder.inputSurface, textureView.eglCore);
                } else {
                    MuxerEncoder encoder = textureView.muxerEncoder = new MuxerEncoder(textureView.previewSize.getWidth(),
                            textureView.previewSize.getHeight(), file, textureView.recordStartTime);
                    recordSurface = new EglSurface(encoder.inputSurface, textureView.eglCore);
                }
                textureView.recordSurface = recordSurface;
            } catch (Exception e) {
                // Without an encoder nothing is recorded, so no flag, time display or timer starts.
                e.printStackTrace();
                return;
            }
            // surfaceReady is set in both modes; recordVideo and encodeVideoFrame only for video.
            synchronized (textureView.lock) {
                textureView.surfaceReady = true;
                if (doesVideo) {
                    textureView.recordVideo = true;
                    textureView.encodeVideoFrame = true;
                }
            }
            // Read after the flags are set and passed to the activity on the UI thread, where it
            // updates the recording time.
            long baseTime = mGLTextureView.getBaseTime();
            MainActivity parent = (MainActivity) getActivity();
            // When detached, the encoder stays set up but no time display or timer starts.
            if (parent == null)
                return;
            parent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parent.updateRecordingTime(baseTime, doesVideo);
                }
            });
            if (doesVideo) {
                // The listener ties this fragment, the activity, its capture fragment and its
                // display presenter together.
                durationTimer = new CountdownTimer(2000L);
                durationTimer.tickListener = new CameraPanelContext(SurfaceFragment.this,
                        parent,
                        parent.cameraCaptureFragment,
                        parent.displayPresenter);
                durationTimer.durationMillis = 2000L;
                // first tick after one second, then every second
                (durationTimer.timer = new Timer()).schedule(durationTimer.task = new CountdownTask(durationTimer), 1000L, 1000L);
                CountdownTimer.TickListener tickListener = durationTimer.tickListener;
                // Non-null here since the listener was just set, so the 2000 ms value is shown and
                // the panel reset runs on the UI thread before the first tick.
                if (tickListener != null) {
                    durationTimer.updateTime(durationTimer.durationMillis);
                    CameraPanelContext panelContext = (CameraPanelContext) tickListener;
                    panelContext.activity.runOnUiThread(new PanelResetRunnable(panelContext));
                }
            }
        } else {
            // Asks for both permissions even when only one is missing.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                    0);
        }
    }

    /**
     * Saves the preview as a JPEG under Pictures/ExampleCam, named by the time, and has the media
     * scanner pick it up.
     */
    public void takeSnapshot() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String dirpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "ExampleCam" + File.separator;
        File dir = new File(dirpath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dirpath + format.format(new Date()) + ".jpg");
        // Copies the current preview and writes it at JPEG quality 100.
        Bitmap bitmap = mGLTextureView.getBitmap();
        // try-with-resources closes the stream on either path; on IOException the file is not
        // broadcast to the scanner.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * Handles either encoder kind and skips each part that is null, so with nothing recording it
     * only clears the flags and resets the time display.
     */
    public void stopRecording() {
        // Timer and task are cancelled and nulled and ticks reset, so no further ticks are
        // scheduled.
        if (durationTimer != null) {
            Timer timer = durationTimer.timer;
            if (timer != null) {
                timer.cancel();
                durationTimer.timer = null;
            }
            TimerTask task = durationTimer.task;
            if (task != null) {
                task.cancel();
                durationTimer.task = null;
            }
            durationTimer.ticks = 0;
            durationTimer = null;
        }
        GLTextureView textureView = this.mGLTextureView;
        // Teardown runs under the view lock so the encoder fields and flags change together for
        // other holders of the lock.
        synchronized (textureView.lock) {
            EglSurface recordSurface = textureView.recordSurface;
            // The EGL surface is released before either encoder is drained.
            if (recordSurface != null) {
                recordSurface.release();
                textureView.recordSurface = null;
            }
            MuxerEncoder muxerEncoder = textureView.muxerEncoder;
            if (muxerEncoder != null) {
                // The stop request is raised before waiting; the audio thread is joined only while
                // recording is set.
                muxerEncoder.stopRequested = true;
                if (muxerEncoder.recording) {
                    try {
                        muxerEncoder.audioThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Drained with true before release, then the file is handed to a VideoScanTask on
                // the UI thread and broadcast to the media scanner.
                textureView.muxerEncoder.drainEncoder(true);
                textureView.muxerEncoder.release();
                String path = textureView.muxerEncoder.outputFile.getPath();
                ((Activity) textureView.context).runOnUiThread(new VideoScanTask(textureView, path));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(path)));
                textureView.context.sendBroadcast(intent);
                // A later stop must not drain this released encoder again.
                textureView.muxerEncoder = null;
            }
            VideoEncoder videoEncoder = textureView.videoEncoder;
            if (videoEncoder != null) {
                // Drain first, then stop and release the codec and then the muxer, nulling each so
                // the encoder holds no freed object.
                videoEncoder.drainEncoder(true);
                MediaCodec codec = videoEncoder.videoEncoder;
                if (codec != null) {
                    codec.stop();
                    videoEncoder.videoEncoder.release();
                    videoEncoder.videoEncoder = null;
                }
                MediaMuxer muxer = videoEncoder.muxer;
                if (muxer != null) {
                    muxer.stop();
                    videoEncoder.muxer.release();
                    videoEncoder.muxer = null;
                }
                String path = textureView.videoEncoder.outputFile.getPath();
                ((Activity) textureView.context).runOnUiThread(new VideoScanTask(textureView, path));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(path)));
                textureView.context.sendBroadcast(intent);
                textureView.videoEncoder = null;
            }
            // Cleared in both modes, matching what startRecording set.
            textureView.surfaceReady = false;
            textureView.encodeVideoFrame = false;
            textureView.recordVideo = false;
        }
        MainActivity parent = (MainActivity) getActivity();
        if (parent == null)
            return;
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero and false reset the activity's recording time display.
                parent.updateRecordingTime(0, false);
            }
        });
    }

    /**
     * key.first is the 1-based camera index and key.second is "WIDTHxHEIGHT", e.g. "1920x1080".
     * For the same camera only the resolution changes, and only when videoStream is set.
     */
    public void switchCamera(Pair<String, String> key) {
        int newCameraIndex = Integer.parseInt(key.first);
        String newResolution = key.second;
        // Same camera: only the size changes, and the camera is reopened on the same controller.
        if (newCameraIndex == cameraInfo.index) {
            if (videoStream != null) {
                // For example "1280x720" gives w 1280 and h 720.
                String[] parts = newResolution.split("x");
                int w = Integer.parseInt(parts[0]);
                int h = Integer.parseInt(parts[1]);
                log("switchResolution :" + w + ":" + h);
                VideoQuality.setDefaultResolution(w, h);
                if (iDocCamApp.getMode() == iDocCamApp.H264_VISUALIZER) {
                    videoStream.stop();
                }
                // Preview size and texture size are both set before the camera reopens.
                cameraInfo.controller.setPreviewSize(newResolution);
                mGLTextureView.setTextureSize(w, h);


                WebRTCManager webRtc = ((MainActivity) context).webRtcManager;
                boolean ready;
                // The ready flag is read under the manager's monitor; the frame rate passed is 24.
                synchronized (webRtc) {
                    ready = webRtc.ready;
                }
                if (ready){
                    webRtc.setCameraParams(w,h,24);


                }
                cameraInfo.controller.openCamera(cameraManager, mGLTextureView.getSurfaceTexture());
                settings.setStatusValue("codec", newResolution);
            }
        } else {
            log("switchCamera :cameraIndex:" + newCameraIndex + "resolution :" + newResolution);
            // The old camera is closed before the lookup, so a failed lookup leaves no camera open
            // and cameraIndex unchanged.
            cameraInfo.controller.closeCamera();
            // Entries are 0-based, so camera 2 uses entry 1.
            cameraInfo = CameraRegistry.instance.entries.get(newCameraIndex - 1);
            if (cameraInfo == null) {
                Toast.makeText(context, context.getString(R.string.Camera_failed), Toast.LENGTH_LONG).show();
                return;
            }
            final WebRTCManager webRtc = ((MainActivity) context).webRtcManager;
            Camera2Controller controller = cameraInfo.controller;
            // Settings switch to the new controller and a new StatusBuilder under the settings
            // monitor.
            synchronized (settings) {
                settings.cameraService = controller;
                settings.statusHelper = new StatusBuilder(controller);
            }
            // Compared with the size the texture has from the old camera. Audio quality, texture
            // and WebRTC are resized only when the resolution changes, and here WebRTC is resized
            // in mode 4 rather than on its ready flag.
            boolean sameResolution = Size.parseSize(newResolution).equals(mGLTextureView.getPreviewSize());
            controller.setPreviewSize(newResolution);
            if (!sameResolution) {
                Size size = Size.parseSize(newResolution);
                int w = size.getWidth(), h = size.getHeight();
                VideoQuality.setDefaultResolution(w, h);
                if (iDocCamApp.getMode() == iDocCamApp.H264_VISUALIZER && videoStream != null) {
                    videoStream.stop();
                }
                if (iDocCamApp.getMode() == iDocCamApp.WEBRTC_MODE) {
                     webRtc.setCameraParams(w, h,24);
                    log("changeCaptureFormat:" + w + "x" + h);
                }
                mGLTextureView.setTextureSize(w, h);
            }

            // Opened in both cases, after the preview size and any texture resize.
            controller.openCamera(cameraManager, mGLTextureView.getSurfaceTexture());


            cameraIndex = newCameraIndex;
            // Status holds the resolution string and the new index.
            settings.setStatusValue("codec", newResolution);
            settings.setStatusValue("cam_position", cameraIndex);

        }

    }

    /**
     * index is 1-based into the resolution list of the current camera, and lists are indexed by
     * the camera's 1-based position minus one, e.g. position 2 uses entry 1.
     */
    public void switchResolution(int index) {
        if (videoStream == null)
            return;
        // The position comes back as a string and is parsed to pick the list.
        int position = Integer.parseInt(settings.statusHelper.getCameraPosition());
        List<String> resolutions = settings.resolutionLists.get(position - 1);
        // index 1 picks the first entry, e.g. "1920x1080" gives w 1920 and h 1080.
        String resolution = resolutions != null ? resolutions.get(index - 1) : null;
        String[] parts = resolution.split("x");
        int w = Integer.parseInt(parts[0]);
        int h = Integer.parseInt(parts[1]);
        log("switchResolution :" + w + ":" + h);
        VideoQuality.setDefaultResolution(w, h);
        if (iDocCamApp.getMode() == iDocCamApp.H264_VISUALIZER) {
            videoStream.stop();
        }
        cameraInfo.controller.setPreviewSize(resolution);
        mGLTextureView.setTextureSize(w, h);


        WebRTCManager webRtc = ((MainActivity) context).webRtcManager;
        boolean ready;
        synchronized (webRtc) {
            ready = webRtc.ready;
        }
        // Same WebRTC step as switchCamera's same-camera branch, at 24 fps.
        if (ready){
            webRtc.setCameraParams(w,h,24);

        }
        // Reopens the current camera after the size and texture are set.
        cameraInfo.controller.openCamera(cameraManager, mGLTextureView.getSurfaceTexture());

        settings.setStatusValue("codec", resolution);

    }

    /**
     * Asks for storage with request code 101 only when not granted, but sets askPermission on the
     * view in either case.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
        }
        mGLTextureView.askPermission = true;
    }


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public SurfaceFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        context = getContext();                                             //取得fragment的context
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);   //將camera的service相關資訊存入cameraManager(後續擺來開關攝影機介面)
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the callback is set after bind because the view field is
        // null until then.
        View view = inflater.inflate(R.layout.fragment_surface, container, false);
        unbinder = ButterKnife.bind(this, view);
        mGLTextureView.setTextureViewCallback(textureViewCallback);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // As the presentation's overview: the preview's matrix controller and size, once it is laid out
        mGLTextureView.post(new Runnable() {
            @Override
            public void run() {
                zoomView.setMatrixController(getMatrixController());
                zoomView.setContentSize(mGLTextureView.getWidth(), mGLTextureView.getHeight());
            }
        });




    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both view fields, so the view methods must not be called between this and the
        // next onCreateView.
        unbinder.unbind();

    }

    /**
     * An AudioStream callback that overrides nothing.
     */
    public AudioStream.Callback streamCallback = new AudioStream.Callback() {
    };

}
