/*
 * Dialog button handler that opens the billing screen: any click, whatever the button index,
 * starts BillingActivity from the subscribe activity's stored context.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.solvevex.android.idoccam.BillingActivity;
import com.solvevex.android.idoccam.SubscribeActivity;

public class BillingClickListener implements DialogInterface.OnClickListener {
    public final SubscribeActivity activity;

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        final Intent intent = new Intent(activity.context, BillingActivity.class);
        activity.startActivity(intent);
    }

    public BillingClickListener(final SubscribeActivity activity) {
        this.activity = activity;
    }
}
