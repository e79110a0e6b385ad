package app.streaming.audio;

/**
 * Sampling rate and bitrate of the audio stream.
 */
public class AudioQuality {

    public static final AudioQuality DEFAULT = new AudioQuality(8000, 32000);

    public int samplingRate;
    public int bitRate;

    public AudioQuality(int samplingRate, int bitRate) {
        this.samplingRate = samplingRate;
        this.bitRate = bitRate;
    }

    @Override
    public AudioQuality clone() {
        return new AudioQuality(samplingRate, bitRate);
    }
}
