/*
 * Binds the white balance popover's text view, seek bar and lock button to its fields. Clicks on
 * the lock button, the two range-end buttons and close are routed to onViewClicked through
 * debouncing listeners. Every view is required, so a layout missing any of these ids makes binding
 * throw. unbind runs once, clearing the three fields, removing all four listeners and dropping its
 * own references; a second call throws.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraWhiteBalanceXLPopoverView_ViewBinding implements Unbinder {
  public CameraWhiteBalanceXLPopoverView target;

  /**
   * Kept so unbind can detach the listeners; the range-end and close buttons are referenced only
   * here.
   */
  public View viewWbLock;

  public View viewWbK1;

  public View viewWbK5;

  public View viewX;

  public CameraWhiteBalanceXLPopoverView_ViewBinding(final CameraWhiteBalanceXLPopoverView target,
      View source) {
    this.target = target;

    View view;
    target.textViewWhiteBalance = Utils.castView(Utils.findRequiredView(source, R.id.textView_whiteBalance, "field 'textViewWhiteBalance'"), R.id.textView_whiteBalance, "field 'textViewWhiteBalance'", TextView.class);
    target.seekBarWhiteBalance = Utils.castView(Utils.findRequiredView(source, R.id.seekBar_whiteBalance, "field 'seekBarWhiteBalance'"), R.id.seekBar_whiteBalance, "field 'seekBarWhiteBalance'", SeekBar.class);
    // The lock button is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.imageButton_wb_lock, "field 'imageButtonWbLock' and method 'onViewClicked'");
    target.imageButtonWbLock = Utils.castView(view, R.id.imageButton_wb_lock, "field 'imageButtonWbLock'", ImageButton.class);
    viewWbLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The range-end buttons are click targets only; onViewClicked moves the seek bar for them.
    view = Utils.findRequiredView(source, R.id.imageButton_wb_k1, "method 'onViewClicked'");
    viewWbK1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_wb_k5, "method 'onViewClicked'");
    viewWbK5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    CameraWhiteBalanceXLPopoverView target = this.target;
    // A second unbind throws instead of touching the already nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewWhiteBalance = null;
    target.seekBarWhiteBalance = null;
    target.imageButtonWbLock = null;

    // Listeners are removed so the views no longer call into a popover whose fields are null.
    viewWbLock.setOnClickListener(null);
    viewWbLock = null;
    viewWbK1.setOnClickListener(null);
    viewWbK1 = null;
    viewWbK5.setOnClickListener(null);
    viewWbK5 = null;
    viewX.setOnClickListener(null);
    viewX = null;
  }
}
