/*
 * Shown each time the Timer fires: it runs on the Timer's thread, so it moves the work to the
 * activity's UI thread, where the dialog is built. Whether the edition check passes is decided
 * only when the UI runnable runs.
 */
package banner.rotation;

import java.util.TimerTask;

import com.solvevex.android.idoccam.Dialog.CustomAlertDialog;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamApp;

/**
 * Shows the free-edition note on the UI thread while the free edition runs.
 */
public class BannerTimerTask extends TimerTask {
    public final BannerController controller;

    public BannerTimerTask(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        final MainActivity activity = controller.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread at show time, not when the timer fired, so a change
                // between the two is taken into account.
                if (iDocCamApp.isRunning()) {
                    new CustomAlertDialog(activity).show();
                }
            }
        });
    }
}
