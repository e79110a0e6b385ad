package app.webrtc;

import android.util.Log;

import org.json.JSONObject;
import org.webrtc.SessionDescription;

public class SendAnswerTask implements Runnable {
    public final SignalingClient manager;
    public final SessionDescription description;

    public SendAnswerTask(SignalingClient manager, SessionDescription description) {
        this.manager = manager;
        this.description = description;
    }

    @Override
    public void run() {
        Log.d("WSRTCClient", "sendAnswerSdp");
        JSONObject json = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject sdp = new JSONObject();
        SignalingClient.putJson(sdp, "sdp", description.description);
        SignalingClient.putJson(sdp, "type", "answer");
        SignalingClient.putJson(payload, "sdp", sdp);
        SignalingClient.putJson(payload, "caller", manager.callerName);
        SignalingClient.putJson(payload, "callee", manager.senderId);

        SignalingClient.putJson(json, "payload", payload);
        SignalingClient.putJson(json, "type", "answer");
        Log.d("WSRTCClient", json.toString());
        manager.socket.send(json.toString());
    }
}
