/*
 * Switches the capture screen between recording and idle from flags fixed at construction. While
 * recording, the wheel menu is hidden and the recording layout is shown, together with either the
 * time-lapse layout or the normal layout plus a running timer.
 */
package app.camera2;

import android.view.View;

import com.solvevex.android.idoccam.Fragment.CameraCaptureFragment;

public class RecordingStateUpdater implements Runnable {
  public final CameraCaptureFragment fragment;
  public final boolean recording;
  public final boolean timelapse;
  public final long elapsedMillis;

  public RecordingStateUpdater(CameraCaptureFragment fragment, boolean recording,
                               boolean timelapse, long elapsedMs) {
    this.fragment = fragment;
    this.recording = recording;
    this.timelapse = timelapse;
    this.elapsedMillis = elapsedMs;
  }

  @Override
  public void run() {
    fragment.wheelMenuViewLayout.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
    fragment.constraintLayoutCameraRecording.setVisibility(recording ? View.VISIBLE : View.INVISIBLE);
    if (recording) {
      if (timelapse) {
        fragment.constraintLayoutTimelapseRecording.setVisibility(View.VISIBLE);
      } else {
        fragment.constraintLayoutRecording.setVisibility(View.VISIBLE);
        // The timer starts from elapsedMillis, the elapsed time given to the constructor, not from
        // zero.
        fragment.cameraRecordTimeView.startTimer(elapsedMillis);
      }
    } else {
      // Stopping hides both mode layouts whatever the timelapse flag is, clears the shot count
      // text and resets the chronometer.
      fragment.constraintLayoutTimelapseRecording.setVisibility(View.INVISIBLE);
      fragment.textViewShotCount.setText("0");
      fragment.constraintLayoutRecording.setVisibility(View.INVISIBLE);
      fragment.cameraRecordTimeView.resetChronometer();
    }
  }
}
