/*
 * Records H.264 video from an input Surface and AAC audio from the microphone into one MP4 file
 * through a MediaMuxer. The constructor configures and starts both codecs, creates the muxer and
 * the recorder, then starts an audio thread and waits until that thread has added the audio track.
 * The caller draws frames into inputSurface and calls drainEncoder; its first output format change
 * adds the video track and starts the muxer, and the audio thread writes samples only once
 * muxerStarted is true. Setting stopRequested makes the audio thread send end of stream and exit;
 * drainEncoder(true) ends the video.
 */
package app.streaming.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MuxerEncoder {
    public AudioRecord audioRecord;
    public Thread audioThread;
    /**
     * Gates the audio loop's feeding and draining; it is set before the thread starts and cleared
     * when the encoder emits end of stream.
     */
    public boolean recording = false;
    /**
     * Read once per pass of the audio loop; while it is true, each queued PCM buffer carries the
     * end-of-stream flag, and the audio thread clears it once that flag comes out of the encoder.
     */
    public boolean stopRequested = false;
    public MediaCodec audioEncoder;
    public MediaMuxer muxer;
    public MediaCodec.BufferInfo audioBufferInfo;
    public int audioTrackIndex;
    public boolean trackAdded = false;
    /**
     * Twice the recorder's minimum buffer size; it serves both as the AudioRecord buffer size and
     * as the most bytes read into one codec input buffer.
     */
    public int bufferSize = 0;
    /**
     * Base time on the elapsedRealtimeNanos clock, from which audio presentation times are
     * measured.
     */
    public long startTimeNs;
    public Surface inputSurface;
    public MediaCodec videoEncoder;
    public File outputFile;
    public MediaCodec.BufferInfo videoBufferInfo;
    private List<byte[]> audioData = new ArrayList<>();
    private List<Long> audioTimestamps = new ArrayList<>();
    /**
     * Monitor for handing audioTrackIndex and trackAdded from the audio thread to the waiting
     * constructor.
     */
    public final Object lock = new Object();

    public int videoTrackIndex;
    /**
     * Volatile because the thread calling drainEncoder sets it while the audio thread reads it
     * before each write.
     */
    public volatile boolean muxerStarted;

    public MuxerEncoder(int width, int height, File out, long startTimeNs) throws Exception {
        this.startTimeNs = startTimeNs;
        videoBufferInfo = new MediaCodec.BufferInfo();
        audioBufferInfo = new MediaCodec.BufferInfo();
        videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

        // Determine desired bitrate based on resolution
        int bitRate = width * height > 2000000 ? 4000000 : 2000000; // 4 Mbps for higher resolutions, 2 Mbps otherwise

        // For 1920x1080 the area 2,073,600 exceeds 2,000,000, giving 4 Mbps with a 2 Mbps
        // fallback; 1280x720 gives 2 Mbps, falling back to 1 Mbps.
        MediaFormat format = createFormat(width, height, bitRate);
        try {
            videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            // If configuration fails, use a fallback bit rate
            format = createFormat(width, height, bitRate / 2); // Halve the bit rate for fallback
            try {
                videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e2) {
                // If the fallback also fails, the encoder is released and the constructor throws.
                videoEncoder.release();
                throw new Exception(e2);
            }
        }
        // The input surface must be made after configure and before start; frames drawn into it
        // become encoder input, so no video buffers are queued by hand.
        inputSurface = videoEncoder.createInputSurface();

        // 44.1 kHz stereo matches the AudioRecord settings below, because raw PCM from the
        // recorder is fed straight into this codec.
        MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        audioEncoder = MediaCodec.createEncoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
        audioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        videoEncoder.start();
        audioEncoder.start();

        outputFile = out;
        muxer = new MediaMuxer(outputFile.toString(),
                MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT) * 2;

        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                44100,
                AudioFormat.CHANNEL_IN_STEREO, // 2 channels (stereo)
                AudioFormat.ENCODING_PCM_16BIT, // 2 bytes per sample per channel
                bufferSize);

        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The recorder starts on the audio thread itself, just before the loop.
                audioRecord.startRecording();
                // Runs until the audio encoder reports end of stream
                boolean finished;
                do {
                    // Taking the flag before the read means a stop request seen here marks this
                    // pass's buffer as the last one.
                    boolean endRequested = stopRequested;
                    finished = false;
                    if (recording) {
                        // Microseconds since startTimeNs, taken before the read; for example 1.5 s
                        // after the start gives 1,500,000.
                        long presentationTimeUs = (SystemClock.elapsedRealtimeNanos() - MuxerEncoder.this.startTimeNs) / 1000;
                        // Waits up to 10 ms for an input buffer; if none is free, the PCM read is
                        // skipped on this pass and only output is drained.
                        int bufferIndex = audioEncoder.dequeueInputBuffer(10000);
                        if (bufferIndex >= 0) {
                            ByteBuffer inputBuffer = audioEncoder.getInputBuffer(bufferIndex);
                            inputBuffer.clear();
                            // Reads at most bufferSize bytes of PCM straight into the codec input.
                            // A negative result is an error code and no PCM is queued.
                            int bytesRead = audioRecord.read(inputBuffer, bufferSize);
                            if (bytesRead >= 0) {
                                audioEncoder.queueInputBuffer(bufferIndex, 0, bytesRead, presentationTimeUs, endRequested ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            } else {
                                // The buffer goes back empty, still carrying an end-of-stream flag.
                                audioEncoder.queueInputBuffer(bufferIndex, 0, 0, presentationTimeUs, endRequested ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            }
                        }

                        // Pulls every ready output buffer, leaving on TRY_AGAIN_LATER to read more
                        // PCM or on end of stream; any other negative code just polls again.
                        while (true) {
                            int outputBufferIndex = audioEncoder.dequeueOutputBuffer(audioBufferInfo, 10000);
                            if (outputBufferIndex >= 0) {
                                // Write the encoded audio data to the MediaMuxer object

                                if(muxerStarted) {
                                    // Encoded audio that comes out before the muxer starts is
                                    // released unwritten and lost; empty buffers and buffers
                                    // stamped at time zero or earlier are skipped as well.
                                    if(audioBufferInfo.size > 0 && audioBufferInfo.presentationTimeUs > 0){
                                        muxer.writeSampleData(audioTrackIndex, audioEncoder.getOutputBuffer(outputBufferIndex), audioBufferInfo);
                                        Log.d("VideoEncoderCore", "AudioBufferInfo :" + audioBufferInfo.presentationTimeUs);
                                    }
                                }
                                // Released in every case so that the codec can reuse the buffer.
                                audioEncoder.releaseOutputBuffer(outputBufferIndex, false);
                                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                    // Clearing the flags lets the outer loop end and leaves the
                                    // object marked as not recording.
                                    stopRequested = false;
                                    recording = false;
                                    finished = true;
                                    break;

                                }
                            } else {
                                if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                    break;
                                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                    // Signal that the audio track has been added and wake the waiting constructor
                                    synchronized (lock) {
                                        audioTrackIndex = muxer.addTrack(audioEncoder.getOutputFormat());
                                        trackAdded = true;
                                        lock.notify();
                                    }
                                }
                            }
                        }
                    }
                } while (!finished);
                // The recorder is stopped and released on the audio thread once the loop ends, so
                // release does not touch it.
                audioRecord.stop();
                audioRecord.release();
            }
        });
        // Set before the thread starts so that its first pass already feeds the encoder.
        recording = true;
        audioThread.start();
        // Blocks until the audio encoder has produced its output format, or its thread has ended.
        // This guarantees the audio track exists before drainEncoder can start the muxer.
        // Interrupts are ignored, and the loop also absorbs spurious wakeups.
        synchronized (lock) {
            while (!trackAdded && audioThread.isAlive()) {
                try {
                    // The 100 ms timeout rechecks isAlive, so a thread that dies without notifying
                    // still ends the wait.
                    lock.wait(100);
                } catch (InterruptedException e) {
                }
            }
        }
        // An audio thread that ended without the track (a failed recorder or encoder) ends the
        // recording before it starts.
        if (!trackAdded) {
            throw new Exception("The audio encoder gave no output format");
        }
        // There is no video track yet; drainEncoder adds it and starts the muxer on the first
        // video format change.
        videoTrackIndex = -1;
        muxerStarted = false;
    }

    /**
     * Writes every ready video output buffer to the muxer. With endOfStream false it returns as
     * soon as none is ready, so it can be called after each frame. With true it signals end of
     * input and keeps polling in 10 ms waits until the end-of-stream buffer comes out.
     */
    public void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            videoEncoder.signalEndOfInputStream();
        }

        while (true) {
            // The array is fetched again after INFO_OUTPUT_BUFFERS_CHANGED, which breaks out to
            // this outer loop.
            ByteBuffer[] encoderOutputBuffers = videoEncoder.getOutputBuffers();

            while (true) {
                int encoderStatus = videoEncoder.dequeueOutputBuffer(videoBufferInfo, 10000);
                Log.d("VideoEncoderCore", "encoderStatus : " + encoderStatus);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    /* No output available*/
                    Log.d("encoderStatus", "MediaCodec.INFO_TRY_AGAIN_LATER");
                    if (!endOfStream) {
                        return;
                    }
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d("encoderStatus", "MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    if (muxerStarted) {
                        throw new RuntimeException("format changed twice");
                    }
                    Log.d("encoderStatus", "INFO_OUTPUT_FORMAT_CHANGED");
                    MediaFormat newFormat = videoEncoder.getOutputFormat();
                    Log.d("VideoEncoderCore", "encoder output format changed: " + newFormat);

                    // Now that we have the MediaFormat, add the track and start the muxer

                    videoTrackIndex = muxer.addTrack(newFormat);
                    // The audio track was already added in the constructor, so the muxer starts
                    // with both tracks; MediaMuxer takes no new tracks after start, which is why a
                    // second format change throws.
                    muxer.start();
                    muxerStarted = true;
                } else if (encoderStatus < 0) {
                    Log.w("VideoEncoderCore", "unexpected result from encoder.dequeueOutputBuffer: " +
                            encoderStatus);
                } else { // encoderStatus >= 0
                    // The index selects from the array fetched at the top of the outer loop.
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                                " was null");
                    }
                    if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        /* The codec config data was pulled out and fed to the muxer when we got*/
                        /* the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.*/
                        videoBufferInfo.size = 0;
                    }
                    if (videoBufferInfo.size != 0) {
                        // Data that arrives before the format change can't be written, since no
                        // video track exists yet.
                        if (!muxerStarted) {
                            throw new RuntimeException("muxer hasn't started");
                        }
                        /* Adjust the ByteBuffer values to match BufferInfo.*/
                        encodedData.position(videoBufferInfo.offset);
                        encodedData.limit(videoBufferInfo.offset + videoBufferInfo.size);
                        // The presentation time is the one the encoder attached to the frame; it
                        // is not adjusted here.
                        muxer.writeSampleData(videoTrackIndex, encodedData, videoBufferInfo);
                        Log.d("VideoEncoderCore", "sent " + videoBufferInfo.size + " bytes to muxer, ts=" +
                                videoBufferInfo.presentationTimeUs);
                    }
                    // The buffer goes back to the codec whether or not anything was written.
                    videoEncoder.releaseOutputBuffer(encoderStatus, false);
                    if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // An end of stream that wasn't requested is only logged; the method
                        // returns all the same.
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
     * 24 fps, the Surface input color format, the given bitrate and a key frame every 5 seconds;
     * the fallback path calls this again with half the bitrate.
     */
    public final MediaFormat createFormat(int width, int height, int bitRate) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        return format;
    }

    /**
     * Stops the encoders before the muxer. The muxer is stopped only if drainEncoder started it,
     * since MediaMuxer.stop throws IllegalStateException otherwise.
     */
    public void release() {
        // Each component is checked and then set to null, so a second call skips whatever is
        // already freed.
        if (audioEncoder != null) {
            audioEncoder.stop();
            audioEncoder.release();
            audioEncoder = null;
        }
        if (videoEncoder != null) {
            videoEncoder.stop();
            videoEncoder.release();
            videoEncoder = null;
        }
        if (muxer != null) {
            if (muxerStarted)
                muxer.stop();
            muxer.release();
            muxer = null;
        }
    }
}
