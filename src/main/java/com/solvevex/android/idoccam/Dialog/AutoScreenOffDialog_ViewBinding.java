/*
 * Binds the go-back image button of the screen-off dialog through ButterKnife's helpers: the view
 * is looked up by id inside the given root, must exist, and is cast to ImageButton.
 */
package com.solvevex.android.idoccam.Dialog;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class AutoScreenOffDialog_ViewBinding implements Unbinder {

  public AutoScreenOffDialog_ViewBinding(AutoScreenOffDialog autoScreenOffDialog, View view) {
    ImageButton imageButtonGoback = Utils.castView(Utils.findRequiredView(view, R.id.imageButton_goback,
        "field 'imageButtonGoback' and method 'onViewClicked'"), R.id.imageButton_goback,
        "field 'imageButtonGoback'", ImageButton.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
