package app.streaming.video;

/**
 * Size, frame rate and bitrate of the video stream. DEFAULT follows the camera's resolution.
 */
public class VideoQuality {

    public static final VideoQuality DEFAULT = new VideoQuality(1280, 720, 24, 2000000);

    public int width;
    public int height;
    public int framerate;
    public int bitrate;

    public VideoQuality(int width, int height, int framerate, int bitrate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.bitrate = bitrate;
    }

    public static void setDefaultResolution(int width, int height) {
        DEFAULT.width = width;
        DEFAULT.height = height;
    }

    @Override
    public VideoQuality clone() {
        return new VideoQuality(width, height, framerate, bitrate);
    }
}
