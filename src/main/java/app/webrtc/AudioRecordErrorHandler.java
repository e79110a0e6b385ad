/*
 * Receives the three recording failure callbacks from WebRTC's Java audio device module and writes
 * each to the Android error log under one shared tag, prefixed with the callback's name.
 */
package app.webrtc;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Logs the audio record errors.
 */
public class AudioRecordErrorHandler implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
        Log.e("PCRTCClient", "onWebRtcAudioRecordInitError: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
        // The start error line carries both the error code enum and the message, joined by ". ".
        Log.e("PCRTCClient", "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        Log.e("PCRTCClient", "onWebRtcAudioRecordError: " + errorMessage);
    }
}
