/*
 * Runs the subscription screen. onCreate stacks a plan fragment and an info fragment in one
 * container, shows the info fragment first, and may act on an access code passed as a Uri extra: a
 * URL is opened in a viewer, and anything else is applied as a promotion code, with the result
 * shown in a dialog. onStart creates and initializes a BillingProcessor, which calls back into
 * this activity. Those callbacks fill the plan fragment with prices, forward activity results, and
 * on a purchase report it through a Firebase instance id, then switch to MainActivity. The
 * fragment, billingProcessor and dialog fields are set in onCreate and onStart and read by the
 * later callbacks.
 */
package com.solvevex.android.idoccam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.Toast;

import app.ui.BaseActivity;
import app.ui.BillingClickListener;
import app.ui.PlanSelectListener;
import app.ui.SubscribeInfoListener;
import app.ui.SubscribeTokenTask;
import app.tools.ServerApi;
import banner.rotation.PromoCodeValidator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.solvevex.android.idoccam.Dialog.EULADialog;
import com.solvevex.android.idoccam.Fragment.SubscribeFragment.SubscribeInfoFragment;
import com.solvevex.android.idoccam.Fragment.SubscribeFragment.SubscribePlanFragment;

import java.util.Date;

public class SubscribeActivity extends BaseActivity implements BillingProcessor.IBillingHandler {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Both fragments live in R.id.fragment_container. onCreate hides planFragment, and the go-back
     * button hides it again and shows infoFragment.
     */
    public SubscribePlanFragment planFragment;
    public SubscribeInfoFragment infoFragment;
    /**
     * Set by SubscribeActivity_ViewBinding. It is made invisible after returning to the info page.
     */
    @BindView(R.id.imageButton_goback) public ImageButton imageButtonGoback;
    /**
     * Stays null until onStart finds the billing service available. A new processor is created on
     * every onStart.
     */
    public BillingProcessor billingProcessor;
    /**
     * Store price texts, assigned only when both the month and the year listings are found.
     */
    public String monthSubPrice;
    public String yearSubPrice;

    /**
     * Fetches the instance id asynchronously. The token is handled later by TokenCallback, not
     * within this call.
     */
    public final void reportPurchase(final int index){
        ServerApi tokenFetcher = new ServerApi();

        // fetch the instance id, then hand it to a background task
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        Task<InstanceIdResult> instanceIdResult = instanceId.getInstanceId();

        // The callback carries the ServerApi, the context and this activity, so the token task it
        // is handed to can reach all three.
        TokenCallback mTokenFetcher = new TokenCallback(tokenFetcher, context, this);

        // MAIN_THREAD makes onSuccess run on the UI thread, which is why onSuccess moves the real
        // work onto a new thread.
        instanceIdResult.addOnSuccessListener(TaskExecutors.MAIN_THREAD, mTokenFetcher);
    }

    /**
     * Hands the instance id token to a SubscribeTokenTask on its own thread.
     */
    public static class TokenCallback implements OnSuccessListener<InstanceIdResult> {
        public final ServerApi tokenFetcher;
        public final Context context;
        public final SubscribeActivity subscribeActivity;

        public TokenCallback(ServerApi tokenFetcher, Context context, SubscribeActivity subscribeActivity) {
            this.tokenFetcher = tokenFetcher;
            this.context = context;
            this.subscribeActivity = subscribeActivity;
        }

        @Override
        public void onSuccess(InstanceIdResult result) {
            String instanceID = result.getToken();
            // The task receives the whole callback, which gives it the ServerApi, context and
            // activity, along with the token string.
            Runnable subscribeTokenTask = new SubscribeTokenTask(this, instanceID);
            // Started on its own thread so work inside the task stays off the main-thread
            // listener.
            new Thread(subscribeTokenTask).start();
        }
    }

