/*
 * Dialog button handler that does nothing on any click; the MainActivity passed in is not kept.
 */
package app.ui;

import android.content.DialogInterface;

import com.solvevex.android.idoccam.MainActivity;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {}

    public EmptyClickListener(final MainActivity activity) {}
}
