/*
 * Binds the four camera buttons of CameraSelectPopoverView to its fields and sends each button's
 * clicks to its onClick. It keeps its own reference to every clicked view so unbind can detach the
 * listeners later. The constructor fills the target's fields and installs the listeners. unbind
 * reverses that once: it clears the target's fields, removes each listener and drops its own
 * references, and a second call throws.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraSelectPopoverView_ViewBinding implements Unbinder {
  public CameraSelectPopoverView target;

  public View camFrontView;
  public View camBackView;
  public View camWideView;
  public View camTelephotoView;

  /**
   * Each lookup uses findRequiredView, which throws if the id is absent from source, so the
   * popover layout must contain all four buttons. The description string only names the field and
   * method in that error.
   */
  public CameraSelectPopoverView_ViewBinding(final CameraSelectPopoverView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageButton_cam_front, "field 'imageButtonCamFront' and method 'onClick'");
    target.imageButtonCamFront = Utils.castView(view, R.id.imageButton_cam_front, "field 'imageButtonCamFront'", ImageButton.class);
    camFrontView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_cam_back, "field 'imageButtonCamBack' and method 'onClick'");
    target.imageButtonCamBack = Utils.castView(view, R.id.imageButton_cam_back, "field 'imageButtonCamBack'", ImageButton.class);
    camBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_cam_wide, "field 'imageButtonCamWide' and method 'onClick'");
    target.imageButtonCamWide = Utils.castView(view, R.id.imageButton_cam_wide, "field 'imageButtonCamWide'", ImageButton.class);
    camWideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_cam_telephoto, "field 'imageButtonCamTelephoto' and method 'onClick'");
    target.imageButtonCamTelephoto = Utils.castView(view, R.id.imageButton_cam_telephoto, "field 'imageButtonCamTelephoto'", ImageButton.class);
    camTelephotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraSelectPopoverView target = this.target;
    // Copying target into a local and nulling the field first makes unbind one-shot: the second
    // call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonCamFront = null;
    target.imageButtonCamBack = null;
    target.imageButtonCamWide = null;
    target.imageButtonCamTelephoto = null;

    camFrontView.setOnClickListener(null);
    camFrontView = null;
    camBackView.setOnClickListener(null);
    camBackView = null;
    camWideView.setOnClickListener(null);
    camWideView = null;
    camTelephotoView.setOnClickListener(null);
    camTelephotoView = null;
  }
}
