/*
 * Shows a yes/no dialog asking the user to approve pairing with a named device, and reports the
 * choice back to its Responder. Each button stores the answer in owner.pairAccepted and calls
 * notifyAll on owner.pairLock inside a synchronized block. A thread waiting on that lock therefore
 * wakes with the answer already set. run() builds and shows UI, so it must run on a thread that
 * can show dialogs.
 */
package app.responder;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solvevex.android.idoccam.R;

import java.util.regex.Matcher;

/**
 * Dialog for user to verify authorized pairing
 */
public class PairDialog implements Runnable {

    public final Responder owner;
    public final String deviceName;

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setIcon(R.drawable.idoccam_icon100);
        builder.setTitle(R.string.Visualizer_pair);
        // quoteReplacement keeps any $ or \ in the device name literal; only the first
        // "deviceName" token in the text is replaced.
        builder.setMessage(owner.context.getString(R.string.pair_request).replaceFirst("deviceName", Matcher.quoteReplacement(deviceName)));
        builder.setNegativeButton(R.string.Decline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                synchronized (owner.pairLock) {
                    owner.pairAccepted = false;
                    owner.pairLock.notifyAll();
                }
            }
        });
        builder.setPositiveButton(R.string.Accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                synchronized (owner.pairLock) {
                    owner.pairAccepted = true;
                    owner.pairLock.notifyAll();
                }
            }
        });

        // Cancelling the dialog runs neither listener, so no notify happens and pairAccepted keeps
        // its earlier value.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();

        // Disable capitalization of button text
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

    public PairDialog(Responder owner, String deviceName) {
        this.owner = owner;
        this.deviceName = deviceName;
    }
}
