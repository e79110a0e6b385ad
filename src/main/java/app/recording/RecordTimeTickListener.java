package app.recording;

import android.os.SystemClock;
import android.widget.Chronometer;

import com.solvevex.android.idoccam.UIcustome.CameraRecordTimeView;

import java.util.Locale;

/**
 * Shows the recording time as HH:MM:SS on each chronometer tick.
 */
public class RecordTimeTickListener implements Chronometer.OnChronometerTickListener {
    public final CameraRecordTimeView recordTimeView;

    public RecordTimeTickListener(CameraRecordTimeView recordTimeView) {
        this.recordTimeView = recordTimeView;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
