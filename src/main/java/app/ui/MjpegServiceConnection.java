package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamServer.MjpegServer.MJpegServerService;

import app.camera.Camera2Controller;
import app.web.capture.JpegFrameGrabber;
import app.web.capture.MjpegAcceptor;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * On binding, gives the MJPEG service a new frame grabber and socket acceptor, then hands it the
 * current camera controller.
 */
public class MjpegServiceConnection implements ServiceConnection {
    public final MainActivity activity;
    public final Context context;

    @Override
    public void onServiceConnected(ComponentName name, final IBinder binder) {
        Log.d(activity.tag, "MjpegService connected");
        final MainActivity activity = this.activity;
        final MJpegServerService mjpegServerService2 = ((MJpegServerService.LocalBinder) binder).getService();
        activity.mjpegServerService = mjpegServerService2;
        mjpegServerService2.context = context;
        final JpegFrameGrabber frameGrabber = new JpegFrameGrabber();
        mjpegServerService2.frameGrabber = frameGrabber;
        final MjpegAcceptor acceptor = new MjpegAcceptor(frameGrabber);
        mjpegServerService2.streamer = acceptor;
        // The acceptor writes into the service's sink, so that sink must already exist when
        // binding completes.
        acceptor.sink = mjpegServerService2.sink;

        try {
            // Binding the port fails if it is taken; the service then shows a toast and stops
            // itself.
            acceptor.serverSocket = new ServerSocket(mjpegServerService2.port);
            acceptor.stopped = false;
            (acceptor.thread = new Thread(acceptor)).start();
        } catch (final IOException e) {
            final String msg = "Port: " + mjpegServerService2.port + " is not available";
            Log.v("MJpegServerService", msg);
            Toast.makeText(mjpegServerService2, msg, Toast.LENGTH_SHORT).show();
            mjpegServerService2.stopSelf();
        }

        // This also runs after a port failure. The cast requires the holder's camera to be a
        // Camera2Controller, otherwise ClassCastException.
        final Camera2Controller cameraController = (Camera2Controller) activity.surfaceFragment.cameraInfo.controller;
        activity.mjpegServerService.cameraController = cameraController;
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        Log.d(activity.tag, "MjpegService disconnected");
        // This relies on onServiceConnected having stored the service. Streamer and frame grabber
        // may be unset, hence the null checks.
        final MJpegServerService mjpegServerService2 = activity.mjpegServerService;
        mjpegServerService2.release();
        if (mjpegServerService2.streamer != null) {
            mjpegServerService2.streamer.stop();
        }
        if (mjpegServerService2.frameGrabber != null) {
            mjpegServerService2.frameGrabber.capturing = false;
        }
    }

    public MjpegServiceConnection(final MainActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }
}
