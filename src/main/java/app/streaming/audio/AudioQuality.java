package app.streaming.audio;

/**
 * The audio quality a SessionBuilder carries; the app's sessions have no audio stream to apply it to.
 */
public class AudioQuality {

    public static final AudioQuality DEFAULT = new AudioQuality();

    @Override
    public AudioQuality clone() {
        return new AudioQuality();
    }
}
