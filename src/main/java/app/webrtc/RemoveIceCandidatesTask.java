/*
 * Sends the signalling server a "remove-candidates" message that lists local ICE candidates which
 * are no longer valid. Each candidate becomes an object with sdpMLineIndex, sdpMid and sdp; the
 * list goes into a payload that is addressed to signaling.callerName and carries
 * signaling.senderId as the sender. Once built, the message is sent on signaling.channel, and an
 * empty array is still sent as a message with an empty list.
 */
package app.webrtc;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

public class RemoveIceCandidatesTask implements Runnable {
    public final WebSocketSignaling signaling;
    public final IceCandidate[] candidates;

    public RemoveIceCandidatesTask(WebSocketSignaling signaling, IceCandidate[] candidates) {
        this.signaling = signaling;
        this.candidates = candidates;
    }

    @Override
    public void run() {
        Log.d("WSRTCClient", "sendLocalIceCandidateRemovals");
        JSONObject json = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONArray array = new JSONArray();
        for (IceCandidate candidate : candidates) {
            JSONObject iceCandidate = new JSONObject();
            // The order of the array follows the order of the input array.
            WebSocketSignaling.putJson(iceCandidate, "sdpMLineIndex", candidate.sdpMLineIndex);
            WebSocketSignaling.putJson(iceCandidate, "sdpMid", candidate.sdpMid);
            WebSocketSignaling.putJson(iceCandidate, "sdp", candidate.sdp);
            array.put(iceCandidate);
        }
        WebSocketSignaling.putJson(payload, "receiver", signaling.callerName);
        WebSocketSignaling.putJson(payload, "sender", signaling.senderId);
        WebSocketSignaling.putJson(payload, "candidates", array);

        WebSocketSignaling.putJson(json, "type", "remove-candidates");
        WebSocketSignaling.putJson(json, "payload", payload);

        // The full JSON is logged before it is sent, so every removal message appears in the log.
        Log.d("WSRTCClient", json.toString());
        signaling.channel.send(json.toString());
    }
}
