/*
 * Wires the rotate popover's layout views to its fields and click handler. ButterKnife.bind in the
 * popover constructor finds this class by name and calls this constructor with the content view as
 * source. Each button is looked up as a required view, cast where it backs a field, and kept in a
 * view field here. Each button also gets a debouncing listener that forwards to onViewClicked.
 * unbind reverses this once: it clears the popover's fields, detaches every listener and drops its
 * own references, and a second call throws.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraRotateXLPopoverView_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; the null check there is what detects a repeated call.
   */
  public CameraRotateXLPopoverView target;

  /**
   * The view fields keep each clicked view so unbind can remove its listener after the target's
   * fields are cleared.
   */
  public View viewR0;

  public View viewR90;

  public View viewR180;

  public View viewR270;

  public View viewMirrorH;

  public View viewMirrorV;

  /**
   * The close button has no field on the popover, so this is the only reference to it.
   */
  public View viewX;

  public CameraRotateXLPopoverView_ViewBinding(final CameraRotateXLPopoverView target, View source) {
    this.target = target;

    View view;
    // The layout must contain textView_rotate, since findRequiredView throws when an id is absent.
    // The description strings passed along only feed that error message.
    TextView textViewRotate = Utils.castView(Utils.findRequiredView(source, R.id.textView_rotate, "field 'textViewRotate'"), R.id.textView_rotate, "field 'textViewRotate'", TextView.class);
    target.textViewInfo = Utils.castView(Utils.findRequiredView(source, R.id.textView_info, "field 'textViewInfo'"), R.id.textView_info, "field 'textViewInfo'", TextView.class);
    // One view serves as both field and click target, so its description names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.imageButton_r0, "field 'imageButtonR0' and method 'onViewClicked'");
    target.imageButtonR0 = Utils.castView(view, R.id.imageButton_r0, "field 'imageButtonR0'", ImageButton.class);
    viewR0 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one quick double tap does not
    // run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_r90, "field 'imageButtonR90' and method 'onViewClicked'");
    target.imageButtonR90 = Utils.castView(view, R.id.imageButton_r90, "field 'imageButtonR90'", ImageButton.class);
    viewR90 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_r180, "field 'imageButtonR180' and method 'onViewClicked'");
    target.imageButtonR180 = Utils.castView(view, R.id.imageButton_r180, "field 'imageButtonR180'", ImageButton.class);
    viewR180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_r270, "field 'imageButtonR270' and method 'onViewClicked'");
    target.imageButtonR270 = Utils.castView(view, R.id.imageButton_r270, "field 'imageButtonR270'", ImageButton.class);
    viewR270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_mirror_h, "field 'imageButtonMirrorH' and method 'onViewClicked'");
    target.imageButtonMirrorH = Utils.castView(view, R.id.imageButton_mirror_h, "field 'imageButtonMirrorH'", ImageButton.class);
    viewMirrorH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_mirror_v, "field 'imageButtonMirrorV' and method 'onViewClicked'");
    target.imageButtonMirrorV = Utils.castView(view, R.id.imageButton_mirror_v, "field 'imageButtonMirrorV'", ImageButton.class);
    viewMirrorV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Close gets only a listener; onViewClicked handles its id by dismissing the popover.
    view = Utils.findRequiredView(source, R.id.imageButton_X, "method 'onViewClicked'");
    viewX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CameraRotateXLPopoverView target = this.target;
    // Guards against a second unbind, which would otherwise dereference the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // textViewRotate was never stored on the target, so only seven target fields are cleared.
    target.textViewInfo = null;
    target.imageButtonR0 = null;
    target.imageButtonR90 = null;
    target.imageButtonR180 = null;
    target.imageButtonR270 = null;
    target.imageButtonMirrorH = null;
    target.imageButtonMirrorV = null;

    viewR0.setOnClickListener(null);
    viewR0 = null;
    viewR90.setOnClickListener(null);
    viewR90 = null;
    viewR180.setOnClickListener(null);
    viewR180 = null;
    viewR270.setOnClickListener(null);
    viewR270 = null;
    viewMirrorH.setOnClickListener(null);
    viewMirrorH = null;
    viewMirrorV.setOnClickListener(null);
    viewMirrorV = null;
    // Close has no target field, so detaching its listener is its only cleanup.
    viewX.setOnClickListener(null);
    viewX = null;
  }
}
