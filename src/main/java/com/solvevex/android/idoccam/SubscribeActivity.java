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

import b.k.a.k;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solvevex.android.idoccam.Dialog.EULADialog;
import com.solvevex.android.idoccam.Fragment.SubscribeFragment.SubscribeInfoFragment;
import com.solvevex.android.idoccam.Fragment.SubscribeFragment.SubscribePlanFragment;

import d.b.a.a.a.c_2;
import d.b.a.a.a.e_2;
import d.b.a.a.a.g_2;
import d.c.a.a.e.d_2;
import d.c.a.a.e.f_2;
import d.c.a.a.e.h_2;
import d.c.a.a.e.y;
import d.c.b.g.a_2;
import d.c.b.g.q;

import java.util.Date;

import org.json.JSONObject;

public class SubscribeActivity extends BaseActivity implements c_2.c_3 {

    public static final int DEFAULT_INDEX = 0;
    public SubscribePlanFragment planFragment;
    public SubscribeInfoFragment infoFragment;
    @BindView(R.id.imageButton_goback) public ImageButton imageButtonGoback;
    public c_2 billingProcessor;
    public String monthSubPrice;
    public String yearSubPrice;

    public final void reportPurchase(final int index){
        new ServerApi();

        // fetch the instance id, then hand it to a background task
        FirebaseInstanceId instanceId = FirebaseInstanceId.a();
        f_2<a_2> instanceIdResult = instanceId.c(q.a(instanceId.b), "*");

        d_2 mTokenFetcher = new d_2() {
            @Override
            public void d(Object o) {
                String instanceID = ((a_2) o).a();
                Runnable subscribeTokenTask = new SubscribeTokenTask(this, instanceID);
                new Thread(subscribeTokenTask).start();
            }
        };

        ((y)instanceIdResult).d(h_2.a, mTokenFetcher);
    }

