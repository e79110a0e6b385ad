/*
 * Dialog button listener whose click does nothing; the constructor ignores its popover argument,
 * so clicking only closes the dialog.
 */
package app.popover.handler;

import android.content.DialogInterface;

import com.solvevex.android.idoccam.PopoverView.PairedDevicePopoverView;

public class PairedDeviceCancelListener implements DialogInterface.OnClickListener {
    public PairedDeviceCancelListener(PairedDevicePopoverView popoverView) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
