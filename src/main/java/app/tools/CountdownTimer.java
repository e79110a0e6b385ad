package app.tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Time-lapse shot clock: a CountdownTask ticks every second and takes a shot each time
 * durationMillis has run down.
 */
public class CountdownTimer {
    /** Marks the holder of the objects a tick updates; it declares nothing. */
    public interface TickListener {
    }

    public TickListener tickListener;
    public long durationMillis;
    public long remainingMillis;
    public Timer timer;
    public TimerTask task;
    public int ticks;

    public CountdownTimer(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void updateTime(long millis) {
        remainingMillis = millis;
    }
}
