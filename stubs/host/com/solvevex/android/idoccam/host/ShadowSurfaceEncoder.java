/*
 * Stand-in for the native end-of-stream signal of an encoder fed through its input surface
 * (MediaCodec.signalEndOfInputStream), which Robolectric's ShadowMediaCodec leaves empty: here it
 * queues an empty input buffer flagged END_OF_STREAM, so the encoder hands the flag on as a device's
 * does and the recording's final drain ends. Used by the tests that start and stop a recording.
 */
package com.solvevex.android.idoccam.host;

import android.media.MediaCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

@Implements(MediaCodec.class)
public class ShadowSurfaceEncoder extends ShadowMediaCodec {

    @Implementation
    protected void signalEndOfInputStream() {
        int index = native_dequeueInputBuffer(-1);
        native_queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }
}
