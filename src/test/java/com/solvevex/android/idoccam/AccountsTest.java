/*
 * Robolectric tests for the paid and free editions, where iDocCamApp.isRunning() true stands for
 * the free edition. The launcher BillingActivity finishes at once and routes to SubscribeActivity
 * or MainActivity from the stored promotion end date, forwarding any access-code URI.
 * SubscribeActivity switches between its info and plan pages, and onProductPurchased turns the app
 * paid and opens the main screen. Other tests walk the main screen's upgrade and logo buttons, the
 * about screen's links and EULA dialog, and push messages through FCMService.
 */
package com.solvevex.android.idoccam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.messaging.RemoteMessage;
import com.solvevex.android.idoccam.Dialog.EULADialog;
import com.solvevex.android.idoccam.FCM.FCMService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The monthly subscription's product id, used both inside the purchase data and for the
     * isSubscribed check.
     */
    private static final String MONTH = "com.solvevex.android.idoccam.subscription.month";

    @Before
    public void freeEdition() throws Exception {
        // Every test starts in the free edition, with ButterKnife's static debounce flag reset so
        // its first click is not ignored.
        iDocCamApp.setRunning(true);
        Clicks.enable();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the launcher and returns the intent it started. */
    private static Intent launch(Intent intent) {
        // setup() drives the activity through create, start and resume, by the end of which the
        // launcher has chosen a screen and finished itself.
        Activity launcher = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static SubscribeActivity subscribe(Intent intent) {
        return Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
    }

    private static void promotionEnds(long fromNowMillis) {
        // The end date is now plus the offset, in this pattern and the default locale; 86400000 ms
        // puts it a day ahead and -86400000 a day behind.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + fromNowMillis));
        // commit() writes synchronously, so the launcher built right after sees the new date.
        app().getSharedPreferences("iDocCam_Promotion", Context.MODE_PRIVATE).edit().putString("endDate", date).commit();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when the activity started nothing, which tests use to assert that no screen opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freeLaunchShowsInfoPageAndTryForFreeOpensMain() {
        // With no promotion stored, the free edition goes to the subscribe screen.
        Intent next = launch(null);
        assertTrue(iDocCamApp.isRunning());
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
        SubscribeActivity activity = subscribe(next);
        // The subscribe screen opens on the info page: plan page hidden, two tabs with the first
        // selected, backed by two pages.
        assertTrue(activity.planFragment.isHidden());
        assertEquals(2, activity.infoFragment.tableLayout.getTabCount());
        assertEquals(0, activity.infoFragment.tableLayout.getSelectedTabPosition());
        assertEquals(2, activity.infoFragment.viewpager.getAdapter().getCount());
        // Trying for free opens the main screen and closes the subscribe screen.
        click(activity.infoFragment.buttonTryForFree);
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promotionDateDecidesTheEdition() {
        promotionEnds(86400000L);
        // A promotion ending tomorrow opens the main screen directly and clears the free flag; one
        // that ended yesterday sends the launch back to subscribing and sets the flag again.
        assertEquals(MainActivity.class.getName(), launch(null).getComponent().getClassName());
        assertFalse(iDocCamApp.isRunning());

        promotionEnds(-86400000L);
        assertEquals(SubscribeActivity.class.getName(), launch(null).getComponent().getClassName());
        assertTrue(iDocCamApp.isRunning());
    }

    @Test
    public void plansWithoutBillingStayFreeAndRestoreFails() {
        SubscribeActivity activity = subscribe(null);
        // No billing service is bound under Robolectric here, so the screen reports it with a
        // toast as soon as it is set up.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("In-app billing service is unavailable"));
        // Subscribe now swaps the info page for the plan page and shows the back button.
        click(activity.infoFragment.buttonSubscribeNow);
        assertTrue(activity.infoFragment.isHidden());
        assertFalse(activity.planFragment.isHidden());
        assertEquals(View.VISIBLE, activity.imageButtonGoback.getVisibility());

        // Confirming a plan without billing leaves the edition free and opens nothing.
        click(activity.planFragment.radioMonthPlan.buttonConfirm);
        assertTrue(iDocCamApp.isRunning());
        assertNull(started(activity));

        // The restore radio must be selected before its own confirm button is clicked; without
        // billing the restore fails with the restore_failed toast.
        click(activity.planFragment.radioRestorePurchase);
        click(activity.planFragment.radioRestorePurchase.buttonConfirm);
        assertEquals(activity.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(iDocCamApp.isRunning());
    }

    @Test
    public void purchaseWithBadSignatureStaysFreeAndVerifiedPurchaseTurnsPaid() {
        // a store that answers the bind intent, so that the billing library is created
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new ServiceInfo();
        store.serviceInfo.packageName = "com.android.vending";
        store.serviceInfo.name = "InAppBillingService";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), store);
        SubscribeActivity activity = subscribe(null);
        assertNotNull(activity.billingProcessor);
        click(activity.infoFragment.buttonSubscribeNow);
        click(activity.planFragment.radioMonthPlan.buttonConfirm);

        // Purchase data naming the monthly product, with a token and autoRenewing set.
        String data = "{\"productId\":\"" + MONTH + "\",\"purchaseToken\":\"t\",\"autoRenewing\":true}";
        String signature = Base64.encodeToString(new byte[256], Base64.NO_WRAP);
        // A successful-looking result, response code 0 with the data and a signature, delivered
        // straight to onActivityResult.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
        activity.onActivityResult(32459, Activity.RESULT_OK, result);
        // The purchase is refused with the billing error toast: the app stays free, no
        // subscription is recorded and no screen opens.
        assertEquals("onBillingError : 102", ShadowToast.getTextOfLatestToast());
        assertTrue(iDocCamApp.isRunning());
        assertFalse(activity.billingProcessor.isSubscribed(MONTH));
        assertNull(started(activity));

        // what the library calls once a purchase's signature is verified
        activity.onProductPurchased(MONTH, new TransactionDetails(new PurchaseInfo(data, signature)));
        assertFalse(iDocCamApp.isRunning());
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accessCodeIsRefusedAndUrlQueryOpensUrl() {
        // The query of the view URI is the access code, and the launcher passes the whole URI on
        // as the "AccessCode" extra.
        Uri code = Uri.parse("idoccam://x?X2Y4Z6");
        Intent next = launch(new Intent(Intent.ACTION_VIEW, code));
        assertEquals(code, next.getParcelableExtra("AccessCode"));
        SubscribeActivity activity = subscribe(next);
        // The code is refused with the promotion_invalid_failed dialog, the edition stays free and
        // no promotion preferences are written.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.promotion_invalid_failed), shadowOf(dialog).getMessage().toString());
        assertTrue(iDocCamApp.isRunning());
        assertTrue(app().getSharedPreferences("iDocCam_Promotion", Context.MODE_PRIVATE).getAll().isEmpty());

        // An AccessCode whose query is an https URL is not treated as a code: the screen opens
        // that URL with ACTION_VIEW.
        activity = subscribe(new Intent().putExtra("AccessCode", Uri.parse("idoccam://x?https://www.example.com/offer")));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/offer", view.getDataString());
    }

    @Test
    public void mainScreenUpgradeButtonAndLogo() {
        // Both connect-access flags are turned off before MainActivity is built, the same setup
        // ControlsTest uses.
        app().getSharedPreferences("iDocCam_Connect_Access", 0).edit().putBoolean("locally", false).putBoolean("world", false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The upgrade button shows in the free edition set before each test and opens the
        // subscribe screen; the logo button opens the about screen.
        assertEquals(View.VISIBLE, main.buttonUpgradeNow.getVisibility());
        click(main.buttonUpgradeNow);
        assertEquals(SubscribeActivity.class.getName(), started(main));
        click(main.findViewById(R.id.imageButton_solvevex));
        assertEquals(SOLVEVEXAboutActivity.class.getName(), started(main));
        // The main activity is taken down through its lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aboutLinksAndTerms() {
        SubscribeActivity subscribe = subscribe(null);
        click(subscribe.findViewById(R.id.textView_about));
        Intent about = shadowOf(subscribe).getNextStartedActivity();
        SOLVEVEXAboutActivity activity = Robolectric.buildActivity(SOLVEVEXAboutActivity.class, about).setup().get();
        // The pro image stays invisible on the about screen in the free edition.
        assertEquals(View.INVISIBLE, activity.imageViewIdoccampro.getVisibility());

        int[] links = {R.id.imagebutton_website, R.id.imagebutton_twitter, R.id.imagebutton_youtube, R.id.imagebutton_blog};
        // Each of the four link buttons must start an ACTION_VIEW intent with an https address.
        for (int id : links) {
            click(activity.findViewById(id));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().startsWith("https://"));
        }
        click(activity.findViewById(R.id.imagebutton_rate));
        // Rating opens the market details page for this app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity.findViewById(R.id.textView_contact_us));
        // Contact us starts an intent that carries the mail intent under EXTRA_INTENT, as a
        // chooser does, and the inner intent uses the mailto scheme.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());

        click(activity.findViewById(R.id.textView_eula));
        // The EULA dialog first loads the agreement, the term select button switches it to the
        // privacy page, and Done dismisses it; the privacy policy link opens a new dialog straight
        // on the privacy page.
        EULADialog eula = (EULADialog) ShadowDialog.getLatestDialog();
        assertEquals(eula.agreementUrl, shadowOf(eula.webViewTerm).getLastLoadedUrl());
        click(eula.buttonTermSelect);
        assertEquals(eula.privacyUrl, shadowOf(eula.webViewTerm).getLastLoadedUrl());
        click(eula.buttonDone);
        assertFalse(eula.isShowing());
        click(activity.findViewById(R.id.textView_privacy_policy));
        eula = (EULADialog) ShadowDialog.getLatestDialog();
        assertEquals(eula.privacyUrl, shadowOf(eula.webViewTerm).getLastLoadedUrl());

        // The X button closes the about screen.
        click(activity.findViewById(R.id.imageButton_X));
        assertTrue(activity.isFinishing());
    }

    private static RemoteMessage push(String app) {
        // The message data uses pinpoint keys: a JSON body whose app field the service checks,
        // plus a title and body for the notification.
        Bundle data = new Bundle();
        data.putString("pinpoint.jsonBody", "{\"app\":\"" + app + "\"}");
        data.putString("pinpoint.notification.title", "News");
        data.putString("pinpoint.notification.body", "A new version");
        return new RemoteMessage(data);
    }

    @Test
    public void pushForThisAppPostsNotificationOpeningMain() {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Pushes for app "2" and for a non-numeric app post nothing; app "1" then posts a
        // notification titled from the push whose content intent opens the main screen.
        service.onMessageReceived(push("2"));
        service.onMessageReceived(push("beta")); // no number: dropped
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(push("1"));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("News", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}
