package app.ui;

import android.util.Log;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamApp;

import app.streaming.StreamingSession;

/**
 * The RTSP session's notices, on the main thread: a started session puts the app in H.264 mode (1),
 * a stopped one back in mode 0, and the main screen follows each change.
 */
public class RtspSessionCallback implements StreamingSession.SessionCallback {
    public final MainActivity activity;

    public RtspSessionCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionStarted() {
        iDocCamApp.setMode(iDocCamApp.H264_VISUALIZER);
        activity.onStreamModeChanged();
    }

    @Override
    public void onSessionStopped() {
        iDocCamApp.setMode(iDocCamApp.NONE_MODE);
        activity.onStreamModeChanged();
    }

    @Override
    public void onSessionConfigured() {
        Log.d(activity.tag, "RTSP session configured");
    }

    @Override
    public void onSessionError(int reason, int streamType, Exception streamError) {
        Log.e(activity.tag, "RTSP session error " + reason + " on stream " + streamType, streamError);
    }

    @Override
    public void onBitrateUpdate(long bitrate) {
    }
}
