/*
 * Posted to the main handler after a web socket error, it moves the channel state to ERROR.
 */
package app.webrtc;

public class ErrorNotifier implements Runnable {
    public final SignalChannel channel;
    public final String message;

    public ErrorNotifier(SignalChannel channel, String message) {
        this.channel = channel;
        this.message = message;
    }

    @Override
    public void run() {
        channel.state = SignalChannel.ConnectionState.ERROR;
    }
}
