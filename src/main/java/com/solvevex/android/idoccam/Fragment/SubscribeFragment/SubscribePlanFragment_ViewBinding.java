/*
 * Connects SubscribePlanFragment's layout to its three radio fields and its click method for
 * ButterKnife: the constructor finds each required view by id, casts the three options into the
 * fragment, and gives all four clickable views a debouncing listener that calls onViewClicked.
 * Those views are kept here so unbind can remove their listeners and null the fragment's fields,
 * and unbind succeeds only once.
 */
package com.solvevex.android.idoccam.Fragment.SubscribeFragment;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.CustomRadioSubscribePlan;

public class SubscribePlanFragment_ViewBinding implements Unbinder {
  public SubscribePlanFragment target;

  public View viewMonthPlan;

  public View viewYearPlan;

  public View viewRestorePurchase;

  public View viewScanPromote;

  public SubscribePlanFragment_ViewBinding(final SubscribePlanFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout and castView throws if
    // the view is not a CustomRadioSubscribePlan; the quoted text names the member in that error.
    view = Utils.findRequiredView(source, R.id.radio_month_plan, "field 'radioMonthPlan' and method 'onViewClicked'");
    target.radioMonthPlan = Utils.castView(view, R.id.radio_month_plan, "field 'radioMonthPlan'", CustomRadioSubscribePlan.class);
    viewMonthPlan = view;
    // The debouncing listener ignores a click that comes right after another, so one tap yields
    // one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_year_plan, "field 'radioYearPlan' and method 'onViewClicked'");
    target.radioYearPlan = Utils.castView(view, R.id.radio_year_plan, "field 'radioYearPlan'", CustomRadioSubscribePlan.class);
    viewYearPlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_restore_purchase, "field 'radioRestorePurchase' and method 'onViewClicked'");
    target.radioRestorePurchase = Utils.castView(view, R.id.radio_restore_purchase, "field 'radioRestorePurchase'", CustomRadioSubscribePlan.class);
    viewRestorePurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    // radio_scan_promote has a click route but no field, so only its listener is tracked;
    // onViewClicked then deselects all three options for it.
    view = Utils.findRequiredView(source, R.id.radio_scan_promote, "method 'onViewClicked'");
    viewScanPromote = view;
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
    SubscribePlanFragment target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the fragment's radio fields are null, so its methods that touch them must not run
    // until the views are bound again.
    target.radioMonthPlan = null;
    target.radioYearPlan = null;
    target.radioRestorePurchase = null;

    // Removing each listener drops the reference from the view back to the fragment.
    viewMonthPlan.setOnClickListener(null);
    viewMonthPlan = null;
    viewYearPlan.setOnClickListener(null);
    viewYearPlan = null;
    viewRestorePurchase.setOnClickListener(null);
    viewRestorePurchase = null;
    viewScanPromote.setOnClickListener(null);
    viewScanPromote = null;
  }
}
