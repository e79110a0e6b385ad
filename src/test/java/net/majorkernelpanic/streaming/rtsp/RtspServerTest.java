/*
 * Runs a whole RTSP session against RtspServer over real loopback sockets. The test sets port 0 in
 * the preferences and wires an AudioSource, with a GLTextureView and the preferences, into
 * SessionBuilder. It then steps through OPTIONS, DESCRIBE, SETUP, PLAY and TEARDOWN with
 * request(). Between PLAY and TEARDOWN it pushes NAL units through onNalUnit and reads them back
 * as RTP datagrams on a UDP client.
 */
package net.majorkernelpanic.streaming.rtsp;

import android.preference.PreferenceManager;

import app.streaming.SessionBuilder;
import app.streaming.audio.AudioSource;
import net.majorkernelpanic.streaming.gl.GLTextureView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RtspServerTest {

    /**
     * Opened on the server's control socket inside the test and shared with request().
     */
    BufferedReader in;
    OutputStream out;

    /** Sends one request and returns the reply's status line, headers and body. */
    String request(String method, String uri, int cseq, String headers) throws Exception {
        // Each request ends with a blank line, as RTSP requires.
        out.write((method + " " + uri + " RTSP/1.0\r\nCSeq: " + cseq + "\r\n" + headers + "\r\n").getBytes());
        StringBuilder reply = new StringBuilder();
        String line;
        int length = 0;
        // Headers are read up to the blank line. readLine strips "\r\n" and each line is stored
        // with "\n", which is why the asserts look for "\n".
        while (!(line = in.readLine()).isEmpty()) {
            reply.append(line).append('\n');
            // 16 is the length of "Content-Length: ".
            if (line.startsWith("Content-Length: ")) length = Integer.parseInt(line.substring(16));
        }
        char[] body = new char[length];
        // read may return fewer chars than asked for, so it loops until the whole body is in.
        for (int n = 0; n < length; ) n += in.read(body, n, length - n);
        String text = reply.append(body).toString();
        assertTrue(text, text.startsWith("RTSP/1.0 200 OK\n"));
        assertTrue(text, text.contains("CSeq: " + cseq + "\n"));
        return text;
    }

    @Test
    public void sessionFromOptionsToTeardownSendsNalUnitsAsRtp() throws Exception {
        // Port "0" makes the server bind a free port, read back later from server.port.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("rtsp_port", "0").commit();
        AudioSource stream = new AudioSource();
        stream.surfaceView = new GLTextureView(RuntimeEnvironment.getApplication(), null);
        stream.settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SessionBuilder.getInstance().audioSource = stream;
        RtspServer server = Robolectric.buildService(RtspServer.class).create().get();
        Socket socket = new Socket("127.0.0.1", server.port);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        out = socket.getOutputStream();
        // A timeout of 5000 ms makes receive fail instead of hanging if no packet arrives.
        DatagramSocket client = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        client.setSoTimeout(5000);
        String base = "rtsp://127.0.0.1:" + server.port + "/";

        assertTrue(request("OPTIONS", base, 1, "").contains("PLAY"));
        String sdp = request("DESCRIBE", base, 2, "Accept: application/sdp\r\n");
        assertTrue(sdp, sdp.contains("m=video 0 RTP/AVP 96") && sdp.contains("a=rtpmap:96 H264/90000")
                && sdp.contains("a=control:trackID=0"));
        String setup = request("SETUP", base + "trackID=0", 3,
                "Transport: RTP/AVP/UDP;unicast;client_port=" + client.getLocalPort() + "-" + (client.getLocalPort() + 1) + "\r\n");
        // The reply must name a server port and a Session header that is not "0".
        assertTrue(setup, setup.contains("server_port=") && setup.contains("Session: ") && !setup.contains("Session: 0\n"));
        request("PLAY", base, 4, "");
        // Streaming starts asynchronously, so this polls up to 100 times at 20 ms.
        for (int i = 0; i < 100 && !stream.streaming; i++) Thread.sleep(20);
        assertTrue(stream.streaming);

        // what the encoder gives goes out as RTP: a small unit whole, a large one as FU-A fragments
        byte[] small = {0x65, 1, 2, 3};
        // A time of 1000000 must come out as RTP timestamp 90000, one second on the 90000 Hz clock
        // that the SDP announces.
        stream.onNalUnit(small, 1000000);
        DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
        client.receive(packet);
        byte[] data = packet.getData();
        // 0x80 marks RTP version 2 with no padding, extension or CSRC. The second byte has the
        // marker bit set and payload type 96. The NAL unit follows the 12-byte header unchanged.
        assertEquals(0x80, data[0] & 0xff);
        assertEquals(0x80 | 96, data[1] & 0xff);
        assertEquals(90000, ((data[4] & 0xff) << 24) | ((data[5] & 0xff) << 16) | ((data[6] & 0xff) << 8) | (data[7] & 0xff));
        assertArrayEquals(small, Arrays.copyOfRange(data, 12, packet.getLength()));
        byte[] large = new byte[3000];
        large[0] = 0x65;
        // 3000 bytes do not fit in one packet. The first datagram is 12 + 1400 = 1412 bytes; its
        // byte 12 has type 28 (FU-A), and byte 13 has the start bit set plus the unit's type 5,
        // taken from 0x65 & 0x1f.
        stream.onNalUnit(large, 0);
        client.receive(packet);
        assertEquals(1400 + 12, packet.getLength());
        assertEquals(28, packet.getData()[12] & 0x1f);
        assertEquals(0x80 | 5, packet.getData()[13] & 0xff);

        request("TEARDOWN", base, 5, "");
        // TEARDOWN closes the control connection, so readLine returns null, and it also clears the
        // NAL listener and stops streaming.
        assertNull(in.readLine());
        assertNull(stream.nalListener);
        assertFalse(stream.streaming);
        server.onDestroy();
        client.close();
    }
}
