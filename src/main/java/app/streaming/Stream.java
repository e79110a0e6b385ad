package app.streaming;

import java.io.IOException;

/**
 * A Stream that can be added to a {@link StreamingSession}.
 **/
public interface Stream {

    /** Configures the stream. */
    void prepare() throws IOException;

    /** Starts the stream. */
    void start() throws IOException;

    /** Stops the stream. */
    void stop();
}
