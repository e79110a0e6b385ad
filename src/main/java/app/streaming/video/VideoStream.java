package app.streaming.video;

import android.content.SharedPreferences;

import app.streaming.MediaStream;
import app.streaming.audio.AudioStream;

import net.majorkernelpanic.streaming.gl.GLTextureView;

/**
 * A video stream drawn from the GL preview. settings keeps what the encoder reported per size.
 */
public abstract class VideoStream extends MediaStream {
    public VideoQuality quality = VideoQuality.DEFAULT.clone();
    public SharedPreferences settings;
    public AudioStream.Callback callback;
    public GLTextureView surfaceView;
}
