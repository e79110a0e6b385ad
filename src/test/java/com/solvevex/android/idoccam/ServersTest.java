/*
 * Robolectric tests that start MainActivity with local connection on and talk to its servers over
 * real loopback sockets: the HTTP control API with its basic-auth path, pairing through a confirm
 * dialog, the DNS-SD registration, the MJPEG stream and RTSP. setUp creates the RTSP and MJPEG
 * services on free ports and registers their binders, so the activity's bindService gets these
 * instances. It then answers the permission request and polls until the capture session and the
 * MJPEG service connection exist. Replies come from server threads while the test idles the main
 * looper by hand, so any request that needs the UI has to come from another thread, as pair does.
 * leave takes everything down in device order; tearDown calls it unless a test already did.
 */
package com.solvevex.android.idoccam;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;

import com.solvevex.android.idoccam.Fragment.CameraCaptureFragment;
import com.solvevex.android.idoccam.iDocCamServer.MjpegServer.MJpegServerService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNsdManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

import app.camera.Camera2Controller;
import app.camera.CameraParameters;
import app.responder.Responder;
import app.web.capture.JpegFrameGrabber;
import net.majorkernelpanic.streaming.rtsp.RtspServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local servers as MainActivity starts them: HTTP control API, pairing, DNS-SD and MJPEG. */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * These are the same instances the activity gets through the binders, so tests can read their
     * ports and internals directly.
     */
    RtspServer rtsp;
    MJpegServerService mjpeg;
    /**
     * The control API's listening port, read once setUp has finished waiting.
     */
    int port;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Unlike MainActivityTest, local access is on here, so the activity starts its servers;
        // world access stays off.
        app.getSharedPreferences("iDocCam_Connect_Access", 0).edit().putBoolean("locally", true).putBoolean("world", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the services on free ports; bindService hands their binders to MainActivity as the system does
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("rtsp_port", "0").commit();
        rtsp = Robolectric.buildService(RtspServer.class).create().get();
        mjpeg = Robolectric.buildService(MJpegServerService.class).create().get();
        // Port 0 lets the system choose a free port, so runs never clash over a fixed one.
        mjpeg.port = 0;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, RtspServer.class),
                new ComponentName(app, RtspServer.class), rtsp.binder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MJpegServerService.class),
                new ComponentName(app, MJpegServerService.class), mjpeg.binder);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Camera2Controller camera = activity.surfaceFragment.cameraInfo.controller;
        // Waits up to 100 rounds of 20 ms for the capture session and the service connection both
        // to exist.
        for (int i = 0; i < 100 && (camera.captureSession == null || activity.mjpegServerService == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        port = activity.webServer.getListeningPort();
    }

    /** Leaves the app in a device's order: paused, then stopped and destroyed, then the services that onStop stopped
     * and unbound (with no onServiceDisconnected) are destroyed; what they posted then runs. */
    void leave() {
        // Robolectric would otherwise call onServiceDisconnected on unbind, which a device does
        // not do here.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        controller.pause();
        controller.stop().destroy();
        rtsp.onDestroy();
        mjpeg.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Some tests call leave themselves; a second call would pause an already destroyed
        // activity.
        if (!activity.isDestroyed()) leave();
        // The running flag is static and several tests set it to false, so it is put back before
        // the next test.
        iDocCamApp.setRunning(true);
    }

    /** GET on 127.0.0.1: {code, content type, body as Latin-1}. */
    String[] get(String path, String account) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setReadTimeout(10000); // a capture that never answers fails rather than hangs
        // NO_WRAP keeps the Base64 on one line, since a line break would split the header. For
        // example, "admin:admin" becomes a single encoded token.
        if (account != null) c.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(account.getBytes(), Base64.NO_WRAP));
        int code = c.getResponseCode();
        // Replies of 400 and above are read from the error stream, because HttpURLConnection's
        // input stream throws for them.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Latin-1 maps each byte to one char, so binary bodies such as JPEG come back unchanged
        // through getBytes("ISO-8859-1").
        for (int b; (b = in.read()) != -1; ) body.write(b);
        return new String[]{String.valueOf(code), c.getContentType(), body.toString("ISO-8859-1")};
    }

    JSONObject command(String json) throws Exception {
        // The whole JSON command is URL-encoded as the query string, and the reply body is parsed
        // as JSON.
        return new JSONObject(get("/?" + Uri.encode(json), null)[2]);
    }

    @Test
    public void httpApiAnswersInfoKeysCredentialsAndFreeCapture() throws Exception {
        // Status 0 marks success in these replies. The uuid must match the one the activity
        // registered for DNS-SD.
        JSONObject info = command("{\"info\":1}");
        assertEquals(0, info.getInt("Status"));
        assertEquals(activity.nsdRegistration.info.get("uuid"), info.getString("uuid"));
        assertTrue(info.get("h264_resolution_list") instanceof JSONArray);
        // no query: not the previous command again on the kept-alive connection
        assertEquals(5, new JSONObject(get("/", null)[2]).getInt("Status"));
        // Before the edition switch below, a zoom_level command answers 3 and a cut-off JSON
        // command answers 5.
        assertEquals(3, command("{\"zoom_level\":1}").getInt("Status"));
        assertEquals(5, command("{\"ev\":").getInt("Status"));
        // Joins the status of a JSON do_capture with the body of a bare do_capture: the first
        // gives 401, the second gives NoSupport.
        assertEquals("401 NoSupport", get("/?" + Uri.encode("{\"do_capture\":1}"), null)[0] + " " + get("/?do_capture", null)[2]);

        // The private path answers 401 without credentials and with a wrong password; only
        // admin:admin gets the normal reply.
        assertEquals("401", get("/private.fcgi?" + Uri.encode("{\"info\":1}"), null)[0]);
        assertEquals("401", get("/private.fcgi?" + Uri.encode("{\"info\":1}"), "admin:wrong")[0]);
        assertEquals(0, new JSONObject(get("/private.fcgi?" + Uri.encode("{\"info\":1}"), "admin:admin")[2]).getInt("Status"));

        // the paid edition applies camera keys
        iDocCamApp.setRunning(false);
        // An unknown codec value answers 4, while a valid ev is applied with status 0.
        assertEquals(4, command("{\"codec\":9}").getInt("Status"));
        assertEquals(0, command("{\"ev\":10}").getInt("Status"));
        Camera2Controller camera = activity.surfaceFragment.cameraInfo.controller;
        // The request sent 10 and the capture request holds 2, so the value is converted rather
        // than copied.
        assertEquals((Integer) 2, camera.currentRequest.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        assertEquals(0, command("{\"focus_auto\":0}").getInt("Status")); // manual focus
        // The focus mode changes on another thread; up to 100 checks 10 ms apart wait for it.
        for (int i = 0; i < 100 && camera.getFocusMode() != CameraParameters.FocusMode.enable; i++) Thread.sleep(10);
        assertEquals(0, command("{\"focus\":300}").getInt("Status"));
        // For focus 300 the expected distance is 0.2 + 9.8 / 300 * 150 = 0.2 + 4.9 = 5.1.
        assertEquals(0.2f + 9.8f / 300 * 150, camera.currentRequest.get(CaptureRequest.LENS_FOCUS_DISTANCE), 1e-4);
    }

    @Test
    public void paidCaptureAnswersJpegOfCaptureSize() throws Exception {
        iDocCamApp.setRunning(false);
        Camera2Controller camera = activity.surfaceFragment.cameraInfo.controller;
        // Two captures in a row must both succeed, so a capture has to leave the camera ready for
        // the next one.
        for (int shot = 0; shot < 2; shot++) {
            String[] reply = get("/?" + Uri.encode("{\"do_capture\":1}"), null);
            assertEquals("image/jpeg", reply[1]);
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(reply[2].getBytes("ISO-8859-1")));
            // The picture must have the first entry of the camera's supported sizes, written as
            // width x height.
            assertEquals(camera.getSupportedSizes().get(0), picture.getWidth() + "x" + picture.getHeight());
        }
        // the camera disconnected: the capture answers rather than waits
        camera.deviceStateCallback.onDisconnected(camera.cameraDevice);
        String[] reply = get("/?" + Uri.encode("{\"do_capture\":1}"), null);
        // The reply must be a 200 text/plain answer that arrives within the 10-second read
        // timeout.
        assertEquals("200 text/plain", reply[0] + " " + reply[1]);
    }

    /** Sends request_pair on a client thread, answers the pair dialog with the button, returns the reply. */
    JSONObject pair(final String uuid, int button) throws Exception {
        // A one-element array lets the Runnable store the reply; join makes the write visible to
        // the test thread.
        final JSONObject[] reply = new JSONObject[1];
        Thread client = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request blocks until the dialog is answered on the main thread, which
                    // only idles when the test thread idles it, hence the separate thread.
                    reply[0] = command("{\"request_pair\":{\"uuid\":\"" + uuid + "\",\"device_name\":\"Mac " + uuid
                            + "\",\"system_name\":\"macOS\",\"sw_name\":\"Viewer\"}}");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        client.start();
        AlertDialog dialog = null;
        // Polls about four seconds for a showing dialog whose message names this device, so an
        // older dialog is never taken.
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && latest.isShowing() && shadowOf(latest).getMessage().toString().contains("Mac " + uuid)) dialog = latest;
            Thread.sleep(20);
        }
        // If no such dialog appeared, dialog is still null here and the test fails.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits at most five seconds, so reply[0] can still be null if the server has not
        // answered.
        client.join(5000);
        return reply[0];
    }

    @Test
    public void pairingAcceptStoresDeviceDeclineAndQuotaRefuse() throws Exception {
        JSONObject accepted = pair("u1", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, accepted.getInt("Status"));
        JSONObject response = accepted.getJSONObject("response_pair");
        assertEquals(Responder.instance.localUuid, response.getString("uuid"));
        // The ack repeats both the original request and the server's response_pair.
        JSONObject ack = new JSONObject().put("ack_pair", new JSONObject()
                .put("request_pair", new JSONObject("{\"uuid\":\"u1\",\"device_name\":\"Mac u1\",\"system_name\":\"macOS\",\"sw_name\":\"Viewer\"}"))
                .put("response_pair", response));
        assertEquals(0, command(ack.toString()).getInt("Status"));
        // Only after the ack is the device stored, titled by its device_name.
        assertEquals("Mac u1", iDocCamApp.getPairedDevices().get(0).title);

        // Declining the dialog answers 6.
        assertEquals(6, pair("u$2", DialogInterface.BUTTON_NEGATIVE).getInt("Status"));

        ArrayList<iDocCamApp.PairedDevice> five = new ArrayList<>();
        for (int i = 0; i < 5; i++) five.add(new iDocCamApp.PairedDevice("d" + i, "D" + i, "macOS", "Viewer"));
        // With five devices already saved, even an accepted pairing answers 5.
        iDocCamApp.savePairedDevices(five);
        assertEquals(5, pair("u3", DialogInterface.BUTTON_POSITIVE).getInt("Status"));
    }

    @Test
    public void dnsSdAdvertisesPortsAndPaths() {
        NsdManager nsd = (NsdManager) activity.getSystemService(Context.NSD_SERVICE);
        ShadowNsdManager shadow = Shadow.extract(nsd);
        // The registration is looked up by the listener the activity registered with.
        NsdServiceInfo info = shadow.getRegisteredServiceInfo(activity.nsdRegistration.registrationListener);
        assertEquals("_solvevexIpCam._tcp", info.getServiceType());
        assertEquals("iDocCam_" + Build.MODEL, info.getServiceName());
        assertEquals(port, info.getPort());
        Map<String, byte[]> txt = info.getAttributes();
        assertEquals(String.valueOf(rtsp.port), new String(txt.get("h264_port")));
        // The TXT record advertises 8080 and the stream path, even though the MJPEG service here
        // listens on a free port.
        assertEquals("8080", new String(txt.get("mjpeg_port")));
        assertEquals("/?action=stream", new String(txt.get("mjpeg_path")));
        assertEquals(iDocCamApp.getUuid(), new String(txt.get("uuid")));
        assertTrue(txt.containsKey("remote_capabilities") && txt.containsKey("fw_version"));
        // No TXT key may carry ranges, resolutions, camera type or count, or start with
        // "capabilities". "remote_capabilities" passes because it starts with "remote". The key is
        // the failure message.
        for (String key : txt.keySet()) {
            assertFalse(key, key.contains("range") || key.contains("resolution") || key.startsWith("capabilities")
                    || key.contains("cam_type") || key.contains("camera_count"));
        }
    }

    static String line(DataInputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        // Reads one CRLF line byte by byte, dropping the carriage return.
        for (int c; (c = in.read()) != '\n'; ) if (c != '\r') line.append((char) c);
        return line.toString();
    }

    /** Idles the main looper until the stream mode is the given one and the main screen has followed it: its action
     * button shows in modes 1 and 2. */
    void awaitMode(int mode) throws Exception {
        View action = activity.cameraCaptureFragment.imageButtonAction;
        // Keeps idling while the mode differs or the button disagrees with it. For mode 2, that
        // means looping while the button is not visible; for mode 0, while it is.
        for (int i = 0; i < 250 && (iDocCamApp.getMode() != mode || (action.getVisibility() == View.VISIBLE) == (mode == 0)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(mode, iDocCamApp.getMode());
    }

    @Test
    public void mjpegViewerSetsModeGetsGrabberFramesAndActionKeyAndLeavingEndsMode() throws Exception {
        int mjpegPort = mjpeg.streamer.serverSocket.getLocalPort();
        Socket socket = new Socket("127.0.0.1", mjpegPort);
        // Asks for the stream path, the same one the DNS-SD record advertises.
        socket.getOutputStream().write("GET /?action=stream HTTP/1.1\r\n\r\n".getBytes());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        assertEquals("HTTP/1.0 200 OK", line(in));
        String header, type = null;
        while (!(header = line(in)).isEmpty()) if (header.startsWith("Content-Type")) type = header;
        assertTrue(type, type.startsWith("Content-Type: multipart/x-mixed-replace; boundary="));

        // the first viewer: mode 2, the action button instead of the wheel, the grabber on the GL preview
        awaitMode(2);
        CameraCaptureFragment capture = activity.cameraCaptureFragment;
        assertEquals(View.VISIBLE, capture.imageButtonAction.getVisibility());
        assertEquals(View.INVISIBLE, capture.wheelMenuViewLayout.getVisibility());
        JpegFrameGrabber grabber = mjpeg.frameGrabber;
        // The grabber must capture from the GL preview's codec surface at the preview size.
        assertTrue(grabber.capturing && activity.surfaceFragment.mGLTextureView.codecSurfaceAttached);
        assertEquals(activity.surfaceFragment.cameraInfo.controller.getPreviewSize(), grabber.width + "x" + grabber.height);
        // A six-byte frame that starts with FF D8 and ends with FF D9, enough for the streamer to
        // pass on.
        byte[] frame = {(byte) 0xff, (byte) 0xd8, 1, 2, (byte) 0xff, (byte) 0xd9};
        // The stream writer waits on jpegBuffer, so the bytes are set and waiters woken under its
        // lock.
        synchronized (grabber.jpegBuffer) {
            grabber.jpegBytes = frame;
            grabber.jpegBuffer.notifyAll();
        }
        // Each part opens with "--" and the boundary taken from after '=' in the Content-Type
        // header, then its own headers. The length here is 6.
        assertEquals("--" + type.substring(type.indexOf('=') + 1), line(in));
        assertEquals("Content-Type: image/jpeg", line(in));
        assertEquals("Content-Length: " + frame.length, line(in));
        assertEquals("", line(in));
        byte[] body = new byte[frame.length];
        in.readFully(body);
        assertArrayEquals(frame, body);

        // the action button is the viewer's hardware key, read once by its next status request
        Clicks.enable();
        capture.imageButtonAction.performClick();
        assertTrue(command("{\"key_status\":1}").getString("key_status").startsWith("0200"));
        assertTrue(command("{\"key_status\":1}").getString("key_status").startsWith("0000"));

        // the last viewer leaves: the next frame finds it gone, mode 0 and the wheel again
        socket.close();
        awaitMode(0);
        assertEquals(View.VISIBLE, capture.wheelMenuViewLayout.getVisibility());
        assertEquals(View.GONE, capture.imageButtonAction.getVisibility());
        assertFalse(grabber.capturing || activity.surfaceFragment.mGLTextureView.codecSurfaceAttached);

        // The service is destroyed here, and binding the same port proves it was released.
        // ServerSocket throws if the port is still in use.
        mjpeg.onDestroy();
        new ServerSocket(mjpegPort).close();
    }

    /** A viewer on the RTSP port, from OPTIONS to PLAY over an interleaved transport; the app is then in mode 1. */
    Socket play() throws Exception {
        Socket socket = new Socket("127.0.0.1", rtsp.port);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        String base = "rtsp://127.0.0.1:" + rtsp.port + "/";
        String[] requests = {"OPTIONS " + base, "DESCRIBE " + base, "SETUP " + base + "trackID=0", "PLAY " + base};
        for (int cseq = 1; cseq <= requests.length; cseq++) {
            // Every request carries the TCP interleaved transport, and CSeq counts up from 1.
            socket.getOutputStream().write((requests[cseq - 1] + " RTSP/1.0\r\nCSeq: " + cseq
                    + "\r\nTransport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n\r\n").getBytes());
            assertEquals(requests[cseq - 1], "RTSP/1.0 200 OK", line(in));
            int length = 0;
            // "Content-Length: " is 16 characters long. The body, such as DESCRIBE's session
            // description, is skipped so the next status line is read cleanly.
            for (String header; !(header = line(in)).isEmpty(); ) if (header.startsWith("Content-Length: ")) length = Integer.parseInt(header.substring(16));
            in.skipBytes(length);
        }
        awaitMode(1);
        return socket;
    }

    @Test
    public void rtspPlaySetsH264ModeAndTeardownEndsIt() throws Exception {
        Socket socket = play();
        String base = "rtsp://127.0.0.1:" + rtsp.port + "/";
        assertEquals(View.VISIBLE, activity.cameraCaptureFragment.imageButtonAction.getVisibility());
        assertEquals(View.INVISIBLE, activity.cameraCaptureFragment.wheelMenuViewLayout.getVisibility());

        // TEARDOWN continues the sequence with CSeq 5.
        socket.getOutputStream().write(("TEARDOWN " + base + " RTSP/1.0\r\nCSeq: 5\r\n\r\n").getBytes());
        awaitMode(0);
        assertEquals(View.VISIBLE, activity.cameraCaptureFragment.wheelMenuViewLayout.getVisibility());
        socket.close();
    }

    /** The server closed the viewer's connection, and its port is free. */
    static void assertClosedAndFree(Socket viewer, int port) throws Exception {
        // A five-second timeout makes a server that never closes fail the read instead of hanging.
        viewer.setSoTimeout(5000);
        InputStream in = viewer.getInputStream();
        while (in.read() != -1) {
            // a frame or packet sent before the close
        }
        // Binding succeeds only if the server released the port.
        new ServerSocket(port).close();
    }

    @Test
    public void leavingWhileMjpegViewerWatchesClosesItAndFreesPort() throws Exception {
        int mjpegPort = mjpeg.streamer.serverSocket.getLocalPort();
        Socket viewer = new Socket("127.0.0.1", mjpegPort);
        // This viewer sends no request; the connection alone brings mode 2.
        awaitMode(2);
        leave();
        assertClosedAndFree(viewer, mjpegPort);
        // the dropped viewer's writer ends within its one-second wait; nothing it posts runs on the destroyed activity
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingWhileRtspViewerPlaysClosesItAndFreesPort() throws Exception {
        Socket viewer = play();
        leave();
        assertClosedAndFree(viewer, rtsp.port);
        viewer.close();
        // A short wait lets the server threads react to the close, then idling runs anything they
        // posted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
