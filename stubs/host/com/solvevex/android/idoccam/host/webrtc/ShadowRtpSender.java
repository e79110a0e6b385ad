/*
 * Stand-in for the native part of org.webrtc.RtpSender (see ShadowPeerConnectionFactory): the sender of one track
 * with one encoding, keeping the parameters it is given.
 */
package com.solvevex.android.idoccam.host.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.webrtc.MediaStreamTrack;
import org.webrtc.RtpParameters;
import org.webrtc.RtpSender;

/**
 * Robolectric sends RtpSender's native calls here; tests may set the public track and parameters
 * fields directly, and getParameters builds its default only once.
 */
@Implements(value = RtpSender.class, isInAndroidSdk = false)
public class ShadowRtpSender {
    @RealObject
    RtpSender realObject;
    public MediaStreamTrack track;
    public RtpParameters parameters;

    @Implementation
    protected void __constructor__(long nativeRtpSender) {
        ReflectionHelpers.setField(realObject, "nativeRtpSender", nativeRtpSender);
    }

    @Implementation
    protected MediaStreamTrack track() {
        return track;
    }

    @Implementation
    protected RtpParameters getParameters() {
        if (parameters == null) {
            List<RtpParameters.Encoding> encodings = new ArrayList<>();
            encodings.add(new RtpParameters.Encoding(null, true, null));
            parameters = ReflectionHelpers.callConstructor(RtpParameters.class,
                    ClassParameter.from(String.class, "0"),
                    ClassParameter.from(RtpParameters.DegradationPreference.class, RtpParameters.DegradationPreference.BALANCED),
                    ClassParameter.from(RtpParameters.Rtcp.class, null),
                    ClassParameter.from(List.class, Collections.emptyList()),
                    ClassParameter.from(List.class, encodings),
                    ClassParameter.from(List.class, Collections.emptyList()));
        }
        return parameters;
    }

    @Implementation
    protected boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        // Always reports success, unlike the library, which returns the native call's result.
        return true;
    }
}
