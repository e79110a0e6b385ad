package app.webrtc;

import android.util.Log;

import org.json.JSONObject;
import org.webrtc.SessionDescription;

public class SendAnswerTask implements Runnable {
    public final WebSocketSignaling manager;
    public final SessionDescription description;

    public SendAnswerTask(WebSocketSignaling manager, SessionDescription description) {
        this.manager = manager;
        this.description = description;
    }

    @Override
    public void run() {
        Log.d("WSRTCClient", "sendAnswerSdp");
        JSONObject json = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject sdp = new JSONObject();
        WebSocketSignaling.putJson(sdp, "sdp", description.description);
        WebSocketSignaling.putJson(sdp, "type", "answer");
        WebSocketSignaling.putJson(payload, "sdp", sdp);
        WebSocketSignaling.putJson(payload, "caller", manager.callerName);
        WebSocketSignaling.putJson(payload, "callee", manager.senderId);

        WebSocketSignaling.putJson(json, "payload", payload);
        WebSocketSignaling.putJson(json, "type", "answer");
        Log.d("WSRTCClient", json.toString());
        manager.socket.send(json.toString());
    }
}
