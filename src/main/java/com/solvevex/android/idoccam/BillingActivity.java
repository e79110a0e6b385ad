package com.solvevex.android.idoccam;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.tools.ServerApi;
import app.ui.BaseActivity;
import app.ui.ProductTokenTask;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Date;

/**
 * Launcher. Decides the edition from verified evidence only, an owned subscription reported by the
 * billing library or a stored promotion end date still ahead, and sets iDocCamApp's running flag
 * from it (true is the free edition). Then a deep link goes to SubscribeActivity with "AccessCode",
 * the free edition to SubscribeActivity with "firstRun" and the paid edition to MainActivity.
 */
public class BillingActivity extends BaseActivity implements BillingProcessor.IBillingHandler {

    public static final String MONTH_ID = "com.solvevex.android.idoccam.subscription.month";
    public static final String YEAR_ID = "com.solvevex.android.idoccam.subscription.year";
    public final String tag = this.getClass().getSimpleName();
    public BillingProcessor billingProcessor;
    public boolean promoted;
    public boolean decided;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Date endDate = ((iDocCamApp) iDocCamApp.appContext).getPromotionEndDate();
        promoted = endDate != null && new Date().before(endDate);
        if (!promoted && BillingProcessor.isIabServiceAvailable(this)) {
            // the decision waits for the library: onBillingInitialized or onBillingError
            billingProcessor = BillingProcessor.newBillingProcessor(this, getString(R.string.purchase_license_key), this);
            billingProcessor.initialize();
        } else {
            decide(false);
        }
    }

    public final void decide(boolean subscribed) {
        if (decided) return;
        decided = true;
        boolean paid = promoted || subscribed;
        Log.d(tag, "paid:" + paid);
        iDocCamApp.setRunning(!paid);
        Uri deepLink = getIntent().getData();
        Intent intent;
        if (deepLink != null) {
            intent = new Intent(this, SubscribeActivity.class);
            intent.putExtra("AccessCode", deepLink);
        } else if (paid) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, SubscribeActivity.class);
            intent.putExtra("firstRun", true);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBillingInitialized() {
        boolean subscribed = billingProcessor.loadOwnedPurchasesFromGoogle()
                && (billingProcessor.isSubscribed(MONTH_ID) || billingProcessor.isSubscribed(YEAR_ID));
        if (subscribed) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(TaskExecutors.MAIN_THREAD,
                    new TokenCallback(new ServerApi(), this, this));
        }
        decide(subscribed);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.d(tag, "onBillingError :" + errorCode);
        decide(false);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Hands the instance id token of a subscriber to a ProductTokenTask on its own thread.
     */
    public static class TokenCallback implements OnSuccessListener<InstanceIdResult> {
        public final ServerApi tokenFetcher;
        public final Context context;
        public final BillingActivity billingActivity;

        public TokenCallback(ServerApi tokenFetcher, Context context, BillingActivity billingActivity) {
            this.tokenFetcher = tokenFetcher;
            this.context = context;
            this.billingActivity = billingActivity;
        }

        @Override
        public void onSuccess(InstanceIdResult result) {
            new Thread(new ProductTokenTask(this, result.getToken())).start();
        }
    }
}
