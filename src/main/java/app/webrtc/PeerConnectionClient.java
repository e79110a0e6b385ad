/*
 * Runs one WebRTC answer as a series of tasks on one shared thread. Each public step, from
 * building the factory to closing, queues a task on executor, so steps run one at a time in the
 * order they were called, and the peer-connection and SDP observers queue their events the same
 * way. Callers must queue the steps in order: createFactory, then createPeerConnection, then
 * setRemoteDescription and createAnswer. An answer made by the library passes through preferCodec,
 * which reorders its payload types, and is then set locally. Remote ICE candidates wait in
 * queuedCandidates until drainQueuedCandidates hands them to the connection.
 */
package app.webrtc;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpSender;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * The answering side of one WebRTC call: a peer connection that sends the camera's video track
 * and carries the viewer's commands on a data channel. Every step runs as a task on the single
 * thread of executor.
 */
public class PeerConnectionClient {
    /**
     * Static, so every client in the process shares this one worker thread, and tasks from all of
     * them run strictly one after another in the order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Both observers hold this client and forward their callbacks as tasks on executor, so
     * callback work never overlaps the client's own steps.
     */
    public final PeerConnectionClient.SdpObserver sdpObserver = new PeerConnectionClient.SdpObserver(this);
    public final PeerObserver pcObserver = new PeerObserver(this);
    public final EglBase eglBase;
    public final Context appContext;
    public final SessionConfig sessionConfig;
    public final ManagerBridge events;
    public final Timer pendingTask = new Timer();

    public PeerConnectionFactory factory;
    public PeerConnection peerConnection;
    public VideoSource videoSource;
    public SurfaceTextureHelper surfaceTextureHelper;
    public VideoCapturer videoCapturer;
    public VideoSink localVideoSink;
    public List<VideoSink> remoteVideoSink;
    public DataChannel dataChannel;
    public RtpSender videoSender;
    public VideoTrack localVideoTrack;
    public MediaConstraints sdpConstraints;
    /**
     * Remote candidates are held here until drainQueuedCandidates adds them; once drained it is
     * set to null, which marks that later candidates need not wait.
     */
    public List<IceCandidate> queuedCandidates;
    /**
     * The answer after codec reordering, kept as it is handed to the library so it can be read
     * later.
     */
    public SessionDescription localSdp;
    public PeerConfig signalingParameters;

    public boolean isError;
    public boolean videoEnabled;
    public boolean preferIsac;
    public boolean videoStopped;
    public int captureWidth;
    public int captureHeight;
    public int captureFps;

    public PeerConnectionClient(Context appContext, EglBase eglBase, SessionConfig sessionConfig, ManagerBridge events) {
        this.appContext = appContext;
        this.eglBase = eglBase;
        this.sessionConfig = sessionConfig;
        this.events = events;
        // Only the exact string "ISAC" turns this on; any other value, or null, leaves it false.
        this.preferIsac = "ISAC".equals(sessionConfig.audioCodec);
        // Queued first, so this task runs before any step a caller queues afterwards.
        executor.execute(new FactoryInitTask("", appContext));
    }

    public void createFactory(PeerConnectionFactory.Options options) {
        executor.execute(new CreateFactoryTask(this, options));
    }

    /**
     * The arguments and capture size are stored on the caller's thread before the task is queued,
     * so the task reads them later on the executor thread.
     */
    public void createPeerConnection(VideoCapturer videoCapturer, VideoSink localRender, List<VideoSink> remoteSinks, PeerConfig signalingParameters) {
        this.videoCapturer = videoCapturer;
        this.localVideoSink = localRender;
        this.remoteVideoSink = remoteSinks;
        this.signalingParameters = signalingParameters;
        this.captureWidth = sessionConfig.videoWidth;
        this.captureHeight = sessionConfig.videoHeight;
        this.captureFps = sessionConfig.videoFps;
        // The queued task runs after createFactory's task only if createFactory was called first,
        // and factory must be set by then.
        executor.execute(new PeerCreateTask(this));
    }

    public void setRemoteDescription(SessionDescription sdp) {
        executor.execute(new RemoteSdpTask(this, sdp));
    }

    public void createAnswer() {
        executor.execute(new CreateAnswerTask(this));
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        executor.execute(new AddIceCandidateTask(this, candidate));
    }

    public void setVideoMaxBitrate(Integer maxBitrateKbps) {
        executor.execute(new MaxBitrateTask(this, maxBitrateKbps));
    }

