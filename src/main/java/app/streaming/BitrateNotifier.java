/*
 * Hands one bitrate reading to a session's callback when run; the callback is read at run time,
 * and nothing happens if it is null.
 */
package app.streaming;

public class BitrateNotifier implements Runnable {
    public final StreamingSession session;
    public final long bitrate;

    public BitrateNotifier(StreamingSession session, long bitrate) {
        this.session = session;
        this.bitrate = bitrate;
    }

    @Override
    public void run() {
        final StreamingSession.SessionCallback cb = session.callback;
        if (cb != null) {
            cb.onBitrateUpdate(bitrate);
        }
    }

}
