package app.webrtc;

public class SendMessageIfOpenAlt implements Runnable {
    public final SignalSocketClient socket;
    public final String message;

    public SendMessageIfOpenAlt(SignalSocketClient socket, String message) {
        this.socket = socket;
        this.message = message;
    }

    @Override
    public void run() {
        SignalChannel ch = socket.channel;
        if (ch.state == SignalChannel.ConnectionState.CONNECTED ||
                ch.state == SignalChannel.ConnectionState.REGISTERED) {
            ch.signaling.handleMessage(message);
        }
    }
}
