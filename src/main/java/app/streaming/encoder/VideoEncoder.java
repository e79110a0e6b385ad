/*
 * Encodes frames drawn into an input Surface as H.264 and writes them to an MP4 file through its
 * own muxer, with no audio track. The constructor creates, configures and starts the codec and
 * opens the muxer. Callers then draw frames and call drainEncoder, whose first output format
 * change adds the single track and starts the muxer. Each written sample gets an evenly spaced
 * timestamp from frameTimeUs in place of the codec's own.
 */
package app.streaming.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;

public class VideoEncoder {
    public MediaCodec videoEncoder;
    public Surface inputSurface;
    public File outputFile;
    public MediaMuxer muxer;
    public int videoTrackIndex;
    public boolean muxerStarted;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Running timestamp in microseconds; it starts at 0 and is raised by one frame step before
     * each written sample.
     */
    public long frameTimeUs;

    /**
     * A failure is printed and thrown on as an IllegalStateException, so no encoder with null
     * parts is handed out.
     */
    public VideoEncoder(int width, int height, File out) {
        this.outputFile = out;
        try {
            videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            configureEncoder(width, height);
            // The surface is made after configure and before start, as MediaCodec requires.
            inputSurface = videoEncoder.createInputSurface();
            videoEncoder.start();
            muxer = new MediaMuxer(outputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    public final void configureEncoder(int width, int height) throws Exception {
        // Determine desired bitrate based on resolution
        int bitRate = width * height > 2000000 ? 4000000 : 2000000; // 4 Mbps for higher resolutions, 2 Mbps otherwise

        // For example 1920x1080 gives 4 Mbps, falling back to 2 Mbps; 1280x720 gives 2 Mbps, then
        // 1 Mbps.
        MediaFormat format = createFormat(width, height, bitRate);
        try {
            videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            // If configuration fails, use a fallback bit rate
            format = createFormat(width, height, bitRate / 2); // Halve the bit rate for fallback
            try {
                videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e2) {
                throw new Exception(e2);
            }
        }
    }

    /**
     * Returns once no output is ready, unless endOfStream is true; in that case it signals end of
     * input and polls in 10 ms waits until the end-of-stream buffer arrives.
     */
    public void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            videoEncoder.signalEndOfInputStream();
        }

        while (true) {
            // Fetched again after INFO_OUTPUT_BUFFERS_CHANGED breaks out to this loop.
            ByteBuffer[] encoderOutputBuffers = videoEncoder.getOutputBuffers();

            while (true) {
                int encoderStatus = videoEncoder.dequeueOutputBuffer(bufferInfo, 10000);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    /* No output available*/
                    Log.d("encoderStatus", "MediaCodec.INFO_TRY_AGAIN_LATER");
                    if (!endOfStream) {
                        return;
                    }
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    break;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    if (muxerStarted) {
                        throw new RuntimeException("format changed twice");
                    }
                    MediaFormat newFormat = videoEncoder.getOutputFormat();
                    Log.d("VideoEncoderCore", "encoder output format changed: " + newFormat);

                    // Now that we have the MediaFormat, add the track and start the muxer

                    videoTrackIndex = muxer.addTrack(newFormat);
                    // Video is the only track, so the muxer can start as soon as the track is
                    // added.
                    muxer.start();
                    muxerStarted = true;
                } else if (encoderStatus < 0) {
                    // Other negative statuses are logged and polling continues.
                    Log.w("VideoEncoderCore", "unexpected result from encoder.dequeueOutputBuffer: " +
                            encoderStatus);
                } else { // encoderStatus >= 0
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                                " was null");
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        /* The codec config data was pulled out and fed to the muxer when we got*/
                        /* the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.*/
                        bufferInfo.size = 0;
                    }
                    if (bufferInfo.size != 0) {
                        if (!muxerStarted) {
                            throw new RuntimeException("muxer hasn't started");
                        }
                        encodedData.position(bufferInfo.offset);
                        encodedData.limit(bufferInfo.offset + bufferInfo.size);
                        // 41,667 µs is about one frame at 24 fps, so the nth written frame is
                        // stamped n * 41,667, and the 24th gets 1,000,008 µs. The codec's own
                        // timestamp is overwritten, and config or empty buffers don't advance the
                        // count.
                        frameTimeUs += 41667L;
                        bufferInfo.presentationTimeUs = frameTimeUs;
                        muxer.writeSampleData(videoTrackIndex, encodedData, bufferInfo);
                        Log.d("VideoEncoderCore", "writeSampleData" + encodedData);
                    }
                    // Released whether or not data was written.
                    videoEncoder.releaseOutputBuffer(encoderStatus, false);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // An end of stream that wasn't requested is only logged before returning.
                        if (!endOfStream) {
                            Log.w("VideoEncoderCore", "reached end of stream unexpectedly");
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * The 24 fps set here agrees with the fixed frame step in drainEncoder; the format also sets
     * Surface input, the given bitrate and a key frame every 5 seconds.
     */
    public final MediaFormat createFormat(int width, int height, int bitRate) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        return format;
    }
}
