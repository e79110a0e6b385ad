/*
 * Tests voice commands on MainActivity. setUp grants camera and microphone permission, waits for
 * the camera session, taps the mic button, and keeps the popover and the shadow recognizer that
 * the tap created. say() hands a list of hypotheses to the shadow and drains the looper. The tests
 * then check the camera matrix, the indicator views, the filter, and the popover's result text and
 * color. Each answer stays up for two seconds of simulated time before the listening text returns,
 * and idle(ms) advances that time.
 */
package com.solvevex.android.idoccam;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;

import com.solvevex.android.idoccam.PopoverView.SpeechRecognizerPopoverView;
import com.solvevex.android.idoccam.host.SpeechRecognitionHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.camera.Camera2Controller;
import pl.droidsonroids.gif.GifDrawable;
import stream.media.core.gl.CameraController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice control: the mic button of the paid edition opens the popover; results come through ShadowSpeechRecognizer. */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {
    /**
     * Kept so tearDown can take this test's activity through its remaining lifecycle.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    SpeechRecognizerPopoverView popover;
    ShadowSpeechRecognizer recognizer;

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        Application app = RuntimeEnvironment.getApplication();
        // Written before the activity is built, so it starts with both local and world access off.
        app.getSharedPreferences("iDocCam_Connect_Access", 0).edit().putBoolean("locally", false).putBoolean("world", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SpeechRecognitionHost.register(app);
        // Set before the activity is built.
        iDocCamApp.setRunning(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity's own permission request is answered by hand with request code 100 and a
        // granted result.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Camera2Controller camera = activity.surfaceFragment.cameraInfo.controller;
        // The camera opens asynchronously. This polls up to 100 times, each time running due
        // main-looper tasks and then sleeping 20 ms of real time (about 2 s), until the capture
        // session is set.
        for (int i = 0; i < 100 && camera.captureSession == null; i++) {
            idle(0);
            Thread.sleep(20);
        }
        View mic = activity.findViewById(R.id.imageButton_google_mic);
        // The mic button must be enabled for the tap to open the popover.
        assertTrue(mic.isEnabled());
        mic.performClick();
        popover = activity.speechPopover;
        // The recognizer that the mic tap created.
        recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        idle(0);
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy take the activity down, so its recognizer and camera do not
        // outlive the test.
        controller.pause().stop().destroy();
    }

    void idle(long ms) {
        // Advances the simulated clock by ms and runs the tasks due by then; idle(0) runs only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void say(String... hypotheses) {
        Bundle results = new Bundle();
        // All hypotheses go into one list under RESULTS_RECOGNITION; as the zoom test shows, a
        // command is matched inside a longer phrase.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(hypotheses)));
        recognizer.triggerOnResults(results);
        idle(0);
    }

    String result() {
        return popover.textViewResult.getText().toString();
    }

    int resultColor() {
        return popover.textViewResult.getCurrentTextColor();
    }

    @Test
    public void zoomInStepsZoomWithinOneToTenAndShowsCommand() {
        assertNotNull(popover.getParent());
        assertNotNull(recognizer.getLastRecognizerIntent());
        CameraController matrix = activity.surfaceFragment.getMatrixController();
        matrix.setZoom(1);
        // Starting at zoom 1, one "zoom in" gives 2, answered in success_blue. After 2000 ms the
        // listening text returns. At 10, "zoom in" leaves the zoom at 10.
        say("please zoom in now");
        assertEquals(2, (int) matrix.zoom);
        assertEquals("Vistacam , zoom in", result());
        assertEquals(activity.getColor(R.color.success_blue), resultColor());
        idle(2000);
        assertEquals(activity.getString(R.string.listening), result());
        matrix.setZoom(10);
        say("zoom in");
        assertEquals(10, (int) matrix.zoom);
    }

    @Test
    public void rotateLightFilterAndSwitchCameraDoWhatTheySay() {
        CameraController matrix = activity.surfaceFragment.getMatrixController();
        int rotation = (int) matrix.rotation;
        // "rotate left" adds 90 to the matrix rotation.
        say("rotate left");
        assertEquals(rotation + 90, (int) matrix.rotation);
        View led = activity.findViewById(R.id.imageView_led_light);
        say("light on");
        assertEquals(View.VISIBLE, led.getVisibility());
        // Saying "light on" twice keeps the light on: it is not a toggle.
        say("light on");
        assertEquals(View.VISIBLE, led.getVisibility());
        // "grayscale" sets filter 4, and "switch camera" changes the camera index.
        say("grayscale");
        assertEquals(4, activity.surfaceFragment.mGLTextureView.getFilter());
        int camera = activity.surfaceFragment.cameraInfo.index;
        say("switch camera");
        assertTrue(camera != activity.surfaceFragment.cameraInfo.index);
    }

    @Test
    public void freezeFreezesAndUnfreezeUnfreezes() throws Exception {
        View frozen = activity.findViewById(R.id.imageView_freeze_light);
        // "unfreeze" while not frozen leaves the indicator hidden, and a second "freeze" keeps the
        // preview frozen.
        say("unfreeze");
        assertTrue(frozen.getVisibility() != View.VISIBLE);
        say("freeze");
        assertEquals(View.VISIBLE, frozen.getVisibility());
        Thread.sleep(100); // the frozen preview runs meanwhile; the answer stays for its two seconds
        idle(0);
        assertEquals("Vistacam , freeze", result());
        say("freeze");
        assertEquals(View.VISIBLE, frozen.getVisibility());
        say("unfreeze");
        assertEquals("Vistacam , unfreeze", result());
        assertTrue(frozen.getVisibility() != View.VISIBLE);
    }

    @Test
    public void unknownPhraseShownAndListensAgainAfterTwoSeconds() {
        // An unknown phrase is shown as said, in listening_green. It is still there at 1999 ms,
        // and the listening text replaces it at exactly 2000 ms.
        say("hello there");
        assertEquals("hello there", result());
        assertEquals(activity.getColor(R.color.listening_green), resultColor());
        idle(1999);
        assertEquals("hello there", result());
        idle(1);
        assertEquals(activity.getString(R.string.listening), result());
    }

    @Test
    public void noMatchErrorShowsErrorAndRetriesWithNewAnimation() {
        GifDrawable listening = popover.gifDrawable;
        assertSame(listening, popover.GifImageViewSpeech.getDrawable());
        // A no-match error shows listening_error_1 in error_red. When the listening text returns
        // after 2 s, the old animation has been recycled and a new, running one is shown.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(activity.getString(R.string.listening_error_1), result());
        assertEquals(activity.getColor(R.color.error_red), resultColor());
        idle(2000);
        assertEquals(activity.getString(R.string.listening), result());
        assertTrue(listening.isRecycled());
        assertSame(popover.gifDrawable, popover.GifImageViewSpeech.getDrawable());
        assertTrue(popover.gifDrawable.isRunning());
    }

    @Test
    public void stopVoiceControlClosesPopover() {
        // After 1000 ms the popover is detached, the recognizer is destroyed and the animation is
        // cleared.
        say("stop voice control");
        idle(1000);
        assertNull(popover.getParent());
        assertTrue(recognizer.isDestroyed());
        assertNull(popover.gifDrawable);
    }
}
