/*
 * Runnable that fetches a token object for one product ID through the callback's tokenFetcher and
 * logs the resulting JSON under the billing activity's tag.
 */
package app.ui;

import android.util.Log;

import com.solvevex.android.idoccam.BillingActivity.TokenCallback;

import org.json.JSONObject;

public class ProductTokenTask implements Runnable {
    public final TokenCallback owner;
    public final String productId;

    @Override
    public void run() {
        final JSONObject tokenObject = owner.tokenFetcher.fetch(productId, owner.context);
        Log.d(owner.billingActivity.tag, "tokenObject:" + tokenObject);
    }

    public ProductTokenTask(final TokenCallback owner, final String productId) {
        this.owner = owner;
        this.productId = productId;
    }
}
