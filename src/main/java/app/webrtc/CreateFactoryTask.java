/*
 * Resets the client's error and video flags, then builds its PeerConnectionFactory with hardware
 * video encoder and decoder factories. Both factories are bound to the client's shared EGL
 * context.
 */
package app.webrtc;

import android.util.Log;

import app.util.LogBuilder;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.PeerConnectionFactory;

public final class CreateFactoryTask implements Runnable {

    public final PeerConnectionClient client;
    public final PeerConnectionFactory.Options options;

    @Override
    public final void run() {
        client.isError = false;
        client.videoEnabled = false;
        // Options are only logged when present. Null is still passed to the builder unchanged.
        if (options != null) {
            Log.d("PCRTCClient", LogBuilder.start("Factory networkIgnoreMask option: ").append(options.networkIgnoreMask).toString());
        }

        // The flags enable the extra VP8 hardware encoder option and leave the H.264 High profile
        // off.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(client.eglBase.getEglBaseContext(), true, false);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(client.eglBase.getEglBaseContext());
        // Both codec factories share one EGL context, so frames can be passed as textures between
        // capture, encoding and rendering.
        client.factory = PeerConnectionFactory.builder().setOptions(options).setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory).createPeerConnectionFactory();

        Log.d("PCRTCClient", "Peer connection factory created.");
    }

    public CreateFactoryTask(PeerConnectionClient client, PeerConnectionFactory.Options options) {
        this.client = client;
        this.options = options;
    }
}
