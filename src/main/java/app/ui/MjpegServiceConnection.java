/*
 * Wires the MJPEG server service into MainActivity once the binding is made. On connect it stores
 * the service in the activity and gives it the context, a new JpegFrameGrabber and an
 * MjpegAcceptor fed by that grabber. It then opens a server socket on the service's port and runs
 * the acceptor on its own thread. On disconnect it releases the service, stops the acceptor and
 * clears the grabber's capturing flag.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamServer.MjpegServer.MJpegServerService;

import app.web.capture.JpegFrameGrabber;
import app.web.capture.MjpegAcceptor;

import java.io.IOException;
import java.net.ServerSocket;

public class MjpegServiceConnection implements ServiceConnection {
    public final MainActivity activity;
    public final Context context;

    @Override
    public void onServiceConnected(ComponentName name, final IBinder binder) {
        Log.d(activity.tag, "MjpegService connected");
        final MJpegServerService service = ((MJpegServerService.LocalBinder) binder).getService();
        activity.mjpegServerService = service;
        service.context = context;
        final JpegFrameGrabber frameGrabber = new JpegFrameGrabber();
        service.frameGrabber = frameGrabber;
        final MjpegAcceptor acceptor = new MjpegAcceptor(frameGrabber);
        service.streamer = acceptor;
        // The acceptor writes to the service's existing sink rather than one of its own.
        acceptor.sink = service.sink;

        try {
            acceptor.serverSocket = new ServerSocket(service.port);
            acceptor.stopped = false;
            (acceptor.thread = new Thread(acceptor)).start();
        } catch (final IOException e) {
            final String msg = "Port: " + service.port + " is not available";
            Log.v("MJpegServerService", msg);
            Toast.makeText(service, msg, Toast.LENGTH_SHORT).show();
            service.stopSelf();
        }

        // This also runs after a port failure.
        activity.mjpegServerService.cameraController = activity.surfaceFragment.cameraInfo.controller;
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        Log.d(activity.tag, "MjpegService disconnected");
        final MJpegServerService service = activity.mjpegServerService;
        service.release();
        if (service.streamer != null) {
            service.streamer.stop();
        }
        if (service.frameGrabber != null) {
            service.frameGrabber.capturing = false;
        }
    }

    public MjpegServiceConnection(final MainActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }
}
