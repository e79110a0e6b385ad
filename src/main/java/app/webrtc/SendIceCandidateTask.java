/*
 * Sends one local ICE candidate to the caller as JSON over the signaling channel.
 */
package app.webrtc;

import android.util.Log;

import org.json.JSONObject;
import org.webrtc.IceCandidate;

public class SendIceCandidateTask implements Runnable {
    public final WebSocketSignaling signaling;
    public final IceCandidate candidate;

    public SendIceCandidateTask(WebSocketSignaling signaling, IceCandidate candidate) {
        this.signaling = signaling;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        Log.d("WSRTCClient", "sendLocalIceCandidate");
        // The message shape is {type: candidate, payload: {receiver: callerName, sender: senderId,
        // iceCandidate: {sdpMLineIndex, sdpMid, sdp}}}.
        JSONObject json = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject iceCandidate = new JSONObject();
        WebSocketSignaling.putJson(iceCandidate, "sdpMLineIndex", candidate.sdpMLineIndex);
        WebSocketSignaling.putJson(iceCandidate, "sdpMid", candidate.sdpMid);
        WebSocketSignaling.putJson(iceCandidate, "sdp", candidate.sdp);
        // These are the same two ids the answer sends as caller and callee. The remote caller
        // receives, and this side's sender id sends.
        WebSocketSignaling.putJson(payload, "receiver", signaling.callerName);
        WebSocketSignaling.putJson(payload, "sender", signaling.senderId);
        WebSocketSignaling.putJson(payload, "iceCandidate", iceCandidate);

        WebSocketSignaling.putJson(json, "type", "candidate");
        WebSocketSignaling.putJson(json, "payload", payload);

        Log.d("WSRTCClient", json.toString());
        signaling.channel.send(json.toString());
    }
}
