/*
 * Drives the settings screen under Robolectric by clicking SettingActivity's buttons by id, then
 * checks the shown fragments, the stored preferences and the app's accessors. The helpers build on
 * each other. click performs a click and then drains the main looper, so posted work has run
 * before the next assert. openDevices seeds two paired devices and opens their popover, which
 * findPopover locates by walking the view tree. row lays out the popover's list so its view
 * holders exist, and answerDialog fills in and confirms the latest AlertDialog. The security test
 * also starts the app's HTTP handler and probes it with Basic auth to check that the saved account
 * is enforced.
 */
package com.solvevex.android.idoccam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.responder.HttpRequestHandler;

import com.solvevex.android.idoccam.Dialog.AutoScreenOffDialog.ScreenOffTime;
import com.solvevex.android.idoccam.PopoverView.PairedDevicePopoverView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs before each test, ahead of any activity being built.
     */
    @Before
    public void enableClicks() throws Exception {
        Clicks.enable();
    }

    private static SettingActivity open() {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist when it is returned.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper (fragment changes, dialogs), so
        // callers can assert right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static iDocCamApp app() {
        // Relies on the static appContext having been set when the activity started; the cast
        // assumes the app class is iDocCamApp.
        return (iDocCamApp) iDocCamApp.appContext;
    }

    private static PairedDevicePopoverView findPopover(View view) {
        // Depth-first search: the popover is added somewhere under the decor view, and the first
        // match is returned, or null if none is found.
        if (view instanceof PairedDevicePopoverView) return (PairedDevicePopoverView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PairedDevicePopoverView found = findPopover(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(PairedDevicePopoverView popover, int position) {
        RecyclerView list = popover.recyclerViewPairedDevice;
        // A RecyclerView binds no holders until it is measured and laid out, so without this pass
        // findViewHolderForAdapterPosition would return null and .itemView would throw; 800x800 px
        // is enough for the two rows used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void answerDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null text is for confirm-only dialogs such as the delete prompt; otherwise the
        // dialog's custom view is taken to be the EditText to fill in.
        if (text != null) ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PairedDevicePopoverView openDevices(SettingActivity activity) {
        ArrayList<iDocCamApp.PairedDevice> devices = new ArrayList<>();
        devices.add(new iDocCamApp.PairedDevice("u0", "Phone", "Android 14", "iDocCam"));
        devices.add(new iDocCamApp.PairedDevice("u1", "Tablet", "iOS 17", "iDocCam"));
        // Saved before the click so the popover reads them: position 0 is u0 "Phone", position 1
        // is u1 "Tablet".
        iDocCamApp.savePairedDevices(devices);
        click(activity.getWindow().getDecorView(), R.id.imageButton_devices_list);
        return findPopover(activity.getWindow().getDecorView());
    }

    private static int get(int port, String credentials) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/private.fcgi?%7B%7D").openConnection();
        if (credentials != null) {
            // "user:password" is sent as UTF-8 Base64 with NO_WRAP, so the header value holds no
            // line break; with null credentials no header is sent.
            c.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
        }
        // A 401 reply comes back as a code here rather than as a thrown exception.
        return c.getResponseCode();
    }

    @Test
    public void eachTabShowsItsFragmentAndXCloses() {
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = controller.get();
        View root = a.getWindow().getDecorView();
        // The connection tab is the one shown on start; each tab button then shows its own
        // fragment and hides the one shown before.
        assertFalse(a.connectionSettingFragment.isHidden());
        assertTrue(a.securitySettingFragment.isHidden());
        click(root, R.id.button_security_setting);
        assertTrue(a.connectionSettingFragment.isHidden());
        assertFalse(a.securitySettingFragment.isHidden());
        assertTrue(a.autoScreenOffFragment.isHidden());
        click(root, R.id.button_auto_screen_off);
        assertTrue(a.securitySettingFragment.isHidden());
        assertFalse(a.autoScreenOffFragment.isHidden());
        click(root, R.id.button_connect_setting);
        assertFalse(a.connectionSettingFragment.isHidden());
        assertTrue(a.autoScreenOffFragment.isHidden());
        // recreated (rotated) on another tab: one copy of each tab, the first one shown
        click(root, R.id.button_security_setting);
        // Recreation is done while the security tab is shown. Exactly 3 fragments must exist
        // afterwards (restored ones, not a second set), and the connection tab is shown again
        // rather than the last one.
        a = controller.recreate().get();
        assertEquals(3, a.getSupportFragmentManager().getFragments().size());
        assertTrue(!a.connectionSettingFragment.isHidden() && a.securitySettingFragment.isHidden());
        click(a.getWindow().getDecorView(), R.id.imageButton_X);
        // The X button finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void connectionFlagsAreStoredAndDevicesListOpens() {
        SettingActivity a = open();
        View root = a.getWindow().getDecorView();
        // Both access flags start out true, and each button toggles its own flag: two clicks turn
        // both off, and a second click on "locally" turns local access back on.
        assertTrue(iDocCamApp.isWorldAccessAllowed() && iDocCamApp.isLocalAccessAllowed());
        click(root, R.id.button_connect_world);
        click(root, R.id.button_connect_locally);
        assertFalse(iDocCamApp.isWorldAccessAllowed());
        assertFalse(iDocCamApp.isLocalAccessAllowed());
        click(root, R.id.button_connect_locally);
        assertTrue(iDocCamApp.isLocalAccessAllowed());

        PairedDevicePopoverView popover = openDevices(a);
        assertNotNull(popover);
        // The adapter holds one row per saved device, and row 1 binds the second device's title
        // and OS.
        assertEquals(2, popover.recyclerViewPairedDevice.getAdapter().getItemCount());
        assertEquals("Tablet", ((TextView) row(popover, 1).findViewById(R.id.textView_pair_title)).getText().toString());
        assertEquals("iOS 17", ((TextView) row(popover, 1).findViewById(R.id.textView_pair_os)).getText().toString());
    }

    @Test
    public void pairedDevicesRenameDeleteAndPolicy() {
        SettingActivity a = open();
        PairedDevicePopoverView popover = openDevices(a);
        // Renames the Tablet to "Desk" through the dialog's text, then deletes row 0 (Phone) with
        // a confirm-only dialog, leaving the renamed device as the only row, at position 0.
        click(row(popover, 1), R.id.imageButton_rename);
        answerDialog("Desk");
        click(row(popover, 0), R.id.imageButton_delete);
        answerDialog(null);
        assertEquals(1, popover.recyclerViewPairedDevice.getAdapter().getItemCount());
        assertEquals("Desk", ((TextView) row(popover, 0).findViewById(R.id.textView_pair_title)).getText().toString());

        // The pairing policy is stored as Response_Type in its own preferences file: automatic
        // gives 1 and never gives 2. Only the chosen button's check mark is selected.
        click(popover, R.id.radiobutton_automatic);
        assertEquals(1, a.getSharedPreferences("iDocCam_Pair_Response_type", 0).getInt("Response_Type", 0));
        assertTrue(popover.radiobuttonAutomatic.imageViewCheckV.isSelected());
        assertFalse(popover.radiobuttonAsk.imageViewCheckV.isSelected());
        click(popover, R.id.radiobutton_never);
        assertEquals(2, a.getSharedPreferences("iDocCam_Pair_Response_type", 0).getInt("Response_Type", 0));

        // Going back detaches the popover. The saved list shows that both the rename and the
        // delete persisted, and that the device kept its uuid u1.
        click(popover, R.id.imageButton_goback);
        assertEquals(null, popover.getParent());
        ArrayList<iDocCamApp.PairedDevice> saved = iDocCamApp.getPairedDevices();
        assertEquals(1, saved.size());
        assertEquals("Desk", saved.get(0).title);
        assertEquals("u1", saved.get(0).uuid);
    }

    @Test
    public void securityAccountIsSavedAndRequiredByPrivateApi() throws Exception {
        SettingActivity a = open();
        View root = a.getWindow().getDecorView();
        click(root, R.id.button_security_setting);
        EditText account = root.findViewById(R.id.account);
        EditText password = root.findViewById(R.id.password);
        account.setText("abc");
        password.setText("secret");
        // "abc" is refused: the field gets an error and the stored account stays "admin". "user1"
        // is then accepted, together with the password.
        click(root, R.id.button_confirm);
        assertNotNull(account.getError());
        assertEquals("admin", app().getCredentials().first);

        account.setText("user1");
        click(root, R.id.button_confirm);
        assertEquals("user1", app().getCredentials().first);
        assertEquals("secret", app().getCredentials().second);

        // Port 0 lets the handler pick a free port, which is read back with getListeningPort. Both
        // no credentials and the old admin:admin get 401, while the new account gets through.
        // stop() in finally frees the port even when an assert fails.
        HttpRequestHandler server = new HttpRequestHandler(a, 0);
        server.start();
        try {
            int port = server.getListeningPort();
            assertEquals(401, get(port, null));
            assertEquals(401, get(port, "admin:admin"));
            assertNotEquals(401, get(port, "user1:secret"));
        } finally {
            server.stop();
        }

        // Reset puts the account back to admin/admin.
        click(root, R.id.button_reset_account);
        assertEquals("admin", app().getCredentials().first);
        assertEquals("admin", app().getCredentials().second);
    }

    @Test
    public void autoScreenOffChoiceIsStored() {
        SettingActivity a = open();
        View root = a.getWindow().getDecorView();
        click(root, R.id.button_auto_screen_off);
        // NEVER is the starting choice. Picking 1 min stores MIN1 and selects its radio button,
        // and picking never deselects it again.
        assertEquals(ScreenOffTime.NEVER, app().getAutoScreenOffTime());
        click(root, R.id.radioButton_1min);
        assertEquals(ScreenOffTime.MIN1, app().getAutoScreenOffTime());
        assertTrue(a.autoScreenOffFragment.radioButton1min.isSelected());
        click(root, R.id.radioButton_never);
        assertEquals(ScreenOffTime.NEVER, app().getAutoScreenOffTime());
        assertFalse(a.autoScreenOffFragment.radioButton1min.isSelected());
    }
}
