/*
 * Wires the close button of CustomAlertDialog to dismiss the dialog and undoes that wiring on
 * unbind; the button is kept in a field so its listener can be removed later.
 */
package com.solvevex.android.idoccam.Dialog;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CustomAlertDialog_ViewBinding implements Unbinder {
  public CustomAlertDialog target;

  public View closeButton;

  public CustomAlertDialog_ViewBinding(final CustomAlertDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageButton_X, "method 'onViewClicked'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }

    });
  }


  @Override
  public void unbind() {
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
