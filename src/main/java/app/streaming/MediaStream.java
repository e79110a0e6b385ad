package app.streaming;

/**
 * Base of the streams a {@link StreamingSession} holds: the encoding mode, the streaming flag,
 * the NAL units it gives to the RTP sender and the bitrate measured from them.
 */
public abstract class MediaStream implements Stream {

    /** Receives each encoded unit, without its start code, with its time in microseconds. */
    public interface NalListener {
        void onNalUnit(byte[] nal, long timeUs);
    }

    /** 5 feeds the encoder from a GL surface, 2 from buffers. */
    public byte mode = 5;
    public boolean streaming = false;
    public NalListener nalListener;
    public long bytesSent;
    public long startTime;

    /** The media part of the SDP, one "m=" block. */
    public abstract String getSessionDescription();

    /** Bits per second sent since start(), 0 while not streaming. */
    public long getBitrate() {
        long elapsed = System.currentTimeMillis() - startTime;
        return streaming && elapsed > 0 ? bytesSent * 8000 / elapsed : 0;
    }
}
