/*
 * Handles the restore-purchase confirmation on the subscribe plan screen. It reaches the
 * SubscribeActivity through the host PlanSelectListener and checks two sources in order: an
 * unexpired promotion end date, which sets subscription type 4, then owned month or year
 * subscriptions from the billing processor, which set type 1 or 2. On success the activity is
 * finished and MainActivity is started; otherwise a restore_failed toast is shown. Nothing happens
 * when the fragment has no host.
 */
package app.subscribe.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.solvevex.android.idoccam.Fragment.SubscribeFragment.SubscribePlanFragment;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.SubscribeActivity;
import com.solvevex.android.idoccam.UIcustome.CustomRadioSubscribePlan;
import com.solvevex.android.idoccam.iDocCamApp;

import com.anjlab.android.iab.v3.SkuDetails;
import app.ui.PlanSelectListener;

import java.util.Calendar;
import java.util.Date;

public class RestorePurchaseListener implements CustomRadioSubscribePlan.ConfirmCallback {

    public final SubscribePlanFragment planFragment;

    public RestorePurchaseListener(SubscribePlanFragment planFragment) {
        this.planFragment = planFragment;
    }

    @Override
    public void onConfirm() {
        if (planFragment.host != null) {
            PlanSelectListener listener = (PlanSelectListener) planFragment.host;
            SubscribeActivity activity = listener.activity;
            Date expiryDate = ((iDocCamApp) iDocCamApp.appContext).getPromotionEndDate();
            boolean restored = true;
            // a stored expiry date that still lies ahead counts as restored
            if (expiryDate != null && Calendar.getInstance().getTime().before(expiryDate)) {
                activity.setSubscriptionType(4);
            } else if (activity.billingProcessor != null && activity.billingProcessor.isInitialized()) {
                // Both listings must be available, or the restore fails before owned purchases are
                // checked; when both are present, their price texts are stored on the activity.
                SkuDetails monthDetails = activity.billingProcessor.getSubscriptionListingDetails("com.solvevex.android.idoccam.subscription.month");
                SkuDetails yearDetails = activity.billingProcessor.getSubscriptionListingDetails("com.solvevex.android.idoccam.subscription.year");
                if (monthDetails != null && yearDetails != null) {
                    activity.monthSubPrice = monthDetails.priceText;
                    activity.yearSubPrice = yearDetails.priceText;
                    boolean isMonth;
                    boolean isYear;
                    // If loading owned purchases returns false, both flags stay false and the
                    // restore fails.
                    if (activity.billingProcessor.loadOwnedPurchasesFromGoogle()) {
                        isMonth = activity.billingProcessor.isSubscribed("com.solvevex.android.idoccam.subscription.month");
                        isYear = activity.billingProcessor.isSubscribed("com.solvevex.android.idoccam.subscription.year");
                    } else {
                        isMonth = false;
                        isYear = false;
                    }
                    // Month takes precedence when both report subscribed, so type 2 is set only
                    // when the year subscription alone is owned.
                    if (isMonth) {
                        activity.setSubscriptionType(1);
                    } else if (isYear) {
                        activity.setSubscriptionType(2);
                    }
                    Log.d(activity.tag, "isMonth:" + isMonth + " isYear:" + isYear);
                    if (!isMonth && !isYear) {
                        restored = false;
                    }
                } else {
                    restored = false;
                }
            } else {
                restored = false;
            }
            if (restored) {
                // The activity can still be used after finish(), because finish() only requests
                // that it close.
                activity.finish();
                Intent intent = new Intent();
                intent.setClass(activity.context, MainActivity.class);
                activity.startActivity(intent);
            } else {
                String message = activity.context.getString(R.string.restore_failed);
                Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
