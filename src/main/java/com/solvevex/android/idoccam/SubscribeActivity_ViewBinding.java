/*
 * Connects SubscribeActivity's views to code when bound. The constructor looks up each required
 * view in the source view, checks its type, and gives the clickable ones a
 * DebouncingOnClickListener that forwards to onViewClicked. Only imageButtonGoback is written into
 * the activity. The other clickable views are kept here so that unbind can remove their listeners.
 * unbind works once after construction, and a second call throws.
 */
package com.solvevex.android.idoccam;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SubscribeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public SubscribeActivity target;

  public View viewGoback;

  public View viewX;

  public View viewAbout;

  public View viewContactUs;

  public View viewPrivacyPolicy;

  public View viewEula;

  public SubscribeActivity_ViewBinding(final SubscribeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.imageButton_goback, "field 'imageButtonGoback' and method 'onViewClicked'");
    target.imageButtonGoback = Utils.castView(view, R.id.imageButton_goback, "field 'imageButtonGoback'", ImageButton.class);
    viewGoback = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding one
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_X, "field 'imageButtonX' and method 'onViewClicked'");
    // The cast result is discarded. It serves only as a type check, since the activity has no
    // field for this view.
    Utils.castView(view, R.id.imageButton_X, "field 'imageButtonX'", ImageButton.class);
    viewX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_about, "field 'textViewAbout' and method 'onViewClicked'");
    Utils.castView(view, R.id.textView_about, "field 'textViewAbout'", TextView.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The "or" text views are only checked for presence and type. They get no listener and are not
    // stored, so unbind leaves them alone.
    Utils.castView(Utils.findRequiredView(source, R.id.textView_contact_us_or, "field 'textViewContactUsOr'"), R.id.textView_contact_us_or, "field 'textViewContactUsOr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textView_contact_us, "field 'textViewContactUs' and method 'onViewClicked'");
    Utils.castView(view, R.id.textView_contact_us, "field 'textViewContactUs'", TextView.class);
    viewContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    Utils.castView(Utils.findRequiredView(source, R.id.textView_privacy_policy_or, "field 'textViewPrivacyPolicyOr'"), R.id.textView_privacy_policy_or, "field 'textViewPrivacyPolicyOr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textView_privacy_policy, "field 'textViewPrivacyPolicy' and method 'onViewClicked'");
    Utils.castView(view, R.id.textView_privacy_policy, "field 'textViewPrivacyPolicy'", TextView.class);
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    Utils.castView(Utils.findRequiredView(source, R.id.textView_eula_or, "field 'textViewEulaOr'"), R.id.textView_eula_or, "field 'textViewEulaOr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textView_eula, "field 'textViewEula' and method 'onViewClicked'");
    Utils.castView(view, R.id.textView_eula, "field 'textViewEula'", TextView.class);
    viewEula = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the one field written into the activity, then each listener, so the views drop their
    // references to the activity.
    target.imageButtonGoback = null;

    viewGoback.setOnClickListener(null);
    viewGoback = null;
    viewX.setOnClickListener(null);
    viewX = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewContactUs.setOnClickListener(null);
    viewContactUs = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewEula.setOnClickListener(null);
    viewEula = null;
  }
}
