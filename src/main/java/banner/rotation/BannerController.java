package banner.rotation;

import com.solvevex.android.idoccam.MainActivity;

import java.util.Timer;

/**
 * Holds the free edition's upgrade-note timer, which MainActivity starts in onStart and cancels in
 * onStop.
 */
public class BannerController {
    public final MainActivity activity;
    public Timer timer;

    public BannerController(MainActivity activity) {
        this.activity = activity;
    }
}
