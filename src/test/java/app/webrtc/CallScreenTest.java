/*
 * Starts MainActivity against two local SignalRelay servers, a plain one and a TLS one, with world
 * access on and camera and audio permissions granted. Their addresses are written into
 * SignalChannel's preferences, and setUp waits for the camera to log in on the TLS relay. Tests
 * then switch to the plain relay with the server button, log a WebRtcTest.Viewer in there and send
 * offers. They check the call dialog's reject code and answer, the switch to WEBRTC_MODE, replies
 * to data channel commands, and the logout and close sent when the activity stops. Waits go
 * through WebRtcTest.waitFor polling, so each step waits on asynchronous relay, peer and UI work
 * rather than sleeping a fixed time.
 */
package app.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.solvevex.android.idoccam.Clicks;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.host.SignalRelay;
import com.solvevex.android.idoccam.host.webrtc.ShadowDataChannel;
import com.solvevex.android.idoccam.host.webrtc.ShadowMediaStreamTrack;
import com.solvevex.android.idoccam.host.webrtc.ShadowPeerConnection;
import com.solvevex.android.idoccam.host.webrtc.ShadowPeerConnectionFactory;
import com.solvevex.android.idoccam.host.webrtc.ShadowRtpSender;
import com.solvevex.android.idoccam.iDocCamApp;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** The call jobs that go through MainActivity: world access login, the server button, the call dialog, data channel commands, onStop. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.webrtc", shadows = {ShadowPeerConnectionFactory.class, ShadowPeerConnectionFactory.ShadowBuilder.class,
        ShadowPeerConnection.class, ShadowDataChannel.class, ShadowRtpSender.class, ShadowMediaStreamTrack.class})
public class CallScreenTest {
    // Handed to WebRtcTest.recording when the plain relay is built; the stop test reads from it
    // what reached that relay.
    final BlockingQueue<String> relayed = new LinkedBlockingQueue<>();
    SignalRelay plain, tls;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        plain = WebRtcTest.recording(relayed, false);
        // Port 0 lets the relay take a free port, and getPort reads it back for the URLs below.
        tls = SignalRelay.start(0, true);
        Application app = RuntimeEnvironment.getApplication();
        // Written before the activity is built so that it connects to these local relays; commit()
        // writes synchronously, so the values are stored before setup() runs.
        app.getSharedPreferences(SignalChannel.PREFERENCES_NAME, 0).edit()
                .putString(SignalChannel.WS_URL, "ws://127.0.0.1:" + plain.getPort())
                .putString(SignalChannel.WSS_URL, "wss://127.0.0.1:" + tls.getPort()).commit();
        // Selects world access and turns local access off, the path in which the camera logs in on
        // a relay.
        app.getSharedPreferences("iDocCam_Connect_Access", 0).edit().putBoolean("locally", false).putBoolean("world", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The camera grant is delivered directly with request code 100, as if the user had
        // answered the permission request.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // the default transport is wss
        loggedIn(tls);
    }

    @After
    public void tearDown() throws Exception {
        // The controller is null when a test has already destroyed the activity itself.
        if (controller != null) controller.pause().stop().destroy();
        WebRtcTest.drain();
        plain.stop();
        tls.stop();
    }

