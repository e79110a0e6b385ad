package app.ui;

import android.app.Activity;

import com.solvevex.android.idoccam.Fragment.SubscribeFragment.SubscribePlanFragment;
import com.solvevex.android.idoccam.SubscribeActivity;

/**
 * Maps a plan list position to a subscription product and starts its purchase through the billing
 * processor.
 */
public class PlanSelectListener implements SubscribePlanFragment.PlanHost {
    public final SubscribeActivity activity;

    @Override
    public void onPlanSelected(final int position) {
        // 0 buys the month product and 1 the year product; any other position does nothing.
        // With no billing service there is no processor: onStart has already said so.
        if (activity.billingProcessor == null) return;
        switch (position) {
            case 0: {
                final SubscribeActivity activity = this.activity;
                // The cast requires the stored context to be an Activity.
                activity.billingProcessor.subscribe((Activity) activity.context, "com.solvevex.android.idoccam.subscription.month");
                break;
            }

            case 1: {
                final SubscribeActivity activity2 = this.activity;
                activity2.billingProcessor.subscribe((Activity) activity2.context, "com.solvevex.android.idoccam.subscription.year");
                break;
            }
        }
    }

    public PlanSelectListener(final SubscribeActivity activity) {
        this.activity = activity;
    }
}
