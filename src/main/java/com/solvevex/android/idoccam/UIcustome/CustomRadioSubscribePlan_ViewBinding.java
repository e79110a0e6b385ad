/*
 * Binds the subscribe row's views by id, checks their classes, and attaches a click listener to
 * the confirm button that forwards to onViewClicked. The button is also kept in buttonConfirmView,
 * so unbind can detach the listener after nulling the target's fields. unbind works once and
 * throws on a second call.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CustomRadioSubscribePlan_ViewBinding implements Unbinder {
  public CustomRadioSubscribePlan target;

  /**
   * Held separately from target.buttonConfirm because unbind nulls that field before the listener
   * is removed.
   */
  public View buttonConfirmView;

  public CustomRadioSubscribePlan_ViewBinding(CustomRadioSubscribePlan target, View source) {
    this.target = target;

    target.imageViewCheckV = Utils.castView(Utils.findRequiredView(source, R.id.imageView_check_v, "field 'imageViewCheckV'"), R.id.imageView_check_v, "field 'imageViewCheckV'", ImageView.class);
    target.textViewPlan = Utils.castView(Utils.findRequiredView(source, R.id.textView_plan, "field 'textViewPlan'"), R.id.textView_plan, "field 'textViewPlan'", TextView.class);
    target.imageViewDiscount = Utils.castView(Utils.findRequiredView(source, R.id.imageView_discount, "field 'imageViewDiscount'"), R.id.imageView_discount, "field 'imageViewDiscount'", ImageView.class);
    View view;
    // The description names both the field and the method, so a missing id is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.button_confirm, "field 'buttonConfirm' and method 'onViewClicked'");
    target.buttonConfirm = Utils.castView(view, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
    buttonConfirmView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so taps arriving before then do not reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.constraintLayoutRadio = Utils.castView(Utils.findRequiredView(source, R.id.constraintLayout_radio, "field 'constraintLayoutRadio'"), R.id.constraintLayout_radio, "field 'constraintLayoutRadio'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CustomRadioSubscribePlan target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewCheckV = null;
    target.textViewPlan = null;
    target.imageViewDiscount = null;
    target.buttonConfirm = null;
    target.constraintLayoutRadio = null;

    // Removing the listener drops the anonymous listener's reference to the target row.
    buttonConfirmView.setOnClickListener(null);
    buttonConfirmView = null;
  }
}
