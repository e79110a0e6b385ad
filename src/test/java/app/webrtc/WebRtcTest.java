/*
 * Runs the camera's WebRTCManager against a SignalRelay on loopback, with a Viewer WebSocket
 * client playing the remote side and Robolectric shadows in place of the native WebRTC classes.
 * setUp starts the relay on a free port, points the app's signaling URL at it, connects the
 * manager and logs the viewer in. tearDown closes the peer client, waits for the WebRTC executor
 * and stops both ends. Tests pair the viewer through app preferences, send an offer, and read
 * answers, candidates and rejects off the viewer's queue, while waitFor idles the main looper so
 * posted work runs before each check.
 */
package app.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.solvevex.android.idoccam.host.SignalRelay;
import com.solvevex.android.idoccam.host.webrtc.ShadowDataChannel;
import com.solvevex.android.idoccam.host.webrtc.ShadowMediaStreamTrack;
import com.solvevex.android.idoccam.host.webrtc.ShadowPeerConnection;
import com.solvevex.android.idoccam.host.webrtc.ShadowPeerConnectionFactory;
import com.solvevex.android.idoccam.host.webrtc.ShadowRtpSender;
import com.solvevex.android.idoccam.iDocCamApp;

import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.majorkernelpanic.streaming.gl.GLTextureView;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.PeerConnection;

import app.responder.Responder;

import static org.robolectric.Shadows.shadowOf;

