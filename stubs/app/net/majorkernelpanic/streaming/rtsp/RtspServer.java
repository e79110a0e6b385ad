// Stand-in for the RTSP server of the streaming library the app's streaming code was forked from (no registry
// serves it): a small RTSP/1.0 server (OPTIONS, DESCRIBE, SETUP, PLAY, PAUSE, TEARDOWN) on the port of the default
// preference "rtsp_port". It serves the app's StreamingSession built from SessionBuilder and sends the H.264
// stream's NAL units as RTP (RFC 6184: single units and FU-A) over UDP or interleaved on the RTSP connection.
package net.majorkernelpanic.streaming.rtsp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import app.streaming.MediaStream;
import app.streaming.SessionBuilder;
import app.streaming.SessionStartedNotifier;
import app.streaming.StreamingSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtspServer extends Service {
    public static final String TAG = "RtspServer";

    public class LocalBinder extends Binder {
        public RtspServer getService() {
            return RtspServer.this;
        }
    }

    public final IBinder binder = new LocalBinder();
    public int port = 8086;
    public ServerSocket serverSocket;
    public volatile boolean running;
    public Thread listener;
    public final List<Connection> connections = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        port = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("rtsp_port", String.valueOf(port)));
        try {
            serverSocket = new ServerSocket(port);
            port = serverSocket.getLocalPort();
        } catch (IOException e) {
            Log.e(TAG, "Port " + port + " is not available", e);
            return;
        }
        running = true;
        listener = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        Connection connection = new Connection(serverSocket.accept());
                        synchronized (connections) {
                            connections.add(connection);
                        }
                        new Thread(connection, "RtspConnection").start();
                    } catch (IOException e) {
                        Log.d(TAG, "accept ended: " + e.getMessage());
                    }
                }
            }
        }, "RtspServer");
        listener.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Closing the socket ends the accept loop and frees the port; each client's session is stopped and its
     * connection closed. The app that stopped the server hears no more of those sessions: their callback is cleared. */
    @Override
    public void onDestroy() {
        running = false;
        try {
            serverSocket.close();
            // the port is free once the listener has left accept()
            listener.join();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (connections) {
            for (Connection connection : connections) {
                if (connection.session != null) {
                    connection.session.callback = null;
                }
                connection.close();
            }
        }
        super.onDestroy();
    }

    /** One client: its requests in order, its session and where its RTP goes. */
    public class Connection implements Runnable, MediaStream.NalListener {
        public final Socket socket;
        public OutputStream out;
        public StreamingSession session;
        public DatagramSocket udp;
        public InetAddress destination;
        public int rtpPort = -1;
        public int channel = -1;
        public int sequence;
        public final int ssrc = new Random().nextInt();

        public Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                out = socket.getOutputStream();
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isEmpty()) {
                        continue;
                    }
                    String[] request = line.split(" ");
                    HashMap<String, String> headers = new HashMap<>();
                    String header;
                    while ((header = in.readLine()) != null && !header.isEmpty()) {
                        int colon = header.indexOf(':');
                        if (colon > 0) {
                            headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
                        }
                    }
                    if (!handle(request[0], request.length > 1 ? request[1] : "/", headers)) {
                        break;
                    }
                }
            } catch (IOException e) {
                Log.d(TAG, "connection ended: " + e.getMessage());
            }
            close();
        }

        /** Answers one request; false once the session is torn down. */
        public boolean handle(String method, String uri, HashMap<String, String> headers) throws IOException {
            String cseq = headers.get("cseq");
            String sessionHeader = session == null ? "" : "Session: " + Long.toHexString(session.sessionId) + "\r\n";
            switch (method) {
                case "OPTIONS":
                    reply("200 OK", cseq, "Public: DESCRIBE,SETUP,TEARDOWN,PLAY,PAUSE\r\n", "");
                    return true;
                case "DESCRIBE":
                    // The request URI's query plays no part here, because the session comes from
                    // the builder alone. The library's server instead parses the DESCRIBE URI's
                    // query, with parameters such as h264 or aac, to configure the session it
                    // builds.
                    buildSession();
                    reply("200 OK", cseq, "Content-Base: " + uri + (uri.endsWith("/") ? "" : "/") + "\r\n"
                            + "Content-Type: application/sdp\r\n", session.getSessionDescription());
                    return true;
                case "SETUP": {
                    Matcher track = Pattern.compile("trackID=(\\d+)").matcher(uri);
                    int id = track.find() ? Integer.parseInt(track.group(1)) : 0;
                    if (session == null || !session.hasStream(id)) {
                        reply("404 Not Found", cseq, "", "");
                        return true;
                    }
                    String transport = headers.get("transport");
                    transport = transport == null ? "" : transport;
                    Matcher interleaved = Pattern.compile("interleaved=(\\d+)").matcher(transport);
                    Matcher clientPort = Pattern.compile("client_port=(\\d+)-(\\d+)").matcher(transport);
                    String answer;
                    if (interleaved.find()) {
                        channel = Integer.parseInt(interleaved.group(1));
                        answer = "RTP/AVP/TCP;unicast;interleaved=" + channel + "-" + (channel + 1);
                    } else if (clientPort.find()) {
                        rtpPort = Integer.parseInt(clientPort.group(1));
                        destination = socket.getInetAddress();
                        udp = new DatagramSocket();
                        answer = "RTP/AVP/UDP;unicast;destination=" + destination.getHostAddress() + ";client_port="
                                + rtpPort + "-" + clientPort.group(2) + ";server_port=" + udp.getLocalPort() + "-"
                                + (udp.getLocalPort() + 1);
                    } else {
                        reply("461 Unsupported Transport", cseq, "", "");
                        return true;
                    }
                    reply("200 OK", cseq, "Transport: " + answer + ";ssrc=" + Integer.toHexString(ssrc) + ";mode=play\r\n"
                            + "Session: " + Long.toHexString(session.sessionId) + "\r\nCache-Control: no-cache\r\n", "");
                    return true;
                }
                case "PLAY":
                    if (session == null) {
                        reply("454 Session Not Found", cseq, "", "");
                        return true;
                    }
                    reply("200 OK", cseq, "RTP-Info: url=" + uri + ";seq=" + sequence + "\r\n" + sessionHeader, "");
                    startStream();
                    return true;
                case "PAUSE":
                    reply("200 OK", cseq, sessionHeader, "");
                    return true;
                case "TEARDOWN":
                    reply("200 OK", cseq, sessionHeader, "");
                    return false;
                default:
                    reply("400 Bad Request", cseq, "", "");
                    return true;
            }
        }

        /** A session from the app's builder: its H.264 stream when the video encoder is H.264 (1). */
        public void buildSession() {
            if (session != null) {
                return;
            }
            SessionBuilder builder = SessionBuilder.getInstance();
            session = new StreamingSession();
            session.sessionName = builder.sessionName;
            session.timeToLive = builder.timeToLive;
            session.callback = builder.callback;
            session.localAddress = socket.getLocalAddress().getHostAddress();
            if (builder.videoEncoder == 1 && builder.audioSource != null) {
                session.videoStream = builder.audioSource;
                try {
                    session.videoStream.prepare();
                } catch (IOException e) {
                    Log.e(TAG, "prepare failed", e);
                }
            }
        }

        /** The encoder may give nothing (as on a JVM): the session then stays open without media. Once the
         * stream runs, the session's start notice goes out as the library's session start posts it. */
        public void startStream() {
            if (session.videoStream == null) {
                return;
            }
            session.videoStream.nalListener = this;
            try {
                session.videoStream.start();
                session.postConfigured();
                session.mainHandler.post(new SessionStartedNotifier(session));
            } catch (Exception e) {
                Log.e(TAG, "H.264 stream not started: " + e);
            }
        }

        public void reply(String status, String cseq, String headers, String body) throws IOException {
            String text = "RTSP/1.0 " + status + "\r\nServer: iDocCam RTSP\r\n" + (cseq == null ? "" : "CSeq: " + cseq + "\r\n")
                    + headers + "Content-Length: " + body.getBytes().length + "\r\n\r\n" + body;
            synchronized (this) {
                out.write(text.getBytes());
                out.flush();
            }
        }

        /** Packs one NAL unit into RTP packets of at most 1400 bytes. */
        @Override
        public void onNalUnit(byte[] nal, long timeUs) {
            int type = nal[0] & 0x1f;
            boolean marker = type == 1 || type == 5;
            long timestamp = timeUs * 90 / 1000;
            try {
                if (nal.length <= 1400) {
                    send(nal, 0, nal.length, null, marker, timestamp);
                    return;
                }
                for (int offset = 1; offset < nal.length; offset += 1398) {
                    int length = Math.min(1398, nal.length - offset);
                    boolean last = offset + length == nal.length;
                    byte[] fu = {(byte) ((nal[0] & 0xe0) | 28),
                            (byte) ((offset == 1 ? 0x80 : 0) | (last ? 0x40 : 0) | type)};
                    send(nal, offset, length, fu, last && marker, timestamp);
                }
            } catch (IOException e) {
                Log.d(TAG, "RTP send failed: " + e.getMessage());
            }
        }

        public void send(byte[] data, int offset, int length, byte[] prefix, boolean marker, long timestamp) throws IOException {
            int extra = prefix == null ? 0 : prefix.length;
            byte[] packet = new byte[12 + extra + length];
            packet[0] = (byte) 0x80;
            packet[1] = (byte) ((marker ? 0x80 : 0) | 96);
            packet[2] = (byte) (sequence >> 8);
            packet[3] = (byte) sequence;
            sequence = (sequence + 1) & 0xffff;
            for (int i = 0; i < 4; i++) {
                packet[4 + i] = (byte) (timestamp >> (24 - 8 * i));
                packet[8 + i] = (byte) (ssrc >> (24 - 8 * i));
            }
            if (prefix != null) {
                System.arraycopy(prefix, 0, packet, 12, extra);
            }
            System.arraycopy(data, offset, packet, 12 + extra, length);
            if (channel >= 0) {
                byte[] frame = {'$', (byte) channel, (byte) (packet.length >> 8), (byte) packet.length};
                synchronized (this) {
                    out.write(frame);
                    out.write(packet);
                    out.flush();
                }
            } else if (udp != null) {
                udp.send(new DatagramPacket(packet, packet.length, destination, rtpPort));
            }
        }

        /** Ends the session: stops the stream, frees the RTP socket and the connection. */
        public synchronized void close() {
            if (session != null) {
                // The builder's stream is shared: only the client it sends to stops it.
                if (session.videoStream != null && session.videoStream.nalListener == this) {
                    session.videoStream.nalListener = null;
                    session.stop();
                }
                session.workerHandler.getLooper().quitSafely();
            }
            if (udp != null) {
                udp.close();
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
