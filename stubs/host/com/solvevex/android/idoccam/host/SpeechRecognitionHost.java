/*
 * Stand-in for the device's speech recognition service: SpeechRecognizer.isRecognitionAvailable looks for a service
 * answering android.speech.RecognitionService, so register() lists one in Robolectric's package manager (the app
 * enables its mic button from that). The recognizer itself is Robolectric's ShadowSpeechRecognizer; the host or a
 * test hands it the spoken results (triggerOnResults / triggerOnError).
 */
package com.solvevex.android.idoccam.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.speech.RecognitionService;

import static org.robolectric.Shadows.shadowOf;

public class SpeechRecognitionHost {

    /** Call before the activity is created. */
    public static void register(Context context) {
        ComponentName service = new ComponentName(context.getPackageName(), SpeechRecognitionHost.class.getName());
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }
}
