/*
 * Receives NsdManager registration callbacks for an NsdAdvertiser. Successful registration and
 * unregistration set or clear the advertiser's registered flag. Either failure only logs the error
 * code and shows a short toast with the given context.
 */
package app.nsd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;
import android.widget.Toast;

public class NsdRegistrationListener implements NsdManager.RegistrationListener {
    public final NsdAdvertiser service;
    public final Context context;

    public NsdRegistrationListener(NsdAdvertiser service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        Log.d("NSDService", "NsdServiceInfo onRegistrationFailed " + errorCode);
        // registered is left as it was, so a failed attempt after an earlier success still reads
        // true.
        Toast.makeText(context, "RegistrationFailed :" + errorCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo serviceInfo) {
        Log.d("NSDService", "onServiceRegistered: " + serviceInfo);
        service.registered = true;
    }


    @Override
    public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
        Log.d("NSDService", "onServiceUnregistered serviceInfo: " + serviceInfo);
        service.registered = false;
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        Log.d("NSDService", "onUnregistrationFailed serviceInfo: " + serviceInfo + " ,errorCode:" + errorCode);
        Toast.makeText(context, "UnregistrationFailed :" + errorCode, Toast.LENGTH_SHORT).show();
    }
}
