/*
 * Applies a requested maximum video bitrate to every encoding of the client's video sender. It
 * reads the sender's RTP parameters, rewrites each encoding's limit, and writes them back, logging
 * a warning instead when the parameters list no encodings. A null request clears the limit on
 * every encoding.
 */
package app.webrtc;

import android.util.Log;

import java.util.Iterator;

import org.webrtc.RtpParameters;
import org.webrtc.RtpSender;

public final class MaxBitrateTask implements Runnable {
    public final PeerConnectionClient client;
    public final Integer maxBitrate;

    public MaxBitrateTask(PeerConnectionClient client, Integer maxBitrate) {
        this.client = client;
        this.maxBitrate = maxBitrate;
    }

    @Override
    public void run() {
        // Does nothing without a peer connection or video sender, or after an error.
        if (client.peerConnection != null && client.videoSender != null && !client.isError) {
            Log.d("PCRTCClient", "Requested max video bitrate: " + maxBitrate);
            RtpSender localVideoSender = client.videoSender;

            // The labelled block lets the success path break out past the "not ready" warning at
            // its end.
            configure:
            {
                if (localVideoSender == null) {
                    Log.w("PCRTCClient", "Sender is not ready.");
                } else {
                    RtpParameters parameters = localVideoSender.getParameters();
                    if (!parameters.encodings.isEmpty()) {
                        // For example a request of 1500 kbps is stored as 1,500,000 bps on each
                        // encoding.
                        Iterator<RtpParameters.Encoding> iterator = parameters.encodings.iterator();
                        while (iterator.hasNext()) {
                            RtpParameters.Encoding encoding = iterator.next();
                            // Bitrate is requested in kbps, RTP expects bps
                            encoding.maxBitrateBps = maxBitrate == null ? null : maxBitrate * 1000;
                        }

                        // A false return is only logged; the "configured" message below is still
                        // written.
                        if (!client.videoSender.setParameters(parameters)) {
                            Log.e("PCRTCClient", "RtpSender.setParameters failed.");
                        }

                        Log.d("PCRTCClient", "Configured max video bitrate to: " + maxBitrate);
                        break configure;
                    }

                    Log.w("PCRTCClient", "RtpParameters are not ready.");
                }
            }
        }

    }
}
