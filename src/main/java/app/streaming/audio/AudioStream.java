package app.streaming.audio;

import app.streaming.MediaStream;

/**
 * An audio stream of a session (the app builds sessions with audio encoder 0, none).
 */
public abstract class AudioStream extends MediaStream {

    /** Listener a stream's owner hands in; it has no events to take yet. */
    public interface Callback {
    }
}
