/*
 * Stand-in for the native part of org.webrtc.PeerConnectionFactory (its .so needs Android's bionic and EGL): a
 * Robolectric shadow, used with @Config(instrumentedPackages = "org.webrtc"). The library is not loaded; the factory
 * hands out Java objects of the real API whose native members are the other shadows of this folder.
 */
package com.solvevex.android.idoccam.host.webrtc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

@Implements(value = PeerConnectionFactory.class, isInAndroidSdk = false)
public class ShadowPeerConnectionFactory {
    @RealObject
    PeerConnectionFactory realObject;

    /** Any non-zero value: the Java wrappers only check that their native handle is set. */
    static final long HANDLE = 1;

    @Implementation
    protected static void initialize(PeerConnectionFactory.InitializationOptions options) {
    }

    /** Skips the check that the native library was loaded. */
    @Implementation
    protected void __constructor__(long nativeFactory) {
        ReflectionHelpers.setField(realObject, "nativeFactory", nativeFactory);
    }

    @Implementation
    protected PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        PeerConnection peerConnection = ReflectionHelpers.callConstructor(PeerConnection.class, ClassParameter.from(long.class, HANDLE));
        ShadowPeerConnection shadow = Shadow.extract(peerConnection);
        shadow.observer = observer;
        return peerConnection;
    }

    @Implementation
    protected VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(HANDLE);
    }

    @Implementation
    protected VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(HANDLE);
    }

    @Implements(value = PeerConnectionFactory.Builder.class, isInAndroidSdk = false)
    public static class ShadowBuilder {
        @Implementation
        protected PeerConnectionFactory createPeerConnectionFactory() {
            return ReflectionHelpers.callConstructor(PeerConnectionFactory.class, ClassParameter.from(long.class, HANDLE));
        }
    }
}
