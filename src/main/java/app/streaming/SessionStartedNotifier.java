/*
 * Tells a session's callback that the session started; the callback is read when the task runs,
 * and a null callback makes the task do nothing.
 */
package app.streaming;

public class SessionStartedNotifier implements Runnable {
    public final StreamingSession session;

    public SessionStartedNotifier(StreamingSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        final StreamingSession.SessionCallback cb = session.callback;
        if (cb != null) {
            cb.onSessionStarted();
        }
    }
}
