/*
 * Connects a CameraCaptureFragment to the views of its inflated layout and later undoes those
 * connections. The constructor looks up each required view in source and checks its type. It
 * stores most of them in the fragment's fields and sends taps on the buttons to the fragment's
 * onViewClicked. Button views are also kept in this object's own fields so that unbind can detach
 * their listeners. unbind can succeed only once after the constructor, and the object cannot be
 * reused afterwards.
 */
package com.solvevex.android.idoccam.Fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.PopoverView.CameraSelectPopoverView;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeView;
import com.solvevex.android.idoccam.UIcustome.WheelMenuViewLayout;

import app.camera.CameraRegistry;
import app.camera2.CameraSelectHandler;
import app.recording.BubblePopupView;

public class CameraCaptureFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value here means the bindings are
   * already cleared.
   */
  public CameraCaptureFragment target;

  /**
   * These View fields hold the buttons whose listeners unbind must remove. They are non-null from
   * the end of the constructor until unbind runs.
   */
  public View actionButtonView;

  public View snapshotButtonView;

  public View stopRecordButtonView;

  public View switchCamButtonView;

  public View stopTtsButtonView;

  public View solvevexButtonView;

  public View changeServerButtonView;

  /**
   * If an id is missing from source, findRequiredView throws, and if a view has the wrong class,
   * castView throws. The layout must therefore contain every id listed here with a matching type.
   * The description strings only name the field and method in those error messages.
   */
  public CameraCaptureFragment_ViewBinding(CameraCaptureFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageButton_action, "field 'imageButtonAction' and method 'onViewClicked'");
    target.imageButtonAction = Utils.castView(view, R.id.imageButton_action, "field 'imageButtonAction'", ImageButton.class);
    actionButtonView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a very fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_snapshot, "field 'imageButtonSnapshot' and method 'onViewClicked'");
    // The cast result is not stored, but the call still fails at once if the view is not an
    // ImageButton.
    Utils.castView(view, R.id.imageButton_snapshot, "field 'imageButtonSnapshot'", ImageButton.class);
    snapshotButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_stop_record, "field 'imageButtonStopRecord' and method 'onViewClicked'");
    Utils.castView(view, R.id.imageButton_stop_record, "field 'imageButtonStopRecord'", ImageButton.class);
    stopRecordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_switch_cam, "field 'imageButtonSwitchCam', method 'onViewClicked', and method 'onViewLongClicked'");
    target.imageButtonSwitchCam = Utils.castView(view, R.id.imageButton_switch_cam, "field 'imageButtonSwitchCam'", ImageButton.class);
    switchCamButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A long press opens a camera picker that lists CameraRegistry.instance.entries. It is
    // anchored on the button and opens to its left, and the chosen camera goes to a
    // CameraSelectHandler built with the fragment.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        if (p0.getId() == R.id.imageButton_switch_cam) {
          CameraSelectPopoverView popover = new CameraSelectPopoverView(target.getContext());
          popover.setCameras(CameraRegistry.instance.entries);
          popover.setSelectCameraListener(new CameraSelectHandler(target));
          popover.showAt(p0, BubblePopupView.Side.Left);
        }
        // Returning true marks the long press as consumed, so lifting the finger does not also
        // fire the click listener.
        return true;
      }
    });
    // Views that are only displayed get no listener, so unbind just nulls their fields in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.WheelMenuView, "field 'wheelMenuViewLayout'");
    target.wheelMenuViewLayout = Utils.castView(view, R.id.WheelMenuView, "field 'wheelMenuViewLayout'", WheelMenuViewLayout.class);
    view = Utils.findRequiredView(source, R.id.imageView_stop_tts_circle, "field 'imageViewStopTtsCircle'");
    target.imageViewStopTtsCircle = Utils.castView(view, R.id.imageView_stop_tts_circle, "field 'imageViewStopTtsCircle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageButton_stop_tts, "field 'imageButtonStopTts' and method 'onViewClicked'");
    target.imageButtonStopTts = Utils.castView(view, R.id.imageButton_stop_tts, "field 'imageButtonStopTts'", ImageButton.class);
    stopTtsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraintLayout_camera_recording, "field 'constraintLayoutCameraRecording'");
    target.constraintLayoutCameraRecording = Utils.castView(view, R.id.constraintLayout_camera_recording, "field 'constraintLayoutCameraRecording'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.constraintLayout_timelapse_recording, "field 'constraintLayoutTimelapseRecording'");
    target.constraintLayoutTimelapseRecording = Utils.castView(view, R.id.constraintLayout_timelapse_recording, "field 'constraintLayoutTimelapseRecording'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.textView_shot_count, "field 'textViewShotCount'");
    target.textViewShotCount = Utils.castView(view, R.id.textView_shot_count, "field 'textViewShotCount'", TextView.class);
    Utils.castView(Utils.findRequiredView(source, R.id.textView_shot, "field 'textViewShot'"), R.id.textView_shot, "field 'textViewShot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cameraRecordTimeView, "field 'cameraRecordTimeView'");
    target.cameraRecordTimeView = Utils.castView(view, R.id.cameraRecordTimeView, "field 'cameraRecordTimeView'", CameraRecordTimeView.class);
    view = Utils.findRequiredView(source, R.id.constraintLayout_recording, "field 'constraintLayoutRecording'");
    target.constraintLayoutRecording = Utils.castView(view, R.id.constraintLayout_recording, "field 'constraintLayoutRecording'", ConstraintLayout.class);
    // These two buttons have no field in the fragment; the view is kept here only so unbind can
    // remove its click listener.
    view = Utils.findRequiredView(source, R.id.imageButton_solvevex, "method 'onViewClicked'");
    solvevexButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_change_server, "method 'onViewClicked'");
    changeServerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before anything else, so a second unbind call
    // throws instead of touching the fragment again.
    CameraCaptureFragment target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the fragment's view fields lets the old view hierarchy be released while the
    // fragment object lives on.
    target.imageButtonAction = null;
    target.imageButtonSwitchCam = null;
    target.wheelMenuViewLayout = null;
    target.imageViewStopTtsCircle = null;
    target.imageButtonStopTts = null;
    target.constraintLayoutCameraRecording = null;
    target.constraintLayoutTimelapseRecording = null;
    target.textViewShotCount = null;
    target.cameraRecordTimeView = null;
    target.constraintLayoutRecording = null;
    // Clearing the listeners removes the views' references to the anonymous listener classes,
    // which hold the fragment.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    snapshotButtonView.setOnClickListener(null);
    snapshotButtonView = null;
    stopRecordButtonView.setOnClickListener(null);
    stopRecordButtonView = null;
    switchCamButtonView.setOnClickListener(null);
    switchCamButtonView.setOnLongClickListener(null);
    switchCamButtonView = null;
    stopTtsButtonView.setOnClickListener(null);
    stopTtsButtonView = null;
    solvevexButtonView.setOnClickListener(null);
    solvevexButtonView = null;
    changeServerButtonView.setOnClickListener(null);
    changeServerButtonView = null;
  }
}
