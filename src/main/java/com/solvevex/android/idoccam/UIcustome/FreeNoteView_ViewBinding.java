/*
 * Attaches a click listener to the imageButton_X view under the source that calls
 * FreeNoteView.onViewClicked, and keeps the button in closeButtonView. unbind detaches the
 * listener and works only once.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class FreeNoteView_ViewBinding implements Unbinder {
  public FreeNoteView target;

  public View closeButtonView;

  public FreeNoteView_ViewBinding(final FreeNoteView target, View source) {
    this.target = target;

    View view;
    // No field is bound. The lookup exists only to register the click handler, and it fails with
    // an exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.imageButton_X, "method 'onViewClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
