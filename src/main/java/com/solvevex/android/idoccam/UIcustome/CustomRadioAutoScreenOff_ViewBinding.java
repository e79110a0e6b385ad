/*
 * Binds a CustomRadioAutoScreenOff's check image, plan label and radio container by id, verifying
 * each view's class, and releases them in unbind. Construction fails with an exception naming the
 * field when an id is missing. unbind throws on a second call because the target is cleared first.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CustomRadioAutoScreenOff_ViewBinding implements Unbinder {
  public CustomRadioAutoScreenOff target;

  public CustomRadioAutoScreenOff_ViewBinding(CustomRadioAutoScreenOff target, View source) {
    this.target = target;

    target.imageViewCheckV = Utils.castView(Utils.findRequiredView(source, R.id.imageView_check_v, "field 'imageViewCheckV'"), R.id.imageView_check_v, "field 'imageViewCheckV'", ImageView.class);
    target.textViewPlan = Utils.castView(Utils.findRequiredView(source, R.id.textView_plan, "field 'textViewPlan'"), R.id.textView_plan, "field 'textViewPlan'", TextView.class);
    // All three lookups complete before the constructor returns, so the row's own constructor can
    // use textViewPlan right after binding.
    target.constraintLayoutRadio = Utils.castView(Utils.findRequiredView(source, R.id.constraintLayout_radio, "field 'constraintLayoutRadio'"), R.id.constraintLayout_radio, "field 'constraintLayoutRadio'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CustomRadioAutoScreenOff target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewCheckV = null;
    target.textViewPlan = null;
    target.constraintLayoutRadio = null;
  }
}