    /**
     * 1 month, 2 year, 4 a stored expiry date still ahead: each is the paid edition.
     */
    public void setSubscriptionType(int type) {
        // The type is only logged. The lasting effect of this method is clearing iDocCamApp's
        // running flag.
        Log.d(tag, "subscriptionType:" + type);
        iDocCamApp.setRunning(false);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.d(tag, "onProductPurchased");
        Log.d(tag, "productId:" + productId + "\ndetails" + details);

        // Any id containing "month" maps to 1 and every other id maps to 2. For example, an id
        // ending in ".year" gives 2.
        int index = productId.contains("month") ? 1 : 2;
        reportPurchase(index);
        iDocCamApp.setRunning(false);
        // finish only schedules destruction, so MainActivity is still started by the lines below.
        finish();
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBillingInitialized() {
        // Both listings are looked up by fixed product id. A lookup can return null, for example
        // before the store knows the product.
        SkuDetails product_month = billingProcessor.getSubscriptionListingDetails("com.solvevex.android.idoccam.subscription.month");
        SkuDetails product_year = billingProcessor.getSubscriptionListingDetails("com.solvevex.android.idoccam.subscription.year");
        // Unless both listings exist, the prices stay unset and the plan fragment is not updated.
        if (product_month != null && product_year != null) {
            monthSubPrice = product_month.priceText;
            yearSubPrice = product_year.priceText;
            planFragment.setSubscriptionPrices(monthSubPrice,yearSubPrice);

            Bundle bundle = new Bundle();
            bundle.putString("monthSubPrice", monthSubPrice);
            bundle.putString("yearSubPrice", yearSubPrice);
            // The prices are also kept in the fragment's argument bundle, in addition to the
            // direct setter call above.
            planFragment.setArguments(bundle);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.d(tag, "onBillingError :" + errorCode);
        // Codes 1 and 2 are only logged. Code 101 shows a fixed initialization message, and any
        // other code shows its number.
        switch (errorCode) {
            case 1:
                break;
            case 101:
                Toast.makeText(this, "onBillingError : Failed to initialize purchase", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                break;
            default:
                Toast.makeText(this, "onBillingError : " + errorCode, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult :" + data);
        // A null data intent returns at once, without reaching the billing processor or super.
        if (data == null) return;
        if (billingProcessor != null) {
            // The processor reports whether the request was its own. Only results it does not
            // handle reach super, and when billingProcessor is null, neither is called.
            boolean handleResult = billingProcessor.handleActivityResult(requestCode, resultCode, data);
            if (!handleResult) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Holds the promotion success dialog so onStop can dismiss it.
     */
    public AlertDialog dialog;
    public final String tag = this.getClass().getSimpleName();
    /**
     * Captured at construction, so it refers to this activity.
     */
    public Context context = this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        // Binding against the decor view attaches the @BindView field and the @OnClick handler.
        ButterKnife.bind(this, getWindow().getDecorView());

        //Fragments
        planFragment = new SubscribePlanFragment();
        infoFragment = new SubscribeInfoFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, planFragment, "Plan");
        transaction.add(R.id.fragment_container, infoFragment, "Info");
        // Both fragments are added, but only infoFragment stays visible, so the info page appears
        // first.
        transaction.hide(planFragment);
        // commit the transaction immediately
        transaction.commitNow();
        // A "firstRun" extra reaches the info fragment as a true "firstRun" argument.
        if (getIntent().hasExtra("firstRun")) {
            Bundle args = new Bundle();
            args.putBoolean("firstRun", true);
            infoFragment.setArguments(args);
        }
        // Each listener wraps this activity, giving the fragments a way back to it.
        infoFragment.planHost = new SubscribeInfoListener(this);
        planFragment.host = new PlanSelectListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read as a plain Object because the extra is expected to be a Uri but is not
            // guaranteed to be one.
            Object code = extras.get("AccessCode");
            if (code != null) {
                Uri deepURI = null;
                try {
                    // A non-Uri extra fails this cast. The exception is printed, deepURI stays
                    // null, and the code is ignored.
                    deepURI = (Uri)code;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (deepURI != null) {
                    String actualCode = deepURI.getEncodedQuery();
                    String clearText = deepURI.getQuery();

                    // If the query is itself a valid URL, it is opened in a viewer. Otherwise it
                    // is treated as a promotion code.
                    if (URLUtil.isValidUrl(actualCode)) {
                        Uri parseURL = Uri.parse(actualCode);
                        Intent intent = new Intent(Intent.ACTION_VIEW, parseURL);
                        startActivity(intent);
                    } else {
                        // The raw code is the fallback error text, used when the exception message
                        // matches none of the known cases.
                        String errorMessage = actualCode;
                        PromoCodeValidator promotion = new PromoCodeValidator();
                        try {
                            promotion.decryptAndApply(actualCode, true);
                            // On success, the end date is read back from the application object,
                            // where decryptAndApply leaves the applied promotion.
                            Date endDate = ((iDocCamApp) iDocCamApp.appContext).getPromotionEndDate();
                            String endDateStr = endDate.toString();

                            String message = getResources().getString(R.string.promotion_success);
                            // The resource string carries the literal placeholder "endDate", which
                            // is replaced by the date's toString text.
                            message = message.replace("endDate", endDateStr);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                            alertDialogBuilder.setIcon(R.drawable.idoccam_icon100);
                            alertDialogBuilder.setTitle(R.string.iDocCam);
                            alertDialogBuilder.setMessage(message);
                            alertDialogBuilder.setPositiveButton(R.string.OK, new BillingClickListener(this));
                            // Not cancelable, so only the OK button and its BillingClickListener
                            // close it, apart from onStop's dismiss.
                            alertDialogBuilder.setCancelable(false);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                        }catch (Exception e) {
                            String errString = e.getMessage();
                            int exceptionRes = 0;
                            // Three exact messages map to localized strings. Any other message
                            // leaves exceptionRes at 0 and keeps the raw code as the text.
                            switch (errString) {
                                case "AppID is invalid":
                                    exceptionRes = R.string.promotion_invalid_failed;
                                    break;
                                case "ValidUntil is expired":
                                    exceptionRes = R.string.promotion_expired_failed;
                                    break;
                                case "CodeID is repeat":
                                    exceptionRes = R.string.promotion_repeat_failed;
                                    break;
                            }
                            if(exceptionRes != 0) {
                                errorMessage = getString(exceptionRes);
                            }
                            showErrorDialog(errorMessage);
                        }
                    }
                    // Logged for both the URL branch and the promotion branch.
                    Log.d(tag, "AccessCode" + deepURI.toString());
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(tag, "onStart");
        // Without the service, only a toast is shown and billingProcessor keeps its previous
        // value.
        if(!BillingProcessor.isIabServiceAvailable(this)) {
            Toast.makeText(this, "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Toast.LENGTH_LONG).show();
        } else {
            String key = getResources().getString(R.string.purchase_license_key);

            // The license key comes from resources. The activity serves as both the context and
            // the billing handler.
            billingProcessor = new BillingProcessor(this, key, this);
            billingProcessor.initialize();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here removes the dialog's window before the activity stops. Setting the field
        // to null makes later stops skip this.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * One handler serves six views, routed by id.
     */
    @OnClick({R.id.imageButton_X, R.id.imageButton_goback, R.id.textView_about,  R.id.textView_contact_us,R.id.textView_privacy_policy, R.id.textView_eula})
    public void onViewClicked(View view) {
        Dialog dialog;
        switch (view.getId()) {
            case R.id.imageButton_X:
                finish();
                break;
            case R.id.imageButton_goback: {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Reverses the initial state onCreate set up: plan hidden, info shown.
                transaction.hide(planFragment);
                transaction.show(infoFragment);
                // fragment open transition
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                imageButtonGoback.setVisibility(View.INVISIBLE);

                break;
            }
            case R.id.textView_eula:
                // The EULA and privacy policy share EULADialog and are told apart by the integer
                // argument.
                dialog = new EULADialog(context, 1);
                dialog.show();
                break;
            case R.id.textView_privacy_policy:
                dialog = new EULADialog(context, 2);
                dialog.show();
                break;
            case R.id.textView_about:
                Intent intentAbout = new Intent(context, SOLVEVEXAboutActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.textView_contact_us:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);

                String strName = getResources().getString(R.string.Name);
                String strCompany = getResources().getString(R.string.Company);
                String strDes = getResources().getString(R.string.Description);
                String strDeviceName = getResources().getString(R.string.DeviceName);
                String strOSVersion = getResources().getString(R.string.OS_Version);
                StringBuilder versionAndOS = new StringBuilder();
                // The body is a template: empty name, company and description fields for the user,
                // then device model, Android release, app label and version.
                versionAndOS.append(strName + " : \n\n");
                versionAndOS.append(strCompany + " : \n\n");
                versionAndOS.append(strDes + " : \n\n\n");
                versionAndOS.append(strDeviceName + " :  ");
                versionAndOS.append(android.os.Build.MODEL + "\n");
                versionAndOS.append(strOSVersion + " :  ");
                versionAndOS.append("Android " + android.os.Build.VERSION.RELEASE + "\n");
                versionAndOS.append(iDocCamApp.getAppLabel() + " Version :  ");
                versionAndOS.append(iDocCamApp.getAppVersion());

                final String strSubject = getResources().getString(R.string.iDocCam_for_Android);
                final String strMsg = versionAndOS.toString();

                // Each part is Uri.encoded, so spaces and newlines in the subject and body survive
                // inside the mailto URI.
                String uriText = "mailto:" + Uri.encode("help@mail.example") +
                        "?subject=" + Uri.encode(strSubject) + "&body=" + Uri.encode(strMsg);
                Uri uri = Uri.parse(uriText);
                emailIntent.setData(uri);

                // The chooser lets the user pick the mail app that handles ACTION_SENDTO.
                SubscribeActivity.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
        }
    }

    /**
     * Cancelable, and OK only closes it. It is not stored in the dialog field, so onStop does not
     * dismiss it.
     */
    public final void showErrorDialog(String errorMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.drawable.idoccam_icon100);
        alertDialogBuilder.setTitle(R.string.iDocCam);
        alertDialogBuilder.setMessage(errorMessage);
        alertDialogBuilder.setPositiveButton(R.string.OK,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
