/*
 * Builds an alert dialog that shows the free-note layout full screen over a transparent window,
 * and closes when its X image button is tapped.
 */
package com.solvevex.android.idoccam.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.solvevex.android.idoccam.R;

import app.ui.dialog.DismissDialogListener;

public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Context context) {
        super(context);
        // Transparent so that only the inflated layout is drawn, not the default dialog
        // background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_free_note, null);
        // setView has to be called before the dialog is shown for the layout to take effect.
        setView(contentView);

        ((ImageButton) contentView.findViewById(R.id.imageButton_X)).setOnClickListener(new DismissDialogListener(this));
    }
}
