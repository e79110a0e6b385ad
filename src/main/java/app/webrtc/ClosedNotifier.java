/*
 * Posted to the channel's main handler when the web socket closes, it marks the channel CLOSED
 * whatever the close code.
 */
package app.webrtc;

public class ClosedNotifier implements Runnable {
    public final SignalSocketClient socket;
    public final int code;

    public ClosedNotifier(SignalSocketClient socket, int code) {
        this.socket = socket;
        this.code = code;
    }

    @Override
    public void run() {
        socket.channel.state = SignalChannel.ConnectionState.CLOSED;
    }
}
