/*
 * Runnable that fetches a token object for one product ID through the callback's tokenFetcher and
 * logs the resulting JSON under the subscribe activity's tag.
 */
package app.ui;

import android.util.Log;

import com.solvevex.android.idoccam.SubscribeActivity.TokenCallback;

import org.json.JSONObject;

public class SubscribeTokenTask implements Runnable {
    public final TokenCallback holder;
    public final String productId;

    @Override
    public void run() {
        final JSONObject tokenObject = holder.tokenFetcher.fetch(productId, holder.context);
        Log.d(holder.subscribeActivity.tag, "tokenObject:" + tokenObject);
    }

    public SubscribeTokenTask(final TokenCallback holder, final String productId) {
        this.holder = holder;
        this.productId = productId;
    }
}
