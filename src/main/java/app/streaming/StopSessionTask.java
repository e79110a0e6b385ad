/*
 * Wraps StreamingSession.stop in a Runnable so that a stop can be posted to a Handler or a thread.
 */
package app.streaming;

public class StopSessionTask implements Runnable {
    public final StreamingSession session;

    public StopSessionTask(final StreamingSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.stop();
    }
}
