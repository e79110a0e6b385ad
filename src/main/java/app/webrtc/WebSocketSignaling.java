/*
 * Receives signalling messages as JSON text, dispatches them to a SignalingEvents listener, and
 * sends reject replies over the signal channel. handleMessage expects an envelope with type and
 * payload; candidate payloads become IceCandidate objects, offers record the caller name and are
 * screened by onRemoteOffer before their SDP is delivered, and login or logout responses are only
 * consumed. Errors are logged and a follow-up entry is posted to a private handler thread, which
 * also runs answer sends. The caller name from the latest offer becomes the username in reject
 * replies.
 */
package app.webrtc;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import app.util.LogBuilder;

/**
 * Parses signaling messages and sends reject replies.
 */
public class WebSocketSignaling implements SignalChannel.MessageSender {
    /**
     * Backed by the thread started in the constructor; error notices and answer sends run there
     * instead of on the caller's thread.
     */
    public final Handler handler;

    public SignalingEvents listener;
    public SignalChannel channel;
    /**
     * Replaced by each offer's caller field; reject replies sent before any offer carry this
     * default.
     */
    public String callerName = "eee";
    public String senderId = "";

    public boolean plainConnection = false;

    public WebSocketSignaling(String senderId, SignalingEvents listener) {
        this.senderId = senderId;
        this.listener = listener;

        HandlerThread handlerThread = new HandlerThread("WSRTCClient");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());

    }

    /**
     * Wraps JSONException in an unchecked RuntimeException so callers need no try block.
     */
    public static void putJson(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void handleMessage(String msg) {
        Log.d("WSRTCClient", "onWebSocketMessage :" + msg);
        try {
            JSONObject json = new JSONObject(msg);
            // Both keys are required; a message missing either is reported and dropped.
            if (!json.has("type") || !json.has("payload")) {
                this.reportError("Unexpected WebSocket message: no type or payload ");
                return;
            }
            String type = json.getString("type");
            // The payload is parsed again below as its own JSON object for each type.
            String payload = json.getString("payload");

            if (type.equals("response")) {
                JSONObject response = new JSONObject(payload);
                String command = response.getString("command");
                String status = response.getString("status");
                // Only a login reply with status "0" is logged as connected; every other response
                // is consumed without action.
                if ("login".equals(command) && "0".equals(status)) {
                    Log.d("WebRTCManager", "onConnectedToSignalServer");
                    return;
                } else {
                    if ("logout".equals(command)) {
                        "0".equals(status);

                    }
                    return;
                }
            } else {
                if (type.equals("candidate")) {
                    // A missing sdpMid, sdpMLineIndex or sdp key throws JSONException, which the
                    // catch below reports.
                    JSONObject jsonObject = new JSONObject(payload).getJSONObject("iceCandidate");
                    String sdpMid = jsonObject.getString("sdpMid");
                    int sdpMLineIndex = jsonObject.getInt("sdpMLineIndex");
                    String sdp = jsonObject.getString("sdp");
                    IceCandidate candidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
                    this.listener.onRemoteIceCandidate(candidate);
                } else if (type.equals("answer")) {
                    // An incoming answer is never applied to the connection; it is only reported.
                    this.reportError("Received answer for call initiator: " + msg);
                } else if (type.equals("offer")) {
                    JSONObject offer = new JSONObject(payload);
                    // The caller is stored before screening, so even a refused offer sets the name
                    // that sendReject will use.
                    this.callerName = offer.getString("caller");

                    // When the listener returns false the SDP is not read or delivered.
                    if (!this.listener.onRemoteOffer(offer)) {
                        return;
                    }

                    String sdp = offer.getJSONObject("sdp").getString("sdp");
                    // The type string "offer" is mapped to the SDP type through its canonical
                    // form.
                    SessionDescription remoteSdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp);
                    this.listener.onRemoteDescription(remoteSdp);
                } else {
                    this.reportError("Unexpected WebSocket message: " + msg);
                }
                return;
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key in any branch above lands here and is reported like
            // other errors.
            this.reportError(LogBuilder.start("WebSocket message JSON parsing error: ").append(e.toString()).toString());
        }
    }

    /**
     * Logs at once, then posts a second log entry to the handler thread, so that entry runs after
     * any work already queued there.
     */
    public final void reportError(final String errorMessage) {
        Log.e("WSRTCClient", errorMessage);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("WebRTCManager", "onChannelError");
            }
        });
    }

    public void sendAnswer(SessionDescription sdp) {
        // The send itself runs later on the handler thread, not on the calling thread.
        this.handler.post(new SendAnswerTask(this, sdp));
    }

    /**
     * Codes 1 to 4 get fixed texts; any other code is sent with an empty message. channel must be
     * set before this is called. JSON errors are only printed.
     */
    public void sendReject(int code) {
        String msg = "";
        try {
            JSONObject request = new JSONObject();
            JSONObject payload = new JSONObject();
            payload.put("username", this.callerName);
            switch (code) {
                case 1:
                    msg = "Verification failed. Your account or password is incorrect.";
                    break;
                case 2:
                    msg = "Connection denied. This iDocCam device is not paired.";
                    break;
                case 3:
                    msg = "Connection denied. This iDocCam device is in no disturb mode.";
                    break;
                case 4:
                    msg = "Connection denied. This iDocCam device refused to connect.";
                    break;
            }
            // The code goes out as a string, so 3 becomes "3".
            payload.put("code", String.valueOf(code));
            payload.put("message", msg);
            payload.put("sender", this.senderId);
            // The reply uses the same envelope as incoming messages: a type plus a payload object.
            request.put("type", "reject");
            request.put("payload", payload);
            this.channel.send(request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
