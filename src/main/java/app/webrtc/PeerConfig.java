/*
 * Value holder for the list of ICE servers given to a peer connection, set once in the constructor
 * and read through a public final field.
 */
package app.webrtc;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class PeerConfig {
    public final List<PeerConnection.IceServer> iceServers;

    public PeerConfig(List<PeerConnection.IceServer> iceServers, boolean isDtls, String username, String password, String name, SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
        this.iceServers = iceServers;
    }

}
