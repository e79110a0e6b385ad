/*
 * Click listener that dismisses the dialog given at construction. The clicked view is ignored, so
 * one instance can serve several buttons.
 */
package app.ui.dialog;

import android.view.View;

import com.solvevex.android.idoccam.Dialog.CustomAlertDialog;

public class DismissDialogListener implements View.OnClickListener {
  public final CustomAlertDialog dialog;

  public DismissDialogListener(CustomAlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
