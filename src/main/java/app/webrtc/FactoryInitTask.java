/*
 * Runnable that performs WebRTC's process-wide initialization with the given field trial string
 * and Android context, logging the trials first.
 */
package app.webrtc;

import android.content.Context;
import android.util.Log;

import org.webrtc.PeerConnectionFactory;

public final class FactoryInitTask implements Runnable {
    public final String fieldTrials;
    public final Context context;

    public FactoryInitTask(String fieldTrials, Context context) {
        this.fieldTrials = fieldTrials;
        this.context = context;
    }

    @Override
    public void run() {

        Log.d("PCRTCClient", "Initialize WebRTC. Field trials: " + fieldTrials);

        // The internal tracer is switched on here as well, and WebRTC needs this call before any
        // PeerConnectionFactory is built.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).setFieldTrials(fieldTrials).setEnableInternalTracer(true).createInitializationOptions());
    }
}
