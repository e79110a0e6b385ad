package app.webrtc;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * What the signalling client reports to the manager: a remote description, an offer to screen
 * and a remote ICE candidate.
 */
public interface SignalingEvents {
    void onRemoteDescription(SessionDescription sdp);

    boolean onRemoteOffer(JSONObject offerMessage);

    void onRemoteIceCandidate(IceCandidate candidate);
}
