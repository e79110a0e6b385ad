/*
 * Stand-in for the signalling server (not in the tree): a small relay on Java-WebSocket's server. Each message is
 * {"type":T,"payload":P}. "login" registers the connection under payload.username and "logout" drops it, both
 * answered with {"type":"response","payload":{"command":..,"status":"0"}}. The other messages go, unchanged, to the
 * registered user the payload names: offer -> callee, answer -> caller, candidate and remove-candidates -> receiver,
 * reject -> username. A message for a user who is not logged in is answered with status "1".
 * start(port, tls) listens on 127.0.0.1 (wss with a self-signed key made by the JDK's keytool); startLoopback()
 * starts both transports, sharing their users, on the ports of the app's default URLs (ws 8082, wss 8443).
 */
package com.solvevex.android.idoccam.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import app.webrtc.SignalChannel;

public class SignalRelay extends WebSocketServer {
    private static final char[] KEY_PASSWORD = "relay-key".toCharArray();

    public final Map<String, WebSocket> users;
    private final Object started = new Object();
    private boolean running;

    public SignalRelay(int port) {
        this(port, new ConcurrentHashMap<String, WebSocket>());
    }

    /** A relay sharing its registered users with another one, e.g. the other transport's. */
    public SignalRelay(int port, Map<String, WebSocket> users) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.users = users;
        setReuseAddr(true);
    }

    /** Starts a relay on 127.0.0.1 (port 0 takes a free port) and returns once it listens. */
    public static SignalRelay start(int port, boolean tls) throws Exception {
        return new SignalRelay(port).listen(tls);
    }

    public SignalRelay listen(boolean tls) throws Exception {
        if (tls) {
            setWebSocketFactory(new DefaultSSLWebSocketServerFactory(selfSignedContext()));
        }
        start();
        synchronized (started) {
            while (!running) {
                started.wait();
            }
        }
        return this;
    }

    /** The start command's relays: plain ws and wss, one set of users, on the ports of the app's default signalling URLs. */
    public static SignalRelay[] startLoopback() throws Exception {
        SignalRelay plain = start(new URI(SignalChannel.DEFAULT_WS_URL).getPort(), false);
        return new SignalRelay[]{plain, new SignalRelay(new URI(SignalChannel.DEFAULT_WSS_URL).getPort(), plain.users).listen(true)};
    }

    private static SSLContext selfSignedContext() throws Exception {
        File file = File.createTempFile("relay", ".p12");
        file.delete();
        file.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "relay", "-keyalg", "EC", "-dname", "CN=localhost",
                "-validity", "3650", "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", new String(KEY_PASSWORD), "-keypass", new String(KEY_PASSWORD)).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEY_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void onStart() {
        synchronized (started) {
            running = true;
            started.notifyAll();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.values().remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject json = new JSONObject(message);
            String type = json.getString("type");
            Object value = json.get("payload");
            JSONObject payload = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
            String target;
            switch (type) {
                case "login":
                    users.put(payload.getString("username"), conn);
                    deliver(conn, response("login", "0"));
                    return;
                case "logout":
                    users.remove(payload.getString("username"), conn);
                    deliver(conn, response("logout", "0"));
                    return;
                case "offer":
                    target = payload.getString("callee");
                    break;
                case "answer":
                    target = payload.getString("caller");
                    break;
                case "candidate":
                case "remove-candidates":
                    target = payload.getString("receiver");
                    break;
                case "reject":
                    target = payload.getString("username");
                    break;
                default:
                    deliver(conn, response(type, "1"));
                    return;
            }
            WebSocket peer = users.get(target);
            if (peer != null && peer.isOpen()) {
                deliver(peer, message);
            } else {
                deliver(conn, response(type, "1"));
            }
        } catch (JSONException e) {
            deliver(conn, response("unknown", "1"));
        }
    }

    /**
     * Sends text to conn. The library's selector thread can drop the write demand of a send that races its write of
     * the connection's earlier data (it finds the queue empty, then sets the interest back to reading): the demand is
     * repeated until the queue is written.
     */
    private void deliver(WebSocket conn, String text) {
        conn.send(text);
        BlockingQueue<ByteBuffer> queue = ((WebSocketImpl) conn).outQueue;
        while (!queue.isEmpty() && conn.isOpen()) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            onWriteDemand(conn);
        }
    }

    private static String response(String command, String status) {
        JSONObject json = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            payload.put("command", command);
            payload.put("status", status);
            json.put("type", "response");
            json.put("payload", payload);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
