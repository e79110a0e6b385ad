/*
 * Holds the SubscribeActivity as the PurchaseHost for the subscription info fragment and adds no
 * methods of its own.
 */
package app.ui;

import com.solvevex.android.idoccam.Fragment.SubscribeFragment.SubscribeInfoFragment;
import com.solvevex.android.idoccam.SubscribeActivity;

public class SubscribeInfoListener implements SubscribeInfoFragment.PurchaseHost {
    public final SubscribeActivity activity;

    public SubscribeInfoListener(final SubscribeActivity activity) {
        this.activity = activity;
    }
}
