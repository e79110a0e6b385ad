/*
 * On a dialog button click, removes the paired device at a fixed index and redraws the whole list.
 */
package app.popover.handler;

import android.content.DialogInterface;

import com.solvevex.android.idoccam.PopoverView.PairedDevicePopoverView;

public class PairedDeviceRemoveListener implements DialogInterface.OnClickListener {
    public final PairedDevicePopoverView popoverView;
    /**
     * position is captured when the listener is built. If the list changes before the click, it
     * may point at a different entry or be out of range.
     */
    public final int position;

    public PairedDeviceRemoveListener(PairedDevicePopoverView popoverView, int position) {
        this.popoverView = popoverView;
        this.position = position;
    }

    @Override  
    public void onClick(DialogInterface dialog, int which) {
        this.popoverView.pairedDevices.remove(this.position);
        // Every row is rebound, because each index after the removed entry moves down by one.
        this.popoverView.recyclerViewPairedDevice.getAdapter().notifyDataSetChanged();
    }
}
