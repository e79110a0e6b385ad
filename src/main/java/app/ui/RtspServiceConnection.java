/*
 * Once bound to the RTSP server service, stores it in MainActivity and, if the activity has an
 * NsdAdvertiser, announces the device over DNS-SD. The advertised port is the web server's port,
 * while the RTSP port goes into the TXT attributes as h264_port. Those attributes come from the
 * advertiser's info map merged with the local or the remote capability map, chosen by app mode,
 * minus the camera-detail keys. Disconnecting only logs.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamApp;

import app.nsd.NsdAdvertiser;
import app.nsd.NsdRegistrationListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

import net.majorkernelpanic.streaming.rtsp.RtspServer;

public class RtspServiceConnection implements ServiceConnection {
    public final MainActivity activity;

    @Override
    @SuppressWarnings("deprecation")
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        Log.d(activity.tag, "RtspService connected");
        final RtspServer server = activity.rtspServer = ((RtspServer.LocalBinder) service).getService();
        final NsdAdvertiser advertiser = activity.nsdRegistration;
        if (advertiser != null) {
            final int webServerPort = activity.webServer.port;
            final int rtspPort = server.port;
            advertiser.port = webServerPort;
            advertiser.info.put("h264_port", String.valueOf(rtspPort));

            // Without an NsdManager nothing is registered, although the port and the h264_port
            // entry have already been written to the advertiser.
            if ((advertiser.nsdManager = (NsdManager) activity.getSystemService(Context.NSD_SERVICE)) == null) {
                Log.d("NSDService", "No NsdManager");
            } else {
                final NsdServiceInfo info = new NsdServiceInfo();
                info.setServiceType("_solvevexIpCam._tcp");
                info.setServiceName("iDocCam_" + Build.MODEL);
                // WifiManager reports the IPv4 address as an int, which Formatter.formatIpAddress
                // turns into dotted form; if the host lookup fails, the stack trace is printed and
                // registration carries on without a host.
                final int ipAddress = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
                try {
                    final String ip = Formatter.formatIpAddress(ipAddress);
                    info.setHost(InetAddress.getByName(ip));
                    Log.d("NSDService", "ip :" + ip);
                } catch (final UnknownHostException e) {
                    e.printStackTrace();
                }
                info.setPort(advertiser.port);

                final HashMap<String, String> extraAttributes;
                // Primary mode advertises the local capabilities and any other mode the remote
                // ones; putAll overwrites any info entry that has the same key.
                if (iDocCamApp.isPrimaryMode()) {
                    extraAttributes = advertiser.capabilities;
                } else {
                    extraAttributes = advertiser.remoteCapabilities;
                }
                advertiser.info.putAll(extraAttributes);

                // advertise everything except the camera capability entries; the merged remote set goes out
                for (final String key : advertiser.info.keySet()) {
                    // Keys are matched by substring or prefix, so for example "video_resolution"
                    // and "capabilities_1" are skipped while "h264_port" is kept.
                    if (key.contains("range") || key.contains("resolution") || key.startsWith("capabilities")
                            || key.contains("cam_type") || key.contains("camera_count")) {
                        continue;
                    }
                    info.setAttribute(key, advertiser.info.get(key));
                }
                Log.d("NSDService", "serviceInfo : " + info.toString());
                Log.d("NSDService", "Bytes length :" + info.toString().getBytes().length);

                final NsdRegistrationListener listener = new NsdRegistrationListener(advertiser, activity);
                // Kept on the advertiser because NsdManager identifies a registration by its
                // listener object.
                advertiser.registrationListener = listener;
                advertiser.nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener);
            }
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        Log.d(activity.tag, "RtspService disconnected");
    }

    public RtspServiceConnection(final MainActivity activity) {
        this.activity = activity;
    }
}
