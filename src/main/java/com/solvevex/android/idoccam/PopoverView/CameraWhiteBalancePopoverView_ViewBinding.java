/*
 * Wires CameraWhiteBalancePopoverView's label, seek bar and lock button into its fields, and sends
 * clicks on the lock and the two end buttons to onViewClicked. unbind undoes this once and throws
 * if called again.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraWhiteBalancePopoverView_ViewBinding implements Unbinder {
  public CameraWhiteBalancePopoverView target;

  public View whiteBalanceLockView;
  public View k1ButtonView;
  public View k5ButtonView;

  public CameraWhiteBalancePopoverView_ViewBinding(final CameraWhiteBalancePopoverView target, View source) {
    this.target = target;

    View view;
    // The label and seek bar are only looked up and cast, with no listener; the popover sets the
    // seek listener itself in setCamera.
    target.textViewWhiteBalance = Utils.castView(Utils.findRequiredView(source, R.id.textView_whiteBalance, "field 'textViewWhiteBalance'"), R.id.textView_whiteBalance, "field 'textViewWhiteBalance'", TextView.class);
    target.seekBarWhiteBalance = Utils.castView(Utils.findRequiredView(source, R.id.seekBar_whiteBalance, "field 'seekBarWhiteBalance'"), R.id.seekBar_whiteBalance, "field 'seekBarWhiteBalance'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.imageButton_wb_lock, "field 'imageButtonWbLock' and method 'onViewClicked'");
    target.imageButtonWbLock = Utils.castView(view, R.id.imageButton_wb_lock, "field 'imageButtonWbLock'", ImageButton.class);
    whiteBalanceLockView = view;
    // Debounced, so a rapid double tap on the lock toggles it once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two end buttons have no field on the target, so this object holds the only references
    // used to detach their listeners.
    view = Utils.findRequiredView(source, R.id.imageButton_wb_k1, "method 'onViewClicked'");
    k1ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_wb_k5, "method 'onViewClicked'");
    k5ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraWhiteBalancePopoverView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewWhiteBalance = null;
    target.seekBarWhiteBalance = null;
    target.imageButtonWbLock = null;

    // All three click listeners are removed, including those on the two buttons the target never
    // held, and the cached views are dropped.
    whiteBalanceLockView.setOnClickListener(null);
    whiteBalanceLockView = null;
    k1ButtonView.setOnClickListener(null);
    k1ButtonView = null;
    k5ButtonView.setOnClickListener(null);
    k5ButtonView = null;
  }
}