    public void stopVideoSource() {
        executor.execute(new VideoStopTask(this));
    }

    public void startVideoSource() {
        executor.execute(new RestartCaptureTask(this));
    }

    public void changeCaptureFormat(int width, int height, int framerate) {
        executor.execute(new ChangeCaptureFormatTask(this, width, height, framerate));
    }

    public void close() {
        executor.execute(new ClosePeerConnectionTask(this));
    }

    /**
     * Logging happens at once on the caller's thread; handling the error is queued behind whatever
     * tasks are already waiting.
     */
    public void reportError(String errorMessage) {
        Log.e("PCRTCClient", "Peerconnection error: " + errorMessage);
        executor.execute(new ConnectionErrorTask(this, errorMessage));
    }

    /**
     * Runs on the caller's thread, not on executor. The text is sent as UTF-8 with the binary flag
     * false, on whichever channel dataChannel holds at that moment, which onDataChannel may have
     * replaced.
     */
    public void sendMsg(String msg) {
        ByteBuffer data = ByteBuffer.wrap(msg.getBytes(StandardCharsets.UTF_8));
        dataChannel.send(new DataChannel.Buffer(data, false));
    }

    /**
     * Video needs both the setting and a capturer; passing a null capturer to createPeerConnection
     * turns video off even when the call is set up for it.
     */
    public boolean isVideoEnabled() {
        return sessionConfig.videoCallEnabled && videoCapturer != null;
    }

    public boolean isVideoCodecPreferred() {
        return sessionConfig.videoCallEnabled && videoCapturer != null;
    }

