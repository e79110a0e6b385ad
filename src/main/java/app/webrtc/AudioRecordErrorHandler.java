package app.webrtc;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * An AudioRecordErrorCallback with no members of its own.
 */
public class AudioRecordErrorHandler implements JavaAudioDeviceModule.AudioRecordErrorCallback {

}