/** A viewer on the loopback relay calls the camera's WebRTCManager. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.webrtc", shadows = {ShadowPeerConnectionFactory.class, ShadowPeerConnectionFactory.ShadowBuilder.class,
        ShadowPeerConnection.class, ShadowDataChannel.class, ShadowRtpSender.class, ShadowMediaStreamTrack.class})
public class WebRtcTest {
    // The one identity used throughout: the viewer logs in with it, sends it as caller and sender,
    // and pair() stores it as the paired device, so offers from it can pass the pairing check.
    static final String VIEWER = "viewer-1";

    /** The viewer's side: a plain WebSocket client that keeps every message it gets. */
    static class Viewer extends WebSocketClient {
        /**
         * Filled on the WebSocket client's thread and drained by the test thread; unbounded, so
         * nothing is dropped while a test is not polling.
         */
        final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

        /**
         * The port is the relay's actual bound port, read back after the relay was started on port
         * 0.
         */
        Viewer(int port) throws Exception {
            super(new URI("ws://127.0.0.1:" + port));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            try {
                // A message that is not JSON throws here, on the client's thread, instead of
                // reaching the queue.
                received.add(new JSONObject(message));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /**
         * Wraps every outgoing message as {"type": type, "payload": payload}, the same envelope
         * next() unpacks on the way in.
         */
        void send(String type, JSONObject payload) throws Exception {
            send(new JSONObject().put("type", type).put("payload", payload).toString());
        }

        /** The next message of this type; responses of other commands are skipped. */
        JSONObject next(String type) throws Exception {
            // Messages of other types are consumed and lost, so a test must ask for types in the
            // order they arrive; ten seconds with nothing received makes poll() return null and
            // the assertion end the loop.
            for (JSONObject json = poll(); ; json = poll()) {
                assertNotNull("no " + type, json);
                if (json.getString("type").equals(type)) return json.getJSONObject("payload");
            }
        }

        JSONObject poll() throws InterruptedException {
            return received.poll(10, TimeUnit.SECONDS);
        }
    }

    SignalRelay plain;
    WebRTCManager manager;
    Viewer viewer;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the relay bind a free port, which getPort() then supplies to both the
        // stored URL and the viewer.
        plain = SignalRelay.start(0, false);
        // Written and committed before connect() posts its task, so the connect task can reach
        // this relay's port.
        iDocCamApp.appContext.getSharedPreferences(SignalChannel.PREFERENCES_NAME, 0).edit()
                .putString(SignalChannel.WS_URL, "ws://127.0.0.1:" + plain.getPort()).commit();
        manager = new WebRTCManager(null);
        manager.videoView = new GLTextureView(iDocCamApp.appContext, null);
        manager.videoView.setTextureSize(640, 480);
        manager.responder = Responder.instance;
        manager.signaling.plainConnection = true;
        // Finishing connect() first puts the camera's UUID in the relay's users before any offer
        // addresses it as callee.
        connect();
        viewer = new Viewer(plain.getPort());
        viewer.connectBlocking();
        // The login's "response" is awaited here so it is consumed and later next() calls see only
        // the messages the test itself caused.
        viewer.send("login", new JSONObject().put("username", VIEWER).put("password", "password"));
        viewer.next("response");
    }

    @After
    public void tearDown() throws Exception {
        // Null-checked because a test that never gets an answer may have no peer client to close.
        if (manager.peerClient != null) manager.peerClient.close();
        // Closing before drain() means the close work is queued on the executor before the empty
        // task that drain() waits for.
        drain();
        viewer.closeBlocking();
        plain.stop();
    }

    /** Waits for the WebRTC tasks, so none outlives the test's loopers. */
    static void drain() throws Exception {
        // The empty task only marks a point in the queue; get() blocks up to 10 seconds for it and
        // throws TimeoutException if it has not run by then.
        PeerConnectionClient.executor.submit(new Runnable() {
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);
    }

    /** A relay that also keeps each message it gets and each close. */
    static SignalRelay recording(final BlockingQueue<String> log, boolean tls) throws Exception {
        return new SignalRelay(0) {
            @Override
            public void onMessage(WebSocket conn, String message) {
                log.add(message);
                super.onMessage(conn, message);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                log.add("close " + code);
                super.onClose(conn, code, reason, remote);
            }
        }.listen(tls);
    }

    void connect() throws Exception {
        // The connect task runs on the signaling handler's thread, so the test polls the relay
        // until the camera's UUID shows up among its users.
        manager.signaling.handler.post(new ConnectToSignalServerTask(manager.signaling));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return plain.users.containsKey(iDocCamApp.getUuid());
            }
        });
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 seconds, so work
        // that background threads post to the main thread gets to run; the final call asserts, so
        // a timeout fails the test.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    // Every call replaces the paired list with the viewer alone and stores the response type, 1 or
    // 2, that decides how the camera screens the viewer's offers.
    static void pair(int responseType) {
        ArrayList<iDocCamApp.PairedDevice> devices = new ArrayList<>();
        devices.add(new iDocCamApp.PairedDevice(VIEWER, "Viewer $1", "Android", "iDocCam")); // a title shown as typed
        iDocCamApp.savePairedDevices(devices);
        iDocCamApp.appContext.getSharedPreferences("iDocCam_Pair_Response_type", Context.MODE_PRIVATE).edit()
                .putInt("Response_Type", responseType).commit();
    }

    static void offer(Viewer viewer, String account) throws Exception {
        // A minimal offer with a receive-only VP8 video section (mid 0) and a data channel section
        // (mid 1) bundled together; a=setup:actpass leaves the DTLS role to the answerer, which
        // answered() expects to take active.
        String sdp = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE 0 1\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:0\r\na=ice-ufrag:abcd\r\na=ice-pwd:0123456789abcdef0123456789\r\n"
                + "a=setup:actpass\r\na=recvonly\r\na=rtpmap:96 VP8/90000\r\n"
                + "m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:1\r\na=setup:actpass\r\n";
        // The account "user:password" is sent Base64-encoded with NO_WRAP, so no line break lands
        // inside the JSON string; "admin:admin", for example, becomes "YWRtaW46YWRtaW4=".
        viewer.send("offer", new JSONObject().put("caller", VIEWER).put("callee", iDocCamApp.getUuid())
                .put("authentication", Base64.encodeToString(account.getBytes(), Base64.NO_WRAP))
                .put("sdp", new JSONObject().put("type", "offer").put("sdp", sdp)));
    }

    static void sendCandidate(Viewer viewer) throws Exception {
        // A host candidate on loopback for the video section, mid "0" at index 0, matching the
        // offer's first m-line.
        viewer.send("candidate", new JSONObject().put("receiver", iDocCamApp.getUuid()).put("sender", VIEWER)
                .put("iceCandidate", new JSONObject().put("sdpMid", "0").put("sdpMLineIndex", 0)
                        .put("sdp", "candidate:2 1 udp 2122260223 127.0.0.1 40000 typ host")));
    }

    PeerConnection.Observer answered() throws Exception {
        // admin:admin passes under response type 1 but is rejected with code 3 under type 2, as
        // screensCalls shows, so callers of answered() pair(1) first.
        offer(viewer, "admin:admin");
        JSONObject answer = viewer.next("answer");
        assertEquals(VIEWER, answer.getString("caller"));
        assertTrue(answer.getJSONObject("sdp").getString("sdp").contains("a=setup:active"));
        // The camera's own candidate must follow its answer, and its sdpMid "0" ties it to the
        // video section.
        JSONObject candidate = viewer.next("candidate").getJSONObject("iceCandidate");
        assertEquals("0", candidate.getString("sdpMid"));
        sendCandidate(viewer);
        // ready is set by work running off the test thread, so it is polled with the looper idled
        // rather than read once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return manager.ready;
            }
        });
        // The shadow of the real PeerConnection holds the observer, which is returned so the test
        // can raise ICE state changes by hand.
        ShadowPeerConnection connection = Shadow.extract(manager.peerClient.peerConnection);
        return connection.observer;
    }

    @Test
    public void screensCalls() throws Exception {
        // Three offers, each failing a different check: with no paired devices the reject code is
        // "2"; paired under response type 1 with a wrong password it is "1"; paired under response
        // type 2 even the right account gets "3".
        iDocCamApp.savePairedDevices(new ArrayList<iDocCamApp.PairedDevice>());
        offer(viewer, "admin:admin");
        assertEquals("2", viewer.next("reject").getString("code"));
        pair(1);
        offer(viewer, "admin:wrong");
        assertEquals("1", viewer.next("reject").getString("code"));
        pair(2);
        offer(viewer, "admin:admin");
        assertEquals("3", viewer.next("reject").getString("code"));
    }

    @Test
    public void answersAndFollowsIceState() throws Exception {
        pair(1);
        // Once answered, the app mode is expected to turn to WEBRTC_MODE, and the first video
        // encoding's bitrate cap is checked.
        PeerConnection.Observer observer = answered();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return iDocCamApp.getMode() == iDocCamApp.WEBRTC_MODE;
            }
        });
        // 1000 kbps
        assertEquals((Integer) 1000000, manager.peerClient.videoSender.getParameters().encodings.get(0).maxBitrateBps);
        // The test raises DISCONNECTED itself, and the manager is expected to drop the app mode
        // back to 0.
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.DISCONNECTED);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return iDocCamApp.getMode() == 0;
            }
        });
    }

    @Test
    public void resizeRestartsCaptureAtTheNewSize() throws Exception {
        pair(1);
        answered();
        // Taken before the resize, so the wait below checks the texture helper of this same
        // capturer.
        final GlVideoCapturer capturer = (GlVideoCapturer) manager.peerClient.videoCapturer;
        manager.setCameraParams(1280, 720, 24);
        // stopped, then started again at the new size
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // All four must hold together: the peer client's capture width, capture running
                // again, the codec surface reattached to the view, and the texture helper's width,
                // read by reflection.
                return manager.peerClient.captureWidth == 1280 && !manager.peerClient.videoStopped
                        && manager.videoView.codecSurfaceAttached
                        && (Integer) ReflectionHelpers.getField(capturer.textureHelper, "textureWidth") == 1280;
            }
        });
    }
}
