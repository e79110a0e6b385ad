/*
 * Stand-in for the native part of org.webrtc.PeerConnection (see ShadowPeerConnectionFactory). It keeps the
 * descriptions it is given, answers a remote offer with the offer's media sections (the direction and DTLS role of an
 * answerer, its own ICE credentials), gathers one loopback host candidate per section once the local description is
 * set, and reports ICE and the connection as connected when both descriptions and a remote candidate are there; then
 * the data channel that the offer asked for (m=application) opens on the answerer's side.
 */
package com.solvevex.android.idoccam.host.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Fields record what the app passes in, and every observer callback runs synchronously on the
 * calling thread, unlike the real library's own threads; connectIfReady fires the connected states
 * once both descriptions and one remote candidate are present.
 */
@Implements(value = PeerConnection.class, isInAndroidSdk = false)
public class ShadowPeerConnection {
    public PeerConnection.Observer observer;
    public SessionDescription localDescription, remoteDescription;
    public final List<IceCandidate> remoteCandidates = new ArrayList<>();
    public final List<RtpSender> senders = new ArrayList<>();
    public boolean connected, disposed;

    @Implementation
    protected DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(ShadowPeerConnectionFactory.HANDLE);
        ((ShadowDataChannel) Shadow.extract(channel)).label = label;
        return channel;
    }

    @Implementation
    protected void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        String ufrag = UUID.randomUUID().toString().substring(0, 4);
        String pwd = UUID.randomUUID().toString().replace("-", "");
        StringBuilder answer = new StringBuilder();
        // The answer copies the offer line by line and ignores the constraints, where the real
        // library negotiates the answer.
        for (String line : remoteDescription.description.split("\r?\n")) {
            if (line.startsWith("a=ice-ufrag:")) {
                line = "a=ice-ufrag:" + ufrag;
            } else if (line.startsWith("a=ice-pwd:")) {
                line = "a=ice-pwd:" + pwd;
            } else if (line.startsWith("a=setup:")) {
                line = "a=setup:active";
            } else if (line.equals("a=sendrecv") || line.equals("a=recvonly")) {
                line = "a=sendonly";
            } else if (line.startsWith("a=candidate:")) {
                continue;
            }
            answer.append(line).append("\r\n");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answer.toString()));
    }

    @Implementation
    protected void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        // Any description is reported as a remote offer, whatever its type.
        observer.onSignalingChange(PeerConnection.SignalingState.HAVE_REMOTE_OFFER);
        sdpObserver.onSetSuccess();
    }

    @Implementation
    protected void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        observer.onSignalingChange(PeerConnection.SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        observer.onIceGatheringChange(PeerConnection.IceGatheringState.GATHERING);
        int index = 0;
        for (String line : sdp.description.split("\r?\n")) {
            if (line.startsWith("a=mid:")) {
                String mid = line.substring("a=mid:".length());
                // Indices start at 0 while ports start one above: the first mid gets index 0 and
                // port 50001, the second 1 and 50002.
                observer.onIceCandidate(new IceCandidate(mid, index++,
                        "candidate:1 1 udp 2122260223 127.0.0.1 " + (50000 + index) + " typ host"));
            }
        }
        observer.onIceGatheringChange(PeerConnection.IceGatheringState.COMPLETE);
        connectIfReady();
    }

    @Implementation
    protected SessionDescription getLocalDescription() {
        return localDescription;
    }

    @Implementation
    protected boolean addIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
        connectIfReady();
        return true;
    }

    @Implementation
    protected RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(ShadowPeerConnectionFactory.HANDLE);
        ((ShadowRtpSender) Shadow.extract(sender)).track = track;
        senders.add(sender);
        return sender;
    }

    @Implementation
    protected List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    @Implementation
    protected void dispose() {
        disposed = true;
    }

    private void connectIfReady() {
        if (connected || disposed || localDescription == null || remoteDescription == null || remoteCandidates.isEmpty()) {
            return;
        }
        connected = true;
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.CHECKING);
        observer.onIceConnectionChange(PeerConnection.IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnection.PeerConnectionState.CONNECTED);
        if (remoteDescription.description.contains("m=application")) {
            DataChannel channel = new DataChannel(ShadowPeerConnectionFactory.HANDLE);
            ((ShadowDataChannel) Shadow.extract(channel)).label = "viewer";
            observer.onDataChannel(channel);
        }
    }
}