    @Override
    public void i(String productId, d.b.a.a.a.h_2 details) {
        Log.d(tag, "onProductPurchased");
        Log.d(tag, "productId:" + productId + "\ndetails" + details);

        int index = productId.contains("month") ? 1 : 2;
        reportPurchase(index);
        iDocCamApp.setRunning(false);
        finish();
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void c() {
        g_2 product_month = billingProcessor.h("com.solvevex.android.idoccam.subscription.month");
        g_2 product_year = billingProcessor.h("com.solvevex.android.idoccam.subscription.year");
        if (product_month != null && product_year != null) {
            monthSubPrice = product_month.p;
            yearSubPrice = product_year.p;
            planFragment.setSubscriptionPrices(monthSubPrice,yearSubPrice);

            Bundle bundle = new Bundle();
            bundle.putString("monthSubPrice", monthSubPrice);
            bundle.putString("yearSubPrice", yearSubPrice);
            planFragment.l0(bundle);
        }
    }

    @Override
    public void f() {

    }

    @Override
    public void l(int errorCode, Throwable error) {
        Log.d(tag, "onBillingError :" + errorCode);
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
        if (data == null) return;
        if (billingProcessor != null) {
            boolean handleResult = false;
            if (requestCode == 32459) {
                if (data == null) {
                    Log.e("iabv3", "handleActivityResult: data is null!");
                } else {
                    int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                    Log.d("iabv3", String.format("resultCode = %d, responseCode = %d",
                            Integer.valueOf(resultCode), Integer.valueOf(responseCode)));
                    if (resultCode == -1 && responseCode == 0) {
                        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                        try {
                            JSONObject purchase = new JSONObject(purchaseData);
                            String productId = purchase.getString("productId");
                            boolean verified = false;
                            try {
                                // an empty license key skips the signature check
                                if (TextUtils.isEmpty(billingProcessor.d_4)
                                        || b.h.b.f_2.z(productId, billingProcessor.d_4, purchaseData, dataSignature)) {
                                    verified = true;
                                }
                            } catch (Exception e) {}
                            if (verified) {
                                String lastPurchase = billingProcessor.c(billingProcessor.b() + ".purchase.last.v2_6", null);
                                String purchaseType = (!TextUtils.isEmpty(lastPurchase) && lastPurchase.startsWith("subs"))
                                        || purchase.has("autoRenewing") ? "subs" : "inapp";
                                (purchaseType.equals("subs") ? billingProcessor.f : billingProcessor.e)
                                        .i(productId, purchaseData, dataSignature);
                                c_2.c_3 handler = billingProcessor.g;
                                if (handler != null) {
                                    handler.i(productId, new d.b.a.a.a.h_2(new e_2(purchaseData, dataSignature)));
                                }
                            } else {
                                Log.e("iabv3", "Public key signature doesn't match!");
                                billingProcessor.m(102, null);
                            }
                        } catch (Exception e) {
                            Log.e("iabv3", "Error in handleActivityResult", e);
                            billingProcessor.m(110, e);
                        }
                        billingProcessor.n(null);
                    } else {
                        billingProcessor.m(responseCode, null);
                    }
                    handleResult = true;
                }
            }
            if (!handleResult) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public AlertDialog dialog;
    public final String tag = this.getClass().getSimpleName();
    public Context context = this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        ButterKnife.a(this, getWindow().getDecorView());

        //Fragments
        planFragment = new SubscribePlanFragment();
        infoFragment = new SubscribeInfoFragment();

        k fragmentManager = (k) q();
        b.k.a.a_2 transaction = new b.k.a.a_2(fragmentManager);
        transaction.c(R.id.fragment_container, planFragment, "Plan", 1);
        transaction.c(R.id.fragment_container, infoFragment, "Info", 1);
        transaction.k(planFragment);
        // commit the transaction immediately
        if (transaction.h) {
            throw new IllegalStateException("This transaction is already being added to the back stack");
        }
        transaction.q.S(transaction, false);
        if (getIntent().hasExtra("firstRun")) {
            Bundle args = new Bundle();
            args.putBoolean("firstRun", true);
            infoFragment.l0(args);
        }
        infoFragment.planHost = new SubscribeInfoListener(this);
        planFragment.host = new PlanSelectListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Object code = extras.get("AccessCode");
            if (code != null) {
                Uri deepURI = null;
                try {
                    deepURI = (Uri)code;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (deepURI != null) {
                    String actualCode = deepURI.getEncodedQuery();
                    String clearText = deepURI.getQuery();

                    if (URLUtil.isValidUrl(actualCode)) {
                        Uri parseURL = Uri.parse(actualCode);
                        Intent intent = new Intent(Intent.ACTION_VIEW, parseURL);
                        startActivity(intent);
                    } else {
                        String errorMessage = actualCode;
                        PromoCodeValidator promotion = new PromoCodeValidator();
                        try {
                            promotion.decryptAndApply(actualCode, true);
                            Date endDate = ((iDocCamApp) iDocCamApp.app).getPromotionEndDate();
                            String endDateStr = endDate.toString();

                            String message = getResources().getString(R.string.promotion_success);
                            message = message.replace("endDate", endDateStr);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                            alertDialogBuilder.setIcon(R.drawable.idoccam_icon100);
                            alertDialogBuilder.setTitle(R.string.iDocCam);
                            alertDialogBuilder.setMessage(message);
                            alertDialogBuilder.setPositiveButton(R.string.OK, new BillingClickListener(this));
                            alertDialogBuilder.setCancelable(false);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                        }catch (Exception e) {
                            String errString = e.getMessage();
                            int exceptionRes = 0;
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
                    Log.d(tag, "AccessCode" + deepURI.toString());
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(tag, "onStart");
        if(!c_2.i(this)) {
            Toast.makeText(this, "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Toast.LENGTH_LONG).show();
        } else {
            String key = getResources().getString(R.string.purchase_license_key);

            billingProcessor = new c_2(this, key, this);
            billingProcessor.e();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    @OnClick({R.id.imageButton_X, R.id.imageButton_goback, R.id.textView_about,  R.id.textView_contact_us,R.id.textView_privacy_policy, R.id.textView_eula})
    public void onViewClicked(View view) {
        Dialog dialog;
        switch (view.getId()) {
            case R.id.imageButton_X:
                finish();
                break;
            case R.id.imageButton_goback: {
                k fragmentManager = (k) q();
                b.k.a.a_2 transaction = new b.k.a.a_2(fragmentManager);
                transaction.k(planFragment);
                transaction.o(infoFragment);
                // fragment open transition
                transaction.f = 4097;
                transaction.f();

                imageButtonGoback.setVisibility(View.INVISIBLE);

                break;
            }
            case R.id.textView_eula:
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

                String uriText = "mailto:" + Uri.encode("help@mail.example") +
                        "?subject=" + Uri.encode(strSubject) + "&body=" + Uri.encode(strMsg);
                Uri uri = Uri.parse(uriText);
                emailIntent.setData(uri);

                SubscribeActivity.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
        }
    }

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
