/*
 * Stand-in for the native part of org.webrtc.DataChannel (see ShadowPeerConnectionFactory): an open channel that
 * keeps what the app sends; receive() hands a viewer's text message to the registered observer.
 */
package com.solvevex.android.idoccam.host.webrtc;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.webrtc.DataChannel;

/**
 * Records the label, the observer and each sent text; receive() delivers text to the observer.
 */
@Implements(value = DataChannel.class, isInAndroidSdk = false)
public class ShadowDataChannel {
    public String label;
    public DataChannel.Observer observer;
    public final BlockingQueue<String> sent = new LinkedBlockingQueue<>();
    public boolean disposed;

    public static void receive(DataChannel channel, String text) {
        ShadowDataChannel shadow = Shadow.extract(channel);
        shadow.observer.onMessage(new DataChannel.Buffer(ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)), false));
    }

    @Implementation
    protected void registerObserver(DataChannel.Observer observer) {
        this.observer = observer;
        // Unlike the real channel, registering reports a state change at once, and state() stays
        // OPEN until dispose.
        observer.onStateChange();
    }

    @Implementation
    protected String label() {
        return label;
    }

    @Implementation
    protected DataChannel.State state() {
        return disposed ? DataChannel.State.CLOSED : DataChannel.State.OPEN;
    }

    @Implementation
    protected boolean send(DataChannel.Buffer buffer) {
        byte[] bytes = new byte[buffer.data.remaining()];
        buffer.data.get(bytes);
        return sent.add(new String(bytes, StandardCharsets.UTF_8));
    }

    @Implementation
    protected void dispose() {
        disposed = true;
    }
}
