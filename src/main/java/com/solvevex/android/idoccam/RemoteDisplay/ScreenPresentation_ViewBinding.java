/*
 * Fills ScreenPresentation's four overlay fields from views found by id under a source view, and
 * clears them again on unbind. Construction looks up each id, checks the view's class and assigns
 * the field. unbind succeeds only once; afterwards the target's view fields are null.
 */
package com.solvevex.android.idoccam.RemoteDisplay;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.ToolKit.ZoomView;
import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeLapseView;
import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeView;

public class ScreenPresentation_ViewBinding implements Unbinder {
  public ScreenPresentation target;

  public ScreenPresentation_ViewBinding(ScreenPresentation target, View source) {
    this.target = target;

    // Utils.findRequiredView fails with an exception naming the field if the id is absent, and
    // castView fails if the view has another class. A layout mismatch therefore stops construction
    // rather than leaving a null field behind.
    target.cameraRecordTimeView = Utils.castView(Utils.findRequiredView(source, R.id.cameraRecordTimeView, "field 'cameraRecordTimeView'"), R.id.cameraRecordTimeView, "field 'cameraRecordTimeView'", CameraRecordTimeView.class);
    target.zoomView = Utils.castView(Utils.findRequiredView(source, R.id.zoomView, "field 'zoomView'"), R.id.zoomView, "field 'zoomView'", ZoomView.class);
    target.surfaceViewRemote = Utils.castView(Utils.findRequiredView(source, R.id.surfaceView_remote, "field 'surfaceViewRemote'"), R.id.surfaceView_remote, "field 'surfaceViewRemote'", SurfaceView.class);
    target.cameraRecordTimeLapseView = Utils.castView(Utils.findRequiredView(source, R.id.cameraRecordTimeLapseView, "field 'cameraRecordTimeLapseView'"), R.id.cameraRecordTimeLapseView, "field 'cameraRecordTimeLapseView'", CameraRecordTimeLapseView.class);
  }

  @Override
  public void unbind() {
    ScreenPresentation target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraRecordTimeView = null;
    target.zoomView = null;
    target.surfaceViewRemote = null;
    target.cameraRecordTimeLapseView = null;
  }
}
