/*
 * Start runner: the host's part of running the app here (no device). Under Robolectric, on the simulated cameras
 * (SimulatedDeviceApp), it grants CAMERA and RECORD_AUDIO, creates the bound services when the app binds them, starts the launcher
 * activity from the manifest and then, like the system, starts the activities the app starts and answers its
 * permission requests with the granted state. Optional view id names after the seconds are tapped, in order, once
 * each appears (the user's taps, e.g. "button_try_for_free"). It keeps the main looper running for the given seconds,
 * prints what started, stops the app and exits. It also starts the signalling relay (SignalRelay) on loopback, lists a
 * speech recognizer (SpeechRecognitionHost) and runs WebRTC on the shadows of its native part.
 * Usage: java ... com.solvevex.android.idoccam.host.StartRunner SECONDS [view_id ...]
 */
package com.solvevex.android.idoccam.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamApp;
import com.solvevex.android.idoccam.host.webrtc.ShadowDataChannel;
import com.solvevex.android.idoccam.host.webrtc.ShadowMediaStreamTrack;
import com.solvevex.android.idoccam.host.webrtc.ShadowPeerConnection;
import com.solvevex.android.idoccam.host.webrtc.ShadowPeerConnectionFactory;
import com.solvevex.android.idoccam.host.webrtc.ShadowRtpSender;
import com.solvevex.android.idoccam.iDocCamServer.MjpegServer.MJpegServerService;

import net.majorkernelpanic.streaming.rtsp.RtspServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class StartRunner {
    public static void main(String[] args) {
        // the test class runs in Robolectric's own class loader: hand the arguments over as a property
        System.setProperty("startrunner.args", String.join(" ", args));
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(instrumentedPackages = "org.webrtc", shadows = {ShadowPeerConnectionFactory.class, ShadowPeerConnectionFactory.ShadowBuilder.class,
            ShadowPeerConnection.class, ShadowDataChannel.class, ShadowRtpSender.class, ShadowMediaStreamTrack.class})
    public static class Host {
        final Set<String> printed = new LinkedHashSet<>();
        int mode;

        void print(String line) {
            if (printed.add(line)) System.out.println("[host] " + line);
        }

        @Test
        public void run() throws Exception {
            String[] args = System.getProperty("startrunner.args", "10").trim().split("\\s+");
            long seconds = Long.parseLong(args[0]);
            List<String> taps = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
            // the Application is SimulatedDeviceApp (robolectric.properties): the app on the simulated cameras
            Application app = RuntimeEnvironment.getApplication();
            ShadowApplication shadowApp = shadowOf(app);
            shadowApp.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            // as on a device, unbinding does not call onServiceDisconnected
            shadowApp.setUnbindServiceCallsOnServiceDisconnected(false);
            SpeechRecognitionHost.register(app);
            Map<String, ServiceController<? extends Service>> services = new HashMap<>();
            List<ServiceController<? extends Service>> started = new ArrayList<>();
            bindable(shadowApp, services, Robolectric.buildService(RtspServer.class));
            bindable(shadowApp, services, Robolectric.buildService(MJpegServerService.class));

            SignalRelay[] relays = SignalRelay.startLoopback();
            for (SignalRelay relay : relays) print("signalling relay listening on 127.0.0.1:" + relay.getPort());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            List<ActivityController<? extends Activity>> activities = new ArrayList<>();
            activities.add(start(launch));
            Object answered = null;
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                Activity top = activities.get(activities.size() - 1).get();
                Intent next = shadowApp.getNextStartedActivity();
                if (next != null) {
                    // the permission dialog's intent is answered below, from the recorded request
                    if (next.getComponent() != null) activities.add(start(next));
                    continue;
                }
                ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
                if (request != null && request != answered) {
                    answered = request;
                    int[] results = new int[request.requestedPermissions.length];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = app.checkSelfPermission(request.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    }
                    print("permission request " + request.requestCode + " " + Arrays.toString(request.requestedPermissions));
                    top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
                Intent service;
                while ((service = shadowApp.getNextStartedService()) != null) {
                    ServiceController<? extends Service> controller = service.getComponent() == null ? null
                            : services.get(service.getComponent().getClassName());
                    if (controller != null) {
                        controller.create().startCommand(0, 1);
                        started.add(controller);
                    }
                }
                if (!taps.isEmpty()) {
                    int id = app.getResources().getIdentifier(taps.get(0), "id", app.getPackageName());
                    View view = top.findViewById(id);
                    if (view != null && view.isShown() && view.isEnabled()) {
                        print("tap " + taps.remove(0) + " in " + top.getClass().getSimpleName());
                        view.performClick();
                    }
                }
                if (top instanceof MainActivity) report((MainActivity) top);
            }
            // in a device's order: the activities are paused, then stopped and destroyed; the services that the app
            // started, and that onStop stopped and unbound, end after that
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (!activities.get(i).get().isDestroyed()) activities.get(i).pause();
            }
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (!activities.get(i).get().isDestroyed()) activities.get(i).stop().destroy();
            }
            for (ServiceController<? extends Service> controller : started) {
                controller.destroy();
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (SignalRelay relay : relays) relay.stop();
            print("stopped after " + seconds + " s");
        }

        void bindable(ShadowApplication shadowApp, Map<String, ServiceController<? extends Service>> services,
                      ServiceController<? extends Service> controller) {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName name = new ComponentName(app, controller.get().getClass());
            shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, controller.get().getClass()), name,
                    controller.get().onBind(null));
            services.put(name.getClassName(), controller);
        }

        ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            print("started " + type.getSimpleName());
            return Robolectric.buildActivity(type, intent).setup();
        }

        void report(MainActivity activity) {
            if (iDocCamApp.getMode() != mode) {
                System.out.println("[host] stream mode " + (mode = iDocCamApp.getMode()));
            }
            if (activity.surfaceFragment.cameraInfo != null) {
                print("camera " + activity.surfaceFragment.cameraInfo.index + " opened on the preview");
            }
            if (activity.webServer != null) {
                print("HTTP API on port " + activity.webServer.getListeningPort());
            }
            if (activity.mjpegServerService != null) {
                print("MJPEG on port " + activity.mjpegServerService.port);
            }
            if (activity.rtspServer != null) {
                print("RTSP on port " + activity.rtspServer.port);
            }
            if (activity.nsdRegistration != null && activity.nsdRegistration.registered) {
                print("NSD registered _solvevexIpCam._tcp on port " + activity.nsdRegistration.port);
            }
            if (activity.webRtcManager.signaling != null && activity.webRtcManager.signaling.channel != null) {
                print("signalling " + activity.webRtcManager.signaling.channel.url + " " + activity.webRtcManager.signaling.channel.state);
            }
        }
    }
}
