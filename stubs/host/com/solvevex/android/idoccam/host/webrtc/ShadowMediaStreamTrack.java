/*
 * Stand-in for the native part of org.webrtc.MediaStreamTrack (see ShadowPeerConnectionFactory): a track's kind
 * follows its Java class.
 */
package com.solvevex.android.idoccam.host.webrtc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;

@Implements(value = MediaStreamTrack.class, isInAndroidSdk = false)
public class ShadowMediaStreamTrack {
    @RealObject
    MediaStreamTrack realObject;

    @Implementation
    protected String kind() {
        return realObject instanceof VideoTrack ? MediaStreamTrack.VIDEO_TRACK_KIND : MediaStreamTrack.AUDIO_TRACK_KIND;
    }
}
