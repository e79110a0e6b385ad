/*
 * A recording clock. The constructor inflates view_chronometer, binds the chronometer and dot
 * image, attaches a RecordTimeTickListener that receives this view, and leaves the clock stopped
 * at 00:00:00. Callers start it with startTimer, return it to the zero state with
 * resetChronometer, and can switch to a plain red-text look with setIdleStyle.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvevex.android.idoccam.R;

import app.recording.RecordTimeTickListener;

public class CameraRecordTimeView extends ConstraintLayout {


    @BindView(R.id.chronometer_record)
    public Chronometer chronometerRecord;
    @BindView(R.id.imageView_recording_dot)
    public ImageView imageViewRecordingDot;
    public boolean showHour = false;

    public CameraRecordTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);


        View inflate = LayoutInflater.from(context).inflate(R.layout.view_chronometer, this);

        ButterKnife.bind(this, inflate);

        // The listener is attached after binding, because chronometerRecord is null until
        // ButterKnife.bind has run.
        chronometerRecord.setOnChronometerTickListener(new RecordTimeTickListener(this));
        chronometerRecord.stop();
        chronometerRecord.setText("00:00:00");
    }


    public void setIdleStyle() {
        imageViewRecordingDot.setVisibility(GONE);
        ((ConstraintLayout)chronometerRecord.getParent()).setBackground(null);
        chronometerRecord.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * base uses the SystemClock.elapsedRealtime timebase that Chronometer counts from; passing
     * elapsedRealtime() minus 5000 starts the display 5 seconds in.
     */
    public void startTimer(long base) {
        setVisibility(VISIBLE);
        chronometerRecord.setBase(base);
        chronometerRecord.start();
    }

    public void resetChronometer(){
        chronometerRecord.stop();
        chronometerRecord.setText("00:00:00");
        // INVISIBLE keeps the view's space in the layout, unlike the GONE used for the dot in
        // setIdleStyle.
        setVisibility(INVISIBLE);
    }

    public void setShowHour(boolean showHour) {
        this.showHour = showHour;
    }

}
