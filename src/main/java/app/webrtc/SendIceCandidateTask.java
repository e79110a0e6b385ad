package app.webrtc;

import android.util.Log;

import org.json.JSONObject;
import org.webrtc.IceCandidate;

public class SendIceCandidateTask implements Runnable {
    public final SignalingClient manager;
    public final IceCandidate candidate;

    public SendIceCandidateTask(SignalingClient manager, IceCandidate candidate) {
        this.manager = manager;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        Log.d("WSRTCClient", "sendLocalIceCandidate");
        JSONObject json = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject iceCandidate = new JSONObject();
        SignalingClient.putJson(iceCandidate, "sdpMLineIndex", candidate.sdpMLineIndex);
        SignalingClient.putJson(iceCandidate, "sdpMid", candidate.sdpMid);
        SignalingClient.putJson(iceCandidate, "sdp", candidate.sdp);
        SignalingClient.putJson(payload, "receiver", manager.callerName);
        SignalingClient.putJson(payload, "sender", manager.senderId);
        SignalingClient.putJson(payload, "iceCandidate", iceCandidate);

        SignalingClient.putJson(json, "type", "candidate");
        SignalingClient.putJson(json, "payload", payload);

        Log.d("WSRTCClient", json.toString());
        manager.socket.send(json.toString());
    }
}
