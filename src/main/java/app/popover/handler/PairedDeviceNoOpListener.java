/*
 * A second do-nothing dialog button listener: it keeps no popover and has an empty click handler,
 * so the dialog just closes.
 */
package app.popover.handler;

import android.content.DialogInterface;

import com.solvevex.android.idoccam.PopoverView.PairedDevicePopoverView;

public class PairedDeviceNoOpListener implements DialogInterface.OnClickListener {
    public PairedDeviceNoOpListener(PairedDevicePopoverView popoverView) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
