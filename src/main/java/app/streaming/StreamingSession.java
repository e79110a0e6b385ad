/*
 * Joins an optional video stream and an optional audio stream into one session. It stops both
 * together, builds their SDP description and posts every callback event to the main looper. Each
 * session starts its own handler thread, and bitrateUpdater reposts itself there while either
 * stream is streaming. The callback field is read only when a posted task runs, so it can still be
 * set or cleared after posting.
 */
package app.streaming;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.streaming.video.VideoStream;
import app.streaming.audio.AudioStream;

public class StreamingSession {
    public VideoStream videoStream = null;
    public AudioStream audioStream = null;

    public int timeToLive = 64;

    public long sessionId = 0;
    public String localAddress;

    public Handler workerHandler, mainHandler;

    // Reports the summed bitrate of both streams every 500 ms while streaming
    public Runnable bitrateUpdater = new Runnable() {
        @Override
        public void run() {
            long bitrate = 0;
            // Once neither stream is streaming, it posts a single 0 and does not reschedule
            // itself, so polling stops until bitrateUpdater is posted again.
            if (isStreaming()) {
                if (videoStream != null) {
                    bitrate += videoStream.getBitrate();
                }
                if (audioStream != null) {
                    bitrate += audioStream.getBitrate();
                }
                mainHandler.post(new BitrateNotifier(StreamingSession.this, bitrate));
                workerHandler.postDelayed(bitrateUpdater, 500);
            } else {
                mainHandler.post(new BitrateNotifier(StreamingSession.this, 0));
            }
        }
    };

    public String sessionName;
    public SessionCallback callback;

    public boolean isStreaming() {
        // True when either stream exists and has its streaming flag set.
        if (videoStream == null || !videoStream.streaming) {
            return audioStream != null && audioStream.streaming;
        } else {
            return true;
        }
    }

    public void stop() {
        if (videoStream != null) videoStream.stop();
        if (audioStream != null) audioStream.stop();
        // The stop notice is posted even when no stream was running, and it reaches the callback
        // later, on the main thread.
        mainHandler.post(new SessionStoppedNotifier(this));
    }

    public StreamingSession() {
        // For now = 1500 ms the id is (1 << 32) plus (500 << 32) / 1000 = 2^31, giving 6442450944.
        long now = System.currentTimeMillis();
        HandlerThread thread = new HandlerThread("net.majorkernelpanic.streaming.Session");
        thread.start();
        // The thread started here backs workerHandler, which bitrateUpdater reposts itself to;
        // mainHandler delivers callbacks on the main looper.
        workerHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        // NTP-style: whole seconds in the high word, the millisecond fraction in the low word.
        sessionId = (now / 1000) << 32 | (((now - ((now / 1000) * 1000)) << 32) / 1000);
        // Loopback is only the default written into the SDP origin line; the field is public and
        // can be replaced.
        localAddress = "127.0.0.1";
    }

    /** The SDP of this session: its header, then each stream's media block with its track id. */
    public String getSessionDescription() {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        // The session id serves as both the session id and the version in the origin line.
        sdp.append("o=- ").append(sessionId).append(" ").append(sessionId).append(" IN IP4 ").append(localAddress).append("\r\n");
        sdp.append("s=").append(sessionName == null ? "Unnamed" : sessionName).append("\r\n");
        sdp.append("i=N/A\r\n");
        sdp.append("c=IN IP4 0.0.0.0/").append(timeToLive).append("\r\n");
        sdp.append("t=0 0\r\n");
        sdp.append("a=recvonly\r\n");
        // Ids 0 and 1 mean video and audio, as in getStream and hasStream, and become trackID=0
        // and trackID=1. Each stream present must be a MediaStream, or the cast throws
        // ClassCastException.
        for (int id = 0; id < 2; id++) {
            if (hasStream(id)) {
                sdp.append(((MediaStream) getStream(id)).getSessionDescription());
                sdp.append("a=control:trackID=").append(id).append("\r\n");
            }
        }
        return sdp.toString();
    }

    public static interface SessionCallback {
        void onSessionStarted();

        void onSessionStopped();

        void onSessionConfigured();

        void onSessionError(int reason, int streamType, Exception streamError);

        void onBitrateUpdate(long bitrate);
    }

    public Stream getStream(int id) {
        // Any id other than 0 selects the audio stream, so getStream(1) and getStream(7) both
        // return it.
        if (id == 0) {
            return videoStream;
        }
        return audioStream;
    }

    public boolean hasStream(int id) {
        if (id == 0) {
            if (videoStream == null) {
                return false;
            } else {
                return true;
            }
        } else {
            if (audioStream == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final void postError(final int reason, final int streamType, final Exception exception) {
        // The arguments are captured as final values, and the callback is looked up only when the
        // task runs on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSessionError(reason, streamType, exception);
                }
            }
        });
    }

    public final void postConfigured() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSessionConfigured();
                }
            }
        });
    }
}
