/*
 * Binder that ButterKnife.bind constructs for WheelMenuViewLayout. The constructor looks up each
 * required view inside source, stores the three highlight buttons and the gradient into the
 * target's fields, and routes clicks from the buttons and the three space views to
 * target.onViewClicked. It keeps its own reference to every clicked view so unbind can detach the
 * listeners later; unbind succeeds once.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class WheelMenuViewLayout_ViewBinding implements Unbinder {

  /**
   * Cleared by unbind; null afterwards marks the bindings as released.
   */
  public WheelMenuViewLayout target;

  /**
   * Views carrying click listeners, held only so unbind can remove them.
   */
  public View timelapseView, snapshotView, recordView, spaceMiddleView, spaceBottomView, spaceTopView;

  public WheelMenuViewLayout_ViewBinding(WheelMenuViewLayout target, View source) {
    this.target = target;
    // findRequiredView fails with the given description when the id is absent from the inflated
    // layout, so every listed id must exist in it.
    View timelapse = Utils.findRequiredView(source, R.id.imageButton_timelapse_high_light, "field 'imageButtonTimelapseHighLight' and method 'onViewClicked'");
    target.imageButtonTimelapseHighLight = Utils.castView(timelapse, R.id.imageButton_timelapse_high_light, "field 'imageButtonTimelapseHighLight'", ImageButton.class);
    this.timelapseView = timelapse;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's re-enable
    // has run on the main thread. It then forwards the view to the one shared handler, which tells
    // the sources apart by id.
    timelapse.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View snapshot = Utils.findRequiredView(source, R.id.imageButton_snapshot_high_light, "field 'imageButtonSnapshotHighLight' and method 'onViewClicked'");
    target.imageButtonSnapshotHighLight = Utils.castView(snapshot, R.id.imageButton_snapshot_high_light, "field 'imageButtonSnapshotHighLight'", ImageButton.class);
    this.snapshotView = snapshot;
    snapshot.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View record = Utils.findRequiredView(source, R.id.imageButton_record_high_light, "field 'imageButtonRecordHighLight' and method 'onViewClicked'");
    target.imageButtonRecordHighLight = Utils.castView(record, R.id.imageButton_record_high_light, "field 'imageButtonRecordHighLight'", ImageButton.class);
    this.recordView = record;
    record.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The gradient is bound as a plain View and gets no click listener.
    target.viewGradient = Utils.findRequiredView(source, R.id.view_gradient, "field 'viewGradient'");
    View view;
    // The space views are not stored on the target; they exist here only as tap areas.
    spaceMiddleView = view = Utils.findRequiredView(source, R.id.space_middle, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onViewClicked(p0);
      }
    });
    spaceBottomView = view = Utils.findRequiredView(source, R.id.space_bottom, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onViewClicked(p0);
      }
    });
    spaceTopView = view = Utils.findRequiredView(source, R.id.space_top, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WheelMenuViewLayout target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Target fields are nulled first, so the target must not use the highlight views or the
    // gradient after unbinding.
    target.imageButtonTimelapseHighLight = null;
    target.imageButtonSnapshotHighLight = null;
    target.imageButtonRecordHighLight = null;
    target.viewGradient = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the released target.
    timelapseView.setOnClickListener(null);
    timelapseView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    spaceMiddleView.setOnClickListener(null);
    spaceMiddleView = null;
    spaceBottomView.setOnClickListener(null);
    spaceBottomView = null;
    spaceTopView.setOnClickListener(null);
    spaceTopView = null;
  }
}
