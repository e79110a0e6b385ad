/*
 * On a dialog button click, renames a paired device to the text in the dialog's field and
 * refreshes only that row.
 */
package app.popover.handler;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solvevex.android.idoccam.PopoverView.PairedDevicePopoverView;

public class PairedDeviceRenameListener implements DialogInterface.OnClickListener {
    public final PairedDevicePopoverView popoverView;
    public final int position;
    public final EditText editText;

    public PairedDeviceRenameListener(PairedDevicePopoverView popoverView, int position, EditText editText) {
        this.popoverView = popoverView;
        this.position = position;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The title is taken exactly as typed, so an empty field gives an empty title.
        this.popoverView.pairedDevices.get(this.position).title = this.editText.getEditableText().toString();
        // A range of one item starting at position rebinds only the renamed row; no index changes
        // on a rename.
        this.popoverView.recyclerViewPairedDevice.getAdapter().notifyItemRangeChanged(this.position, 1);
    }
}
