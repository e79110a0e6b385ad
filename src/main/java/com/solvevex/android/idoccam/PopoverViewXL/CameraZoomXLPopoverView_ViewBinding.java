/*
 * Binds the zoom popover's level text, seek bar and touch view to its fields. It attaches
 * debouncing click listeners for close, zoom in and zoom out that call into the popover. unbind
 * runs once, nulling the three fields, removing the listeners and clearing its own references; a
 * second call throws IllegalStateException.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraZoomXLPopoverView_ViewBinding implements Unbinder {
  public CameraZoomXLPopoverView target;

  public View viewX;

  public View viewZoomIn;

  public View viewZoomOut;

  public CameraZoomXLPopoverView_ViewBinding(final CameraZoomXLPopoverView target, View source) {
    this.target = target;

    View view;
    target.textViewZoomLevel = Utils.castView(Utils.findRequiredView(source, R.id.textView_zoom_level, "field 'textViewZoomLevel'"), R.id.textView_zoom_level, "field 'textViewZoomLevel'", TextView.class);
    target.seekBarZoom = Utils.castView(Utils.findRequiredView(source, R.id.seekBar_zoom, "field 'seekBarZoom'"), R.id.seekBar_zoom, "field 'seekBarZoom'", SeekBar.class);
    // Kept as a plain View with no cast, since only a touch listener is attached to it later.
    target.viewTouchView = Utils.findRequiredView(source, R.id.view_touchView, "field 'viewTouchView'");
    view = Utils.findRequiredView(source, R.id.imageButton_X, "method 'onViewClicked' and method 'onViewClicked'");
    viewX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Close dismisses here and then forwards the click, so onViewClicked's close branch calls
        // dismiss on a popover that is already dismissed.
        target.dismiss();
        target.onViewClicked(v);
      }
    });
    // The zoom buttons have no popover field, so these view fields are their only references.
    view = Utils.findRequiredView(source, R.id.imageButton_zoom_in, "method 'onViewClicked'");
    viewZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_zoom_out, "method 'onViewClicked'");
    viewZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CameraZoomXLPopoverView target = this.target;
    // A second unbind throws instead of dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewZoomLevel = null;
    target.seekBarZoom = null;
    target.viewTouchView = null;

    viewX.setOnClickListener(null);
    viewX = null;
    viewZoomIn.setOnClickListener(null);
    viewZoomIn = null;
    viewZoomOut.setOnClickListener(null);
    viewZoomOut = null;
  }
}
