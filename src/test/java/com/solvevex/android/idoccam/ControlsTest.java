/*
 * Drives the main screen's camera controls under Robolectric with the surface encoder shadowed,
 * checking each control's effect on the Camera2 request builder, the GL preview view, or the files
 * written to the pictures folder. Every test calls start() first, which sets the edition, builds
 * MainActivity, grants its permission request, waits for the capture session and makes the window
 * visible; tearDown ends the controller that start() stored. Background work reaches the UI
 * through posts to the main looper, so clicks are followed by idling, and await() polls conditions
 * that depend on other threads. Popovers are reached through a fragment's or panel's
 * currentPopover or as the last child of a view group.
 */
package com.solvevex.android.idoccam;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.solvevex.android.idoccam.Fragment.CameraCaptureFragment;
import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraExposurePopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraFilterPopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraFocusPopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraRotatePopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraSelectPopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraWhiteBalancePopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraExposureXLPopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraFilterXLPopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraRotateXLPopoverView;
import com.solvevex.android.idoccam.PopoverViewXL.CameraZoomXLPopoverView;
import com.solvevex.android.idoccam.UIcustome.FreeNoteView;
import com.solvevex.android.idoccam.UIcustome.WheelMenuViewLayout;
import com.solvevex.android.idoccam.host.ShadowSurfaceEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import app.camera.Camera2Controller;
import app.camera.CameraParameters;
import app.recording.BubblePopupView;
import app.streaming.encoder.VideoEncoder;
import net.majorkernelpanic.streaming.gl.GLTextureView;
import stream.media.core.gl.CameraController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceEncoder.class)
public class ControlsTest {
    /**
     * Set only by start(), and tearDown ends it with no null check, so every test has to call
     * start().
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's static debounce flag is reset so this test's clicks are not ignored.
        Clicks.enable();
        Application app = RuntimeEnvironment.getApplication();
        // Both connect-access preferences are turned off before the activity is built.
        app.getSharedPreferences("iDocCam_Connect_Access", 0).edit().putBoolean("locally", false).putBoolean("world", false).commit();
        // Granted at the application level; start() also answers the activity's own permission
        // request, which otherwise stays pending.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Starts the main screen, the free edition unless paid, with the camera granted and its session open. */
    void start(boolean paid) throws InterruptedException {
        // isRunning() true means the free edition, so a paid run sets it false.
        iDocCamApp.setRunning(!paid);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity's last permission request is answered as granted, after which the loop
        // below waits for the camera session.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Up to 100 rounds of idling and 20 ms sleeps, about 2 seconds, for the capture session; a
        // timeout here is not itself a failure, later checks fail instead.
        for (int i = 0; i < 100 && camera().captureSession == null; i++) {
            idle();
            Thread.sleep(20);
        }
        // the window is shown as the window manager would, which Robolectric leaves undone (chronometers tick only then)
        Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
        ReflectionHelpers.callInstanceMethod(root, "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Advances the main looper's clock by 100 ms so posts made or delayed by the visibility
        // change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets background work and the posts it makes to the main thread run until the condition holds. */
    static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, about 5 seconds of sleeps with the looper idled between them; it
        // returns the final state rather than asserting, so callers wrap it in assertTrue.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        return condition.getAsBoolean();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        // Fails when the view has no click listener, so a wrongly found view is caught at the
        // click rather than at a later check.
        assertTrue(view.performClick());
        idle();
    }

    Camera2Controller camera() {
        return activity.surfaceFragment.cameraInfo.controller;
    }

    /**
     * Reads the builder's current value, what the controls last set, not what a capture result
     * reports.
     */
    Object request(CaptureRequest.Key<?> key) {
        return camera().requestBuilder.get(key);
    }

    GLTextureView preview() {
        return activity.surfaceFragment.mGLTextureView;
    }

    void awaitFilters() throws InterruptedException {
        CameraControlFragment bar = activity.cameraControlFragment;
        // Waits up to about 10 seconds for filters to be available with all eight thumbnails made
        // before a filter popover is opened; it never fails by itself.
        for (int i = 0; i < 500 && !(bar.filterAvailable && bar.secondaryBitmaps.size() == 8); i++) Thread.sleep(20);
    }

    @Test
    public void sideBarReachesCameraAndPreview() throws Exception {
        start(true);
        CameraControlFragment bar = activity.cameraControlFragment;

        // The autofocus button opens the focus popover, and AFS sets CONTROL_AF_MODE to auto.
        click(bar.imageButtonAfMf);
        CameraFocusPopoverView focus = (CameraFocusPopoverView) bar.currentPopover;
        assertNotNull(focus.getParent());
        click(focus.imagebuttonAfs);
        assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, request(CaptureRequest.CONTROL_AF_MODE));
        SeekBar slider = focus.seekBarManualFocus;
        // A touch down at a quarter of the slider's width switches the request to manual focus at
        // once, while the controller's own focus mode catches up later, which await covers.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() / 4f, 1, 0));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_OFF, request(CaptureRequest.CONTROL_AF_MODE)); // manual focus engages
        assertTrue(await(() -> camera().getFocusMode() == CameraParameters.FocusMode.enable)); // the camera's next frame
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, slider.getWidth() * 3 / 4f, 1, 0));
        // The expected distance is linear in the slider's progress, 0.2 plus 9.8/300 per step;
        // progress 150, for example, gives 0.2 + 4.9 = 5.1, compared within 1e-4.
        assertEquals(0.2f + 9.8f / 300 * slider.getProgress(), (Float) request(CaptureRequest.LENS_FOCUS_DISTANCE), 1e-4);

        click(bar.imageButtonExposure);
        CameraExposurePopoverView exposure = (CameraExposurePopoverView) bar.currentPopover;
        // setProgress goes through the seek bar's listener: progress 9 gives compensation +2 and
        // the label "EXP: +2"; the lock button then sets AE lock and shows the locked label.
        exposure.seekBarExposure.setProgress(9);
        assertEquals(2, request(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        assertEquals("EXP: +2", exposure.textViewExposure.getText().toString());
        click(exposure.imageButtonExpLock);
        assertEquals(true, request(CaptureRequest.CONTROL_AE_LOCK));
        assertEquals(View.VISIBLE, exposure.textViewLocked.getVisibility());

        click(bar.imageButtonWb);
        CameraWhiteBalancePopoverView wb = (CameraWhiteBalancePopoverView) bar.currentPopover;
        // Moving the white-balance slider turns auto white balance off and shows 5000k at progress
        // 25; the k5 preset sets the controller's current color temperature to 12000.
        wb.seekBarWhiteBalance.setProgress(25);
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_OFF, request(CaptureRequest.CONTROL_AWB_MODE));
        assertEquals("5000k", wb.textViewWhiteBalance.getText().toString());
        click(wb.findViewById(R.id.imageButton_wb_k5));
        assertEquals(12000, camera().getColorTemperature(CameraParameters.ParameterKey.current));

        awaitFilters();
        click(bar.imageButtonFilter);
        CameraFilterPopoverView filter = (CameraFilterPopoverView) bar.currentPopover;
        // Filter buttons carry their filter index as a string tag, so tag "3" selects preview
        // filter 3 and the label names that button's content description.
        View button = filter.findViewWithTag("3");
        click(button);
        assertEquals(3, preview().getFilter());
        assertEquals("Filter : " + button.getContentDescription(), filter.textViewFilter.getText().toString());

        click(bar.imageButtonRotate);
        CameraRotatePopoverView rotate = (CameraRotatePopoverView) bar.currentPopover;
        CameraController matrix = preview().getMatrixController();
        // Rotation and mirror buttons act on the preview's matrix controller: 90 degrees,
        // horizontal mirror only, and R90 takes the selection from R0.
        click(rotate.imageButtonR90);
        click(rotate.imageButtonMirrorH);
        assertEquals(90f, matrix.rotation, 0);
        assertTrue(matrix.mirrorHorizontal && !matrix.mirrorVertical);
        assertTrue(rotate.imageButtonR90.isSelected() && !rotate.imageButtonR0.isSelected());

        // The light button turns on the torch, and freeze stops the preview and shows the freeze
        // light.
        click(bar.imageButtonLight);
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, request(CaptureRequest.FLASH_MODE));
        click(bar.getView().findViewById(R.id.imageButton_freeze));
        assertTrue(preview().frozen);
        assertEquals(View.VISIBLE, bar.imageViewFreezeLight.getVisibility());
    }

    @Test
    public void freeEditionShowsNoteAndRevertsOnClose() throws Exception {
        start(false);
        CameraControlFragment bar = activity.cameraControlFragment;
        click(bar.imageButtonExposure);
        CameraExposurePopoverView exposure = (CameraExposurePopoverView) bar.currentPopover;
        // In the free edition the popover's container ends with a FreeNoteView, found as its last
        // child.
        ViewGroup container = exposure.getContainerLayout();
        FreeNoteView note = (FreeNoteView) container.getChildAt(container.getChildCount() - 1);
        // Changes apply while the popover is open, as the compensation check confirms.
        exposure.seekBarExposure.setProgress(9);
        click(exposure.imageButtonExpLock);
        assertEquals(2, request(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        // Closing through the note's X removes the popover and puts compensation back to 0 and the
        // AE lock off.
        click(note.findViewById(R.id.imageButton_X));
        assertNull(exposure.getParent());
        assertEquals(0, request(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        assertEquals(false, request(CaptureRequest.CONTROL_AE_LOCK));

        awaitFilters();
        click(bar.imageButtonFilter);
        BubblePopupView filter = bar.currentPopover;
        click(filter.findViewWithTag("6"));
        assertEquals(6, preview().getFilter());
        // A click on the bubble view itself counts as a tap outside; it closes the popover and
        // returns the preview to filter 0.
        click(filter); // a tap outside the bubble
        assertNull(filter.getParent());
        assertEquals(0, preview().getFilter());
    }

    @Test
    public void controlPanelOpensXlPopoversAndCloses() throws Exception {
        start(true);
        awaitFilters();
        click(activity.findViewById(R.id.imageButton_control));
        CameraControlPanelPopoverView panel = activity.controlPanelPopover;
        // The panel's camera is filled in by background work, so the test waits up to about 1
        // second for it, then idles once.
        for (int i = 0; i < 100 && panel.camera == null; i++) Thread.sleep(10);
        idle();
        CameraController matrix = preview().getMatrixController();

        click(panel.imageButtonZoom);
        CameraZoomXLPopoverView zoom = (CameraZoomXLPopoverView) panel.currentPopover;
        // Zoom in sets the matrix zoom to 2, a DPAD right on the slider raises it to 3, shown as
        // "3x", and X detaches the popover.
        click(zoom.findViewById(R.id.imageButton_zoom_in));
        assertEquals(2f, matrix.zoom, 0);
        zoom.seekBarZoom.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(3f, matrix.zoom, 0);
        assertEquals("3x", zoom.textViewZoomLevel.getText().toString());
        click(zoom.findViewById(R.id.imageButton_X));
        assertNull(zoom.getParent());

        click(panel.imageButtonFilter);
        CameraFilterXLPopoverView filter = (CameraFilterXLPopoverView) panel.currentPopover;
        click(filter.findViewWithTag("5"));
        // XL popovers act on the same preview as the side bar: tag "5" selects filter 5.
        assertEquals(5, preview().getFilter());

        click(panel.imageButtonRotate);
        CameraRotateXLPopoverView rotate = (CameraRotateXLPopoverView) panel.currentPopover;
        click(rotate.imageButtonR270);
        click(rotate.imageButtonMirrorV);
        assertEquals(270f, matrix.rotation, 0);
        assertTrue(matrix.mirrorVertical);

        click(panel.imageButtonExposure);
        ((CameraExposureXLPopoverView) panel.currentPopover).seekBarExposure.setProgress(5);
        // On the XL slider, progress 5 gives compensation -2.
        assertEquals(-2, request(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));

        click(panel.findViewById(R.id.imageButton_normal_preview));
        // 500 ms of looper time lets the panel's close finish, after which the panel is detached
        // and the activity's reference cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(panel.getParent());
        assertNull(activity.controlPanelPopover);
    }

    @Test
    public void cameraChooserListsCamerasAndSwitches() throws Exception {
        start(true);
        View switchCam = activity.cameraCaptureFragment.imageButtonSwitchCam;
        // A long press opens the chooser, found as the last child added to the root view, with all
        // four camera buttons shown.
        assertTrue(switchCam.performLongClick());
        idle();
        ViewGroup root = (ViewGroup) switchCam.getRootView();
        CameraSelectPopoverView chooser = (CameraSelectPopoverView) root.getChildAt(root.getChildCount() - 1);
        for (View button : new View[]{chooser.imageButtonCamBack, chooser.imageButtonCamFront,
                chooser.imageButtonCamTelephoto, chooser.imageButtonCamWide})
            assertEquals(View.VISIBLE, button.getVisibility());

        click(chooser.imageButtonCamFront);
        assertNull(chooser.getParent());
        // Choosing the front camera closes the chooser, switches to camera index 2 and shows a
        // toast image view, gone after 1.2 s and an idle; a plain click on the switch button then
        // moves to index 3.
        assertEquals(2, activity.surfaceFragment.cameraInfo.index);
        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.imageView_toast));
        Thread.sleep(1200);
        idle();
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.imageView_toast));

        click(switchCam);
        assertEquals(3, activity.surfaceFragment.cameraInfo.index);
    }

    @Test
    public void captureWheelSnapshotRecordAndTimeLapse() throws Exception {
        start(true);
        WheelMenuViewLayout wheel = activity.cameraCaptureFragment.wheelMenuViewLayout;
        // Snapshots and recordings land in this folder; the last part of the test turns it into a
        // plain file.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ExampleCam");
        click(wheel.imageButtonSnapshotHighLight);
        File[] shots = dir.listFiles();
        // One snapshot must give exactly one non-empty jpg, so the folder has to start without
        // files.
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);

        click(wheel.findViewById(R.id.space_bottom));
        // The bottom space switches the wheel to Record mode and swaps which highlight button
        // shows.
        assertEquals(WheelMenuViewLayout.FunctionMode.Record, wheel.getFunctionMode());
        assertEquals(View.VISIBLE, wheel.imageButtonRecordHighLight.getVisibility());
        assertFalse(wheel.imageButtonSnapshotHighLight.getVisibility() == View.VISIBLE);

        CameraCaptureFragment capture = activity.cameraCaptureFragment;
        click(wheel.imageButtonRecordHighLight);
        // Recording starts off the main thread; once its layout shows, the preview has a muxer
        // encoder.
        assertTrue(await(() -> capture.constraintLayoutRecording.getVisibility() == View.VISIBLE));
        assertNotNull(preview().muxerEncoder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // 2.1 s of looper time ticks the chronometer to 00:00:02, which depends on start() having
        // made the window visible.
        assertEquals("00:00:02", capture.cameraRecordTimeView.chronometerRecord.getText().toString());
        click(capture.getView().findViewById(R.id.imageButton_stop_record));
        assertTrue(await(() -> capture.constraintLayoutRecording.getVisibility() == View.INVISIBLE));
        // Stopping hides the layout, resets the chronometer and leaves one mp4 in the folder.
        assertEquals("00:00:00", capture.cameraRecordTimeView.chronometerRecord.getText().toString());
        assertEquals(1, dir.list((d, name) -> name.endsWith(".mp4")).length);

        click(wheel.findViewById(R.id.space_top));
        // The top space and then the time-lapse button start a time lapse, awaited until the shot
        // count reads "1".
        click(wheel.imageButtonTimelapseHighLight);
        assertTrue(await(() -> capture.constraintLayoutTimelapseRecording.getVisibility() == View.VISIBLE));
        assertTrue(await(() -> capture.textViewShotCount.getText().toString().equals("1")));
        // The encoder is kept so that after stopping the test can check it dropped its codec and
        // muxer but left the output file.
        VideoEncoder lapse = preview().videoEncoder;
        click(capture.getView().findViewById(R.id.imageButton_stop_record));
        assertTrue(await(() -> !activity.surfaceFragment.isSurfaceReady()));
        assertTrue(lapse.videoEncoder == null && lapse.muxer == null && lapse.outputFile.exists());

        // no folder to record into: nothing shows as recording
        for (File file : dir.listFiles()) file.delete();
        // The folder is replaced by a plain file of the same name, so no folder can be created
        // there.
        assertTrue(dir.delete() && dir.createNewFile());
        click(wheel.findViewById(R.id.space_bottom));
        click(wheel.imageButtonRecordHighLight);
        // Sleeping and idling give the failed start time to settle: the surface stays not ready
        // and the recording layout hidden.
        Thread.sleep(500);
        idle();
        assertFalse(activity.surfaceFragment.isSurfaceReady() || capture.constraintLayoutRecording.getVisibility() == View.VISIBLE);
    }
}
