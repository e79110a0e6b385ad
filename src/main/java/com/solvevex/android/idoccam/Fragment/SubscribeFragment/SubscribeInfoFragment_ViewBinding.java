/*
 * Connects SubscribeInfoFragment's layout to its fields and click method for ButterKnife: the
 * constructor finds each required view by id, casts it into the fragment's field, and attaches a
 * debouncing listener that forwards to onViewClicked. The views carrying listeners are kept here
 * so unbind can detach them and null the fragment's fields, and unbind may succeed only once.
 */
package com.solvevex.android.idoccam.Fragment.SubscribeFragment;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.solvevex.android.idoccam.R;

public class SubscribeInfoFragment_ViewBinding implements Unbinder {
  public SubscribeInfoFragment target;

  public View viewTryForFree;

  public View viewSubscribeNow;

  public View viewHowToUse;

  public SubscribeInfoFragment_ViewBinding(final SubscribeInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source and castView throws when the view
    // has another type; the quoted text names the field or method in that error.
    target.tableLayout = Utils.castView(Utils.findRequiredView(source, R.id.tableLayout, "field 'tableLayout'"), R.id.tableLayout, "field 'tableLayout'", TabLayout.class);
    target.viewpager = Utils.castView(Utils.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.button_try_for_free, "field 'buttonTryForFree' and method 'onViewClicked'");
    target.buttonTryForFree = Utils.castView(view, R.id.button_try_for_free, "field 'buttonTryForFree'", Button.class);
    viewTryForFree = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on a previous one, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_subscribe_now, "field 'buttonSubscribeNow' and method 'onViewClicked'");
    target.buttonSubscribeNow = Utils.castView(view, R.id.button_subscribe_now, "field 'buttonSubscribeNow'", Button.class);
    viewSubscribeNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    // The how-to button has no field in the fragment, only the click method, so just its listener
    // is wired.
    view = Utils.findRequiredView(source, R.id.button_how_to_use, "method 'onViewClicked'");
    viewHowToUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeInfoFragment target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableLayout = null;
    target.viewpager = null;
    target.buttonTryForFree = null;
    target.buttonSubscribeNow = null;

    // Clearing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    viewTryForFree.setOnClickListener(null);
    viewTryForFree = null;
    viewSubscribeNow.setOnClickListener(null);
    viewSubscribeNow = null;
    viewHowToUse.setOnClickListener(null);
    viewHowToUse = null;
  }
}
