package app.tools;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solvevex.android.idoccam.Dialog.AutoScreenOffDialog.ScreenOffTime;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.iDocCamApp;

/**
 * Eyes-close: covers the screen with a black overlay, by hand or after the auto screen-off time
 * from the settings. A tap on the overlay removes it and starts the auto screen-off time again.
 */
public class AutoScreenOffController {
    public final MainActivity activity;
    public final Context context;
    public final ViewGroup rootView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable screenOffTask = new Runnable() {
        @Override
        public void run() {
            rootView.addView(new BlackOverlayView(context));
        }
    };

    public AutoScreenOffController(MainActivity activity) {
        this.activity = activity;
        this.context = activity;
        this.rootView = (ViewGroup) activity.getWindow().getDecorView();
    }

    public void scheduleAutoScreenOff() {
        cancelTimer();
        ScreenOffTime time = ((iDocCamApp) activity.getApplication()).getAutoScreenOffTime();
        long[] delays = {30000L, 60000L, 120000L, 300000L};
        if (time != ScreenOffTime.NEVER) {
            handler.postDelayed(screenOffTask, delays[time.ordinal()]);
        }
    }

    public void cancelTimer() {
        handler.removeCallbacks(screenOffTask);
    }

    /** Full-screen black view that removes itself when tapped. */
    public class BlackOverlayView extends View {
        public BlackOverlayView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootView.removeView(BlackOverlayView.this);
                    scheduleAutoScreenOff();
                }
            });
        }
    }
}
