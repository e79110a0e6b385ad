/*
 * Binds a CameraControlFragment to the views of its inflated layout and undoes the binding later.
 * The constructor looks up each required view and checks its type. It stores the fragment's view
 * fields and routes every button's tap to the fragment's onViewClicked, which tells the buttons
 * apart by id. Each button view is also kept here so that unbind can remove its listener. unbind
 * can succeed only once per instance.
 */
package com.solvevex.android.idoccam.Fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraControlFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which throws if it finds this already null.
   */
  public CameraControlFragment target;

  /**
   * Each of the seven button views below is kept only so unbind can clear its click listener.
   */
  public View lightButtonView;

  public View exposureButtonView;

  public View whiteBalanceButtonView;

  public View filterButtonView;

  public View rotateButtonView;

  public View freezeButtonView;

  public View afMfButtonView;

  /**
   * All nine ids must exist in source with the listed types, or the lookups throw. Each of the
   * seven buttons gets a debouncing listener that forwards to onViewClicked, so a second click
   * arriving while one is still being handled is dropped.
   */
  public CameraControlFragment_ViewBinding(CameraControlFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageButton_light, "field 'imageButtonLight' and method 'onViewClicked'");
    target.imageButtonLight = Utils.castView(view, R.id.imageButton_light, "field 'imageButtonLight'", ImageButton.class);
    lightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_exposure, "field 'imageButtonExposure' and method 'onViewClicked'");
    target.imageButtonExposure = Utils.castView(view, R.id.imageButton_exposure, "field 'imageButtonExposure'", ImageButton.class);
    exposureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_wb, "field 'imageButtonWb' and method 'onViewClicked'");
    target.imageButtonWb = Utils.castView(view, R.id.imageButton_wb, "field 'imageButtonWb'", ImageButton.class);
    whiteBalanceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_filter, "field 'imageButtonFilter' and method 'onViewClicked'");
    target.imageButtonFilter = Utils.castView(view, R.id.imageButton_filter, "field 'imageButtonFilter'", ImageButton.class);
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_rotate, "field 'imageButtonRotate' and method 'onViewClicked'");
    target.imageButtonRotate = Utils.castView(view, R.id.imageButton_rotate, "field 'imageButtonRotate'", ImageButton.class);
    rotateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_freeze, "field 'imageButtonFreeze' and method 'onViewClicked'");
    // The freeze button has no field in the fragment, so it is only type-checked here. Its view is
    // still kept so unbind can clear its listener.
    Utils.castView(view, R.id.imageButton_freeze, "field 'imageButtonFreeze'", ImageButton.class);
    freezeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_af_mf, "field 'imageButtonAfMf' and method 'onViewClicked'");
    target.imageButtonAfMf = Utils.castView(view, R.id.imageButton_af_mf, "field 'imageButtonAfMf'", ImageButton.class);
    afMfButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two indicator images get no listener, so unbind only nulls their fields.
    target.imageViewLedLight = Utils.castView(Utils.findRequiredView(source, R.id.imageView_led_light, "field 'imageViewLedLight'"), R.id.imageView_led_light, "field 'imageViewLedLight'", ImageView.class);
    target.imageViewFreezeLight = Utils.castView(Utils.findRequiredView(source, R.id.imageView_freeze_light, "field 'imageViewFreezeLight'"), R.id.imageView_freeze_light, "field 'imageViewFreezeLight'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraControlFragment target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw before it touches the fragment.
    this.target = null;
    target.imageButtonLight = null;
    target.imageButtonExposure = null;
    target.imageButtonWb = null;
    target.imageButtonFilter = null;
    target.imageButtonRotate = null;
    target.imageButtonAfMf = null;
    target.imageViewLedLight = null;
    target.imageViewFreezeLight = null;
    // Removing the listeners drops the views' references to the anonymous listener classes, which
    // hold the fragment, so the destroyed views do not keep it reachable.
    lightButtonView.setOnClickListener(null);
    lightButtonView = null;
    exposureButtonView.setOnClickListener(null);
    exposureButtonView = null;
    whiteBalanceButtonView.setOnClickListener(null);
    whiteBalanceButtonView = null;
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    rotateButtonView.setOnClickListener(null);
    rotateButtonView = null;
    freezeButtonView.setOnClickListener(null);
    freezeButtonView = null;
    afMfButtonView.setOnClickListener(null);
    afMfButtonView = null;
  }
}
