package app.webrtc;

import android.util.Log;

import java.net.URI;

import g.a.e.a_2;

public class SignalSocketClient extends a_2 {
    public final SignalChannel channel;
    public final String userName;
    public final String password;

    public SignalSocketClient(final SignalChannel th, final URI sourceUrl, final String userName, final String password) {
        super(sourceUrl);
        channel = th;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void n(final Exception error) {
        Log.d("WSChannelRTCClient", "onError : " + error);
        channel.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SignalChannel channel = SignalSocketClient.this.channel;
                String message = error.getMessage();
                Log.e("WSChannelRTCClient", message);
                channel.mainHandler.post(new ErrorNotifier(channel, message));
            }
        });
    }
}
