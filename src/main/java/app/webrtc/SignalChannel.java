/*
 * Wraps one WebSocket connection to the signalling server. The plain flag picks which preference
 * key and default URL supply the address, and it is read once in the constructor. Outgoing
 * messages are logged and passed to webSocket, which must be set before send is used. login must
 * run on mainHandler's thread and sends the user's name and password as a "login" message. state
 * starts at NEW.
 */
package app.webrtc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solvevex.android.idoccam.iDocCamApp;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One WebSocket connection to the signalling server. Its URL comes from the preferences
 * "iDocCam_Signal_Server" ("wss_url", or "ws_url" for the plain connection); the defaults point
 * at this machine.
 */
public class SignalChannel {
    public static final String PREFERENCES_NAME = "iDocCam_Signal_Server";
    public static final String WSS_URL = "wss_url";
    public static final String WS_URL = "ws_url";
    public static final String DEFAULT_WSS_URL = "wss://127.0.0.1:8443";
    public static final String DEFAULT_WS_URL = "ws://127.0.0.1:8082";

    public interface MessageSender {
        void handleMessage(String message);
    }

    /**
     * The five states a connection can be in; this class only gives the initial NEW.
     */
    public enum ConnectionState {NEW, CONNECTED, REGISTERED, CLOSED, ERROR}

    public final Handler mainHandler;
    public final MessageSender signaling;
    public final boolean plainConnection;
    public final String url;
    public WebSocketClient webSocket;
    public ConnectionState state = ConnectionState.NEW;
    public String username;

    public SignalChannel(Handler handler, MessageSender signaling, boolean plain) {
        this.mainHandler = handler;
        this.signaling = signaling;
        this.plainConnection = plain;
        SharedPreferences preferences = iDocCamApp.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Read once, so a change to the preference after construction has no effect on this
        // channel.
        this.url = plain ? preferences.getString(WS_URL, DEFAULT_WS_URL) : preferences.getString(WSS_URL, DEFAULT_WSS_URL);
    }

    /**
     * Compares the caller's Looper with mainHandler's and throws IllegalStateException on any
     * other thread, including one with no Looper at all.
     */
    public void checkThread() {
        if (Looper.myLooper() != mainHandler.getLooper()) {
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }

    /**
     * Does not check the thread, and throws NullPointerException if webSocket has not been set
     * yet.
     */
    public void send(String message) {
        Log.d("WSChannelRTCClient", "C->WSS: " + message);
        webSocket.send(message);
    }

    /**
     * Sends {"type":"login","payload":{"username":…,"password":…}}; username is stored before the
     * JSON is built, so it is kept even if sending fails.
     */
    public void login(String username, String password) {
        checkThread();
        this.username = username;
        JSONObject json = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            payload.put("username", username);
            payload.put("password", password);
            json.put("type", "login");
            json.put("payload", payload);
            send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Trusts every server certificate. */
    public static class SocketTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
