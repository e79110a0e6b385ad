/*
 * Sends the local SDP answer to the caller as JSON over the signaling channel.
 */
package app.webrtc;

import android.util.Log;

import org.json.JSONObject;
import org.webrtc.SessionDescription;

public class SendAnswerTask implements Runnable {
    public final WebSocketSignaling signaling;
    public final SessionDescription description;

    public SendAnswerTask(WebSocketSignaling signaling, SessionDescription description) {
        this.signaling = signaling;
        this.description = description;
    }

    @Override
    public void run() {
        Log.d("WSRTCClient", "sendAnswerSdp");
        // The message shape is {type: answer, payload: {sdp: {sdp, type: answer}, caller:
        // callerName, callee: senderId}}. The inner type is written as answer whatever
        // description.type holds.
        JSONObject json = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject sdp = new JSONObject();
        WebSocketSignaling.putJson(sdp, "sdp", description.description);
        WebSocketSignaling.putJson(sdp, "type", "answer");
        WebSocketSignaling.putJson(payload, "sdp", sdp);
        WebSocketSignaling.putJson(payload, "caller", signaling.callerName);
        WebSocketSignaling.putJson(payload, "callee", signaling.senderId);

        WebSocketSignaling.putJson(json, "payload", payload);
        WebSocketSignaling.putJson(json, "type", "answer");
        Log.d("WSRTCClient", json.toString());
        // signaling.channel must be set. The connect task sets it and the disconnect task clears
        // it.
        signaling.channel.send(json.toString());
    }
}