    /** Runs on the executor: builds the peer connection, its data channel and the video track. */
    public void createPeerConnection() {
        Log.d("PCRTCClient", "Create peer connection.");
        // A fresh list is made for each new connection, so candidates queued for an earlier one
        // are dropped.
        queuedCandidates = new ArrayList<>();
        sdpConstraints = new MediaConstraints();
        // Both flags are false because this side only sends: it asks to receive neither audio nor
        // video.
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"));
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));

        // The ICE servers come from signalingParameters, which must be set before this runs; the
        // settings turn off TCP candidates, put all media on one transport with RTCP muxed, keep
        // gathering candidates, use ECDSA certificates and use unified-plan SDP.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(signalingParameters.iceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        // factory must already be set when this runs; peerConnection's events go to pcObserver.
        peerConnection = factory.createPeerConnection(rtcConfig, pcObserver);

        CaptureConfig capture = sessionConfig.captureConfig;
        DataChannel.Init init = new DataChannel.Init();
        init.ordered = capture.ordered;
        init.negotiated = capture.negotiated;
        init.maxRetransmits = capture.maxRetransmits;
        init.maxRetransmitTimeMs = capture.maxRetransmitTimeMs;
        init.id = capture.id;
        init.protocol = capture.protocol;
        // The channel is made locally from CaptureConfig's values; a channel the remote side opens
        // later replaces it in dataChannel through onDataChannel.
        dataChannel = peerConnection.createDataChannel("iDocCam data", init);

        // The stream label and the track id below are fixed strings, so every connection uses the
        // same ones.
        List<String> mediaStreamLabels = Arrays.asList("ARDAMS");
        // Without video only the data channel exists, and surfaceTextureHelper, videoSource,
        // localVideoTrack and videoSender stay as they were.
        if (isVideoEnabled()) {
            // Capture runs on its own thread, with the shared EGL context, and starts at the size
            // and rate copied from sessionConfig in the public createPeerConnection.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoSource = factory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
            videoCapturer.startCapture(captureWidth, captureHeight, captureFps);
            localVideoTrack = factory.createVideoTrack("ARDAMSv0", videoSource);
            localVideoTrack.setEnabled(true);
            // The same track goes to the local sink for preview and to the connection for sending.
            localVideoTrack.addSink(localVideoSink);
            peerConnection.addTrack(localVideoTrack, mediaStreamLabels);
            // Finds the sender that now carries a video track; if there are several, the last one
            // found is kept.
            for (RtpSender sender : peerConnection.getSenders()) {
                MediaStreamTrack track = sender.track();
                if (track != null && MediaStreamTrack.VIDEO_TRACK_KIND.equals(track.kind())) {
                    Log.d("PCRTCClient", "Found video sender.");
                    videoSender = sender;
                }
            }
        }
        Log.d("PCRTCClient", "Peer connection created.");
    }

    /**
     * Adds every queued candidate in arrival order and then nulls the list, so calling it again
     * does nothing.
     */
    public static void drainQueuedCandidates(PeerConnectionClient client) {
        if (client.queuedCandidates != null) {
            Log.d("PCRTCClient", "Add " + client.queuedCandidates.size() + " remote candidates");
            for (IceCandidate candidate : client.queuedCandidates) {
                client.peerConnection.addIceCandidate(candidate);
            }
            client.queuedCandidates = null;
        }
    }

    /**
     * For example "VP9" gives "VP9", "H264 High" gives "H264", and anything else gives "VP8"; a
     * null codec throws NullPointerException at startsWith.
     */
    public static String getCodecName(SessionConfig config) {
        String codec = config.videoCodec;
        if ("VP9".equals(codec)) {
            return "VP9";
        }
        if (codec.startsWith("H264")) {
            return "H264";
        }
        return "VP8";
    }

    /** Moves the payload types of the codec to the front of the audio or video m= line. */
    public static String preferCodec(String sdp, String codec, boolean isAudio) {
        // The SDP is split on CRLF and the result is rebuilt with a CRLF after every line,
        // including the last one.
        String[] lines = sdp.split("\r\n");
        String mediaPrefix = isAudio ? "m=audio " : "m=video ";
        int mLineIndex = -1;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(mediaPrefix)) {
                mLineIndex = i;
                break;
            }
        }
        // With no matching m= line, or with no payload type for the codec, the input comes back
        // unchanged.
        if (mLineIndex == -1) {
            Log.w("PCRTCClient", "No " + mediaPrefix + " line, so can't prefer " + codec);
            return sdp;
        }
        List<String> codecTypes = new ArrayList<>();
        // Matches lines such as "a=rtpmap:98 H264/90000" and captures 98; rtpmap lines anywhere in
        // the SDP count, and the codec name is placed into the pattern as given.
        Pattern codecPattern = Pattern.compile("^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$");
        for (String line : lines) {
            Matcher codecMatcher = codecPattern.matcher(line);
            if (codecMatcher.matches()) {
                codecTypes.add(codecMatcher.group(1));
            }
        }
        if (codecTypes.isEmpty()) {
            Log.w("PCRTCClient", "No payload types with name " + codec);
            return sdp;
        }
        List<String> header = Arrays.asList(lines[mLineIndex].split(" "));
        // The first three fields of the m= line (media, port, protocol) are kept as they are; then
        // the codec's payload types go first, and the rest keep their order.
        List<String> mLine = new ArrayList<>(header.subList(0, 3));
        mLine.addAll(codecTypes);
        for (String payloadType : header.subList(3, header.size())) {
            if (!codecTypes.contains(payloadType)) {
                mLine.add(payloadType);
            }
        }
        // For example "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98" with "a=rtpmap:98 H264/90000" and
        // codec "H264" becomes "m=video 9 UDP/TLS/RTP/SAVPF 98 96 97".
        lines[mLineIndex] = String.join(" ", mLine);
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            builder.append(line).append("\r\n");
        }
        return builder.toString();
    }

    /** The data channel parameters. */
    public static class CaptureConfig {
        public final boolean ordered;
        public final int maxRetransmitTimeMs;
        public final int maxRetransmits;
        public final String protocol;
        public final boolean negotiated;
        public final int id;

        /**
         * Each value is copied one for one into DataChannel.Init when the peer connection is
         * created.
         */
        public CaptureConfig(boolean ordered, int maxRetransmitTimeMs, int maxRetransmits, String protocol, boolean negotiated, int id) {
            this.ordered = ordered;
            this.maxRetransmitTimeMs = maxRetransmitTimeMs;
            this.maxRetransmits = maxRetransmits;
            this.protocol = protocol;
            this.negotiated = negotiated;
            this.id = id;
        }
    }

    /** The call's settings. */
    public static class SessionConfig {
        public final boolean videoCallEnabled;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;
        public final String videoCodec;
        public final String audioCodec;
        public final CaptureConfig captureConfig;
        public final DataChannelObserver dataChannelObserver;

        public SessionConfig(boolean videoCallEnabled, boolean loopback, boolean tracing, int videoWidth, int videoHeight, int videoFps,
                             int videoMaxBitrate, String videoCodec, boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled,
                             int audioStartBitrate, String audioCodec, boolean noAudioProcessing, boolean aecDump, boolean saveInputAudioToFile,
                             boolean useOpenSLES, boolean disableBuiltInAEC, boolean disableBuiltInAGC, boolean disableBuiltInNS,
                             boolean disableWebRtcAGCAndHPF, boolean enableRtcEventLog, CaptureConfig captureConfig,
                             DataChannelObserver dataChannelObserver) {
            this.videoCallEnabled = videoCallEnabled;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoCodec = videoCodec;
            this.audioCodec = audioCodec;
            this.captureConfig = captureConfig;
            this.dataChannelObserver = dataChannelObserver;
        }

        public boolean isVideoCallEnabled() {
            return videoCallEnabled;
        }

        /**
         * Any value of zero or below counts as no bitrate limit.
         */
        public boolean isVideoBitrateSet() {
            return videoMaxBitrate > 0;
        }

        public int getVideoMaxBitrate() {
            return videoMaxBitrate;
        }
    }

    /** Gets the local description once it is made. */
    public interface ManagerBridge {
        void onLocalDescription(SessionDescription sdp);
    }

    /** Gets the viewer's data channel messages. */
    public interface DataChannelObserver {
        void onMessage(DataChannel.Buffer buffer, DataChannel dataChannel);
    }

    public static class SdpObserver implements org.webrtc.SdpObserver {
        public final PeerConnectionClient client;

        public SdpObserver(PeerConnectionClient client) {
            this.client = client;
        }

        @Override
        public void onCreateSuccess(SessionDescription origSdp) {
            // The description is reworked before it is set locally: ISAC goes first in the audio
            // section if preferIsac is on, then the configured video codec goes first if video is
            // on.
            String sdpDescription = origSdp.description;
            if (client.preferIsac) {
                sdpDescription = preferCodec(sdpDescription, "ISAC", true);
            }
            if (client.isVideoCodecPreferred()) {
                sdpDescription = preferCodec(sdpDescription, getCodecName(client.sessionConfig), false);
            }
            SessionDescription sdp = new SessionDescription(origSdp.type, sdpDescription);
            // Stored before setting, so localSdp holds the reordered answer even if setting it
            // fails later.
            client.localSdp = sdp;
            // Both the original and the reordered description go to the queued task, which runs
            // after tasks already waiting.
            executor.execute(new SetLocalSdpTask(this, origSdp, sdp));
        }

        @Override
        public void onSetSuccess() {
            // Every successful set, local or remote, reaches this same callback, so the queued
            // handler cannot tell from the call itself which one succeeded.
            executor.execute(new LocalSdpSetHandler(this));
        }

        @Override
        public void onCreateFailure(String error) {
            // Create and set failures both go through reportError, which logs the message and
            // queues the error task.
            client.reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            client.reportError("setSDP error: " + error);
        }
    }

    public static class PeerObserver implements PeerConnection.Observer {
        public final PeerConnectionClient client;

        public PeerObserver(PeerConnectionClient client) {
            this.client = client;
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Each ICE event is queued rather than handled here, so it runs in order with the
            // client's own steps.
            executor.execute(new IceCandidateHandler(this, candidate));
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            executor.execute(new IceCandidatesRemovedHandler(this, candidates));
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            executor.execute(new IceStateHandler(this, newState));
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            executor.execute(new PeerStateHandler(this, newState));
        }

        /**
         * Runs on the calling thread, not on executor. The channel the remote side opens replaces
         * dataChannel, so sendMsg then sends on it.
         */
        @Override
        public void onDataChannel(final DataChannel dc) {
            Log.d("PCRTCClient", "New Data channel " + dc.label());
            client.dataChannel = dc;
            dc.registerObserver(new DataChannel.Observer() {
                @Override
                public void onBufferedAmountChange(long previousAmount) {
                }

                @Override
                public void onStateChange() {
                    Log.d("PCRTCClient", "Data channel state changed: " + dc.state());
                }

                @Override
                public void onMessage(DataChannel.Buffer buffer) {
                    // Every message is forwarded together with the channel it arrived on;
                    // sessionConfig must hold a non-null dataChannelObserver or this throws.
                    client.sessionConfig.dataChannelObserver.onMessage(buffer, dc);
                }
            });
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Log.d("PCRTCClient", "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Log.d("PCRTCClient", "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Log.d("PCRTCClient", "IceGatheringState: " + newState);
        }

        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }
    }
}