    // Waits until the relay lists this device's uuid among its logged-in users.
    static void loggedIn(final SignalRelay relay) throws Exception {
        WebRtcTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return relay.users.containsKey(iDocCamApp.getUuid());
            }
        });
    }

    /** A viewer logged in on the plain relay, the camera switched to it by the server button. */
    WebRtcTest.Viewer plainViewer() throws Exception {
        // Switches the transport from wss to plain; the camera must log in there before the viewer
        // can reach it.
        activity.findViewById(R.id.button_change_server).performClick();
        loggedIn(plain);
        WebRtcTest.Viewer viewer = new WebRtcTest.Viewer(plain.getPort());
        viewer.connectBlocking();
        // Logs in as WebRtcTest.VIEWER and waits for the login response before returning.
        viewer.send("login", new JSONObject().put("username", WebRtcTest.VIEWER).put("password", "password"));
        viewer.next("response");
        return viewer;
    }

    @Test
    public void askPolicyDialogDeclinesWith4AndAccepts() throws Exception {
        WebRtcTest.pair(0);
        WebRtcTest.Viewer viewer = plainViewer();

        // The first offer is declined in the dialog, which must send reject code 4; the second is
        // accepted and must get an answer naming the viewer as caller.
        WebRtcTest.offer(viewer, "admin:admin");
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("4", viewer.next("reject").getString("code"));

        WebRtcTest.offer(viewer, "admin:admin");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(WebRtcTest.VIEWER, viewer.next("answer").getString("caller"));
        // connected: the WebRTC mode, and the main screen shows the action button instead of the wheel
        WebRtcTest.sendCandidate(viewer);
        // Polled because the mode change and button swap follow the peer connection, not the click
        // itself.
        WebRtcTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return iDocCamApp.getMode() == iDocCamApp.WEBRTC_MODE
                        && activity.cameraCaptureFragment.imageButtonAction.getVisibility() == View.VISIBLE;
            }
        });
        viewer.closeBlocking();
    }

    @Test
    public void dataChannelCommandsAreAnswered() throws Exception {
        WebRtcTest.pair(1);
        WebRtcTest.Viewer viewer = plainViewer();
        WebRtcTest.offer(viewer, "admin:admin");
        viewer.next("answer");
        WebRtcTest.sendCandidate(viewer);
        // The manager's ready flag is awaited before its data channel is touched.
        final WebRTCManager manager = activity.webRtcManager;
        WebRtcTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return manager.ready;
            }
        });
        // The shadow keeps the channel's label and queues the messages sent on it, so replies can
        // be read from sent.
        ShadowDataChannel channel = Shadow.extract(manager.peerClient.dataChannel);
        assertEquals("viewer", channel.label);
        ShadowDataChannel.receive(manager.peerClient.dataChannel, "{\"info\":1}");
        // If no reply arrives in time, poll returns null and parsing it fails, so the test cannot
        // hang.
        JSONObject reply = new JSONObject(channel.sent.poll(10, TimeUnit.SECONDS));
        assertEquals(0, reply.getJSONObject("response").getInt("Status"));
        assertTrue(reply.getJSONObject("response").has("info"));

        ShadowDataChannel.receive(manager.peerClient.dataChannel, "{\"led\":1}");
        // the settings change is reported by itself, then answered
        JSONObject status = new JSONObject(channel.sent.poll(10, TimeUnit.SECONDS));
        assertEquals(1, status.getJSONObject("requested").getInt("key_status"));
        reply = new JSONObject(channel.sent.poll(10, TimeUnit.SECONDS));
        assertEquals(0, reply.getJSONObject("response").getInt("Status"));
        viewer.closeBlocking();
    }

    @Test
    public void serverButtonSwitchesToPlainTransportAndStoppingLogsOut() throws Exception {
        Button button = activity.findViewById(R.id.button_change_server);
        button.performClick();
        loggedIn(plain);
        assertEquals("8082", button.getText().toString());
        // The queue is cleared so that only what the stop produces is read below.
        relayed.clear();
        // Stopping the activity must send a logout first and then close the relay connection, in
        // that order.
        controller.pause().stop();
        assertEquals("logout", new JSONObject(relayed.poll(10, TimeUnit.SECONDS)).getString("type"));
        assertTrue(relayed.poll(10, TimeUnit.SECONDS).startsWith("close"));
        // The activity is destroyed here and the field nulled, so tearDown does not pause or stop
        // it a second time.
        controller.destroy();
        controller = null;
    }

    // Waits for the latest dialog to be showing, presses the given button, then idles the main
    // looper so the click's handlers run before the test goes on.
    static void click(final int which) throws Exception {
        WebRtcTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
