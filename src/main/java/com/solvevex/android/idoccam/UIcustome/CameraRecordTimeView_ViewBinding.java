/*
 * Assigns a CameraRecordTimeView's chronometer and recording-dot image from ids under the source
 * view, checking each view's class, and nulls both fields in unbind. The target reference is
 * cleared first, so only the first unbind succeeds and later calls throw.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraRecordTimeView_ViewBinding implements Unbinder {
  public CameraRecordTimeView target;

  public CameraRecordTimeView_ViewBinding(CameraRecordTimeView target, View source) {
    this.target = target;

    // This runs inside CameraRecordTimeView's constructor through ButterKnife.bind, before that
    // constructor attaches the tick listener, so chronometerRecord is already set when it is used
    // there.
    target.chronometerRecord = Utils.castView(Utils.findRequiredView(source, R.id.chronometer_record, "field 'chronometerRecord'"), R.id.chronometer_record, "field 'chronometerRecord'", Chronometer.class);
    target.imageViewRecordingDot = Utils.castView(Utils.findRequiredView(source, R.id.imageView_recording_dot, "field 'imageViewRecordingDot'"), R.id.imageView_recording_dot, "field 'imageViewRecordingDot'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraRecordTimeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chronometerRecord = null;
    target.imageViewRecordingDot = null;
  }
}
