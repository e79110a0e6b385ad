/*
 * Robolectric tests that start MainActivity and check what it puts on screen: the camera opening
 * after the permission answer, the message dialog, the screen-off overlay, the free-edition notes
 * and banner, the pinch zoom overview and the second-display presentation. setUp turns off both
 * connection preferences and grants the camera and audio permissions before any activity is built.
 * start keeps the controller so tearDown can take the activity down again. startGranted answers
 * the activity's own permission request and waits for the capture session. click and the tests
 * drain the main looper after each action, so work the activity posts has run before anything is
 * asserted.
 */
package com.solvevex.android.idoccam;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.solvevex.android.idoccam.Dialog.CustomAlertDialog;
import com.solvevex.android.idoccam.RemoteDisplay.ScreenPresentation;
import com.solvevex.android.idoccam.ToolKit.ZoomView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplayManager;

import java.time.Duration;

import app.camera.Camera2Controller;
import app.responder.Responder;
import app.tools.AutoScreenOffController;
import banner.rotation.BannerTimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    /**
     * Set by start; it stays null in a test that never builds an activity, which is why tearDown
     * checks it.
     */
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        app = RuntimeEnvironment.getApplication();
        // no servers: these jobs are about the screen
        app.getSharedPreferences("iDocCam_Connect_Access", 0).edit().putBoolean("locally", false).putBoolean("world", false).commit();
        // The grants cover what the activity asks for; startGranted still has to answer the
        // request the activity makes itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Runs only when a test built an activity, taking it through pause, stop and destroy in
        // the order a device uses.
        if (controller != null) controller.pause().stop().destroy();
    }

    MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so the request onStart
        // makes already exists when this returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** Answers the camera request of onStart as the system does, then waits for the capture session. */
    MainActivity startGranted() throws InterruptedException {
        MainActivity activity = start(null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 100 is the request code the activity asked with; the same code is passed back so the
        // answer reaches the matching branch.
        assertEquals(100, request.requestCode);
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Camera2Controller camera = activity.surfaceFragment.cameraInfo.controller;
        // At most 250 rounds of 20 ms, about five seconds. Idling runs the camera callbacks posted
        // to the main thread, and sleeping gives background threads time. If the session never
        // appears, the loop simply ends and the caller's assertions fail.
        for (int i = 0; i < 250 && camera.captureSession == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    void click(View view) {
        view.performClick();
        // Runs whatever the click posted, so the caller sees the click's full effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startOpensCameraOnPreviewAndWiresSettings() throws Exception {
        MainActivity activity = startGranted();
        Camera2Controller camera = activity.surfaceFragment.cameraInfo.controller;
        assertNotNull(camera.cameraDevice);
        assertNotNull(camera.captureSession);
        // The preview's texture must be the very object the camera renders into, not just an equal
        // one.
        assertSame(activity.surfaceFragment.mGLTextureView.getSurfaceTexture(), camera.surfaceTexture);
        assertSame(activity.surfaceFragment.settings, Responder.instance.settings);
        assertSame(activity.surfaceFragment.settings, activity.cameraControlFragment.camera);
        assertTrue(activity.surfaceFragment.isVisible() && activity.cameraControlFragment.isVisible()
                && activity.cameraCaptureFragment.isVisible());
        assertEquals(View.VISIBLE, activity.buttonUpgradeNow.getVisibility());
    }

    @Test
    public void messageExtraShowsDialog() {
        start(new Intent(app, MainActivity.class).putExtra("Message", "Hello"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void eyesCloseOverlayTapAndAutoScreenOff() {
        // The running flag is static, so it carries over to later tests. Set to false, the
        // eyes-close button acts at once, whereas in freeEditionShowsFreeNoteAndRunsBanner, where
        // the flag is not set, the same button shows a CustomAlertDialog.
        iDocCamApp.setRunning(false);
        // With this stored time, the overlay returns 30 seconds after the tap: after 29 seconds it
        // is still absent and after one more second it is back.
        app.getSharedPreferences("iDocCam_Auto_Screen_off_time", 0).edit().putInt("time", 0).commit();
        MainActivity activity = start(null);
        ViewGroup root = activity.autoScreenOffController.rootView;
        click(activity.findViewById(R.id.imageButton_eyes_close));
        // The overlay is added as the root's last child, so the last child is the one to check.
        View overlay = root.getChildAt(root.getChildCount() - 1);
        assertTrue(overlay instanceof AutoScreenOffController.BlackOverlayView);
        click(overlay);
        // indexOfChild answering -1 shows that tapping the overlay removed it from the root.
        assertEquals(-1, root.indexOfChild(overlay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(!(root.getChildAt(root.getChildCount() - 1) instanceof AutoScreenOffController.BlackOverlayView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AutoScreenOffController.BlackOverlayView);
    }

    @Test
    public void freeEditionShowsFreeNoteAndRunsBanner() {
        MainActivity activity = start(null);
        // In the free edition, each of the three buttons answers with a CustomAlertDialog.
        // Dismissing it keeps the next click's dialog the latest one.
        for (int id : new int[]{R.id.imageButton_control, R.id.imageButton_eyes_close, R.id.imageButton_google_mic}) {
            click(activity.findViewById(id));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog instanceof CustomAlertDialog && dialog.isShowing());
            dialog.dismiss();
        }
        assertNotNull(activity.bannerController.timer);
        // After the reset, the next assertion can only see a dialog that the banner task itself
        // opened.
        ShadowAlertDialog.reset();
        // Runs the task directly instead of waiting for the timer's period; idling then runs what
        // it posted to the main thread.
        new BannerTimerTask(activity.bannerController).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof CustomAlertDialog);
    }

    @Test
    public void pinchShowsZoomOverviewOfVisiblePart() {
        MainActivity activity = start(null);
        View preview = activity.surfaceFragment.mGLTextureView;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Gives the two fingers the pointer ids 0 and 1. The second down event carries index 1
        // shifted into the action, as ACTION_POINTER_DOWN needs.
        ids[1].id = 1;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        // The asserted zoom is 591 / 300 = 1.97, so the move from 200 to 300 only sets the
        // starting span and does not scale.
        float[] spans = {200, 200, 300, 591}; // the last move widens the fingers 1.97 times
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = preview.getWidth() / 2f - spans[i] / 2;
            at[1].x = preview.getWidth() / 2f + spans[i] / 2;
            at[0].y = at[1].y = preview.getHeight() / 2f;
            // The two fingers sit symmetrically about the preview's centre at the same height. The
            // first event has one pointer and the rest have two, with event times 0, 10, 20 and 30
            // ms.
            preview.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], i == 0 ? 1 : 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        ZoomView overview = activity.surfaceFragment.zoomView;
        float zoom = activity.surfaceFragment.getMatrixController().zoom;
        assertEquals(1.97f, zoom, 1e-3);
        assertEquals(View.VISIBLE, overview.getVisibility());
        // The overview's display rectangle is the content rectangle shrunk by the zoom and lying
        // inside it. For example, 400 wide content at zoom 1.97 gives a display width of about
        // 203.
        assertTrue(!overview.displayRect.isEmpty() && overview.contentRect.contains(overview.displayRect));
        assertEquals(overview.contentRect.width() / zoom, overview.displayRect.width(), 1e-3);
        assertEquals(overview.contentRect.height() / zoom, overview.displayRect.height(), 1e-3);
    }

    @Test
    public void secondDisplayShowsPresentation() throws Exception {
        // The display is added before the activity starts, so the presenter finds it when it
        // starts.
        ShadowDisplayManager.addDisplay("w1280dp-h720dp");
        MainActivity activity = startGranted();
        ScreenPresentation presentation = activity.displayPresenter.presentation;
        assertTrue(presentation.isShowing());
        SurfaceHolder holder = presentation.surfaceViewRemote.getHolder();
        // The callbacks registered on the fake holder are invoked here, so the presentation runs
        // its surface-created code as if its surface had appeared.
        for (SurfaceHolder.Callback callback : shadowOf(presentation.surfaceViewRemote).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertSame(activity.surfaceFragment.getMatrixController(), presentation.zoomView.matrixController);
        // The presentation's shot label shows the shot-label string followed by the count.
        activity.displayPresenter.updateShotCount(3);
        assertEquals(activity.getString(R.string.Shot) + " 3", presentation.cameraRecordTimeLapseView.textViewShot.getText().toString());
    }
}
