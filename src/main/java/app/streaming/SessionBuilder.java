/*
 * Holds the settings for a streaming session in one process-wide builder. getInstance creates it
 * lazily, the fluent setters store copies of the quality objects they receive, and clone makes a
 * separate builder that carries most of the fields.
 */
package app.streaming;

import android.content.Context;

import app.streaming.video.VideoQuality;
import app.streaming.audio.AudioQuality;
import app.streaming.audio.AudioSource;

import net.majorkernelpanic.streaming.gl.GLTextureView;

public class SessionBuilder {
    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * built object.
     */
    public static volatile SessionBuilder instance;

    // Default AudioQuality will be used
    public AudioQuality audioQuality = AudioQuality.DEFAULT;

    // Default VideoQuality will be used
    public VideoQuality videoQuality = VideoQuality.DEFAULT;

    // Default encoders
    public int videoEncoder = 1;
    public int audioEncoder = 3;

    public int streamType = 0;

    public int timeToLive = 64;

    public int orientation = 0;

    public boolean flashEnabled = false;

    public AudioSource audioSource;

    // Defaults to null
    public GLTextureView surfaceView = null;

    public String destinationAddress = null;

    public Context context;

    public String sessionName = null;

    public StreamingSession.SessionCallback callback = null;

    // Returns the shared instance, creating it on first use
    public static final SessionBuilder getInstance() {
        if (instance == null) {
            synchronized (SessionBuilder.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a builder.
                if (instance == null) {
                    instance = new SessionBuilder();
                }
            }
        }
        return instance;
    }

    /** Sets the video quality. */
    public SessionBuilder setVideoQuality(VideoQuality quality) {
        // Stores a clone, so later changes to the caller's object don't reach this builder; a null
        // quality throws NullPointerException.
        this.videoQuality = quality.clone();
        return this;
    }

    public SessionBuilder setAudioQuality(AudioQuality quality) {
        this.audioQuality = quality.clone();
        return this;
    }

    @Override
    public Object clone() {
        // The copy leaves audioSource and surfaceView at their defaults; both qualities go through
        // the setters, so they are cloned again rather than shared between the two builders.
        SessionBuilder sessionBuilder = new SessionBuilder();
        sessionBuilder.sessionName = sessionName;
        sessionBuilder.destinationAddress = destinationAddress;
        sessionBuilder.orientation = orientation;
        sessionBuilder.setAudioQuality(audioQuality);
        sessionBuilder.videoEncoder = videoEncoder;
        sessionBuilder.flashEnabled = flashEnabled;
        sessionBuilder.streamType = streamType;
        sessionBuilder.timeToLive = timeToLive;
        sessionBuilder.audioEncoder = audioEncoder;
        sessionBuilder.setVideoQuality(videoQuality);
        sessionBuilder.context = context;
        sessionBuilder.callback = callback;
        return sessionBuilder;
    }
}
