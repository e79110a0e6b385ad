/*
 * Shows a popover for exposure compensation. setCamera reads the camera's compensation range and
 * current value, maps them onto a zero-based seek bar, and shows the auto-exposure lock button
 * only where the camera supports it. Slider moves go to an ExposureSeekListener that is given this
 * view and the lower bound, while taps reach onViewClicked through the bindings made in the
 * constructor. Both paths use the handler stored by setCamera, so nothing reacts to taps until
 * setCamera has run.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.R;

import app.camera.CameraParameters;
import camera.popover.listeners.ExposureSeekListener;
import app.recording.BubblePopupView;
import app.camera.settings.CameraSettingsHandler;

public class CameraExposureXLPopoverView extends BubblePopupView {

    @BindView(R.id.textView_exposure)
    public TextView textViewExposure;
    @BindView(R.id.textView_locked)
    public TextView textViewLocked;
    @BindView(R.id.seekBar_exposure)
    public SeekBar seekBarExposure;
    @BindView(R.id.imageButton_exp_lock)
    public ImageButton imageButtonExpLock;

    /**
     * Kept so setCamera can look up strings through the context passed to the constructor.
     */
    public Context viewContext;
    public CameraSettingsHandler camera;

    public CameraExposureXLPopoverView(Context context) {
        super(context);
        viewContext = context;
        setContentView(R.layout.popover_camera_exposure_xl);
        ButterKnife.bind(this, getContentView());
    }

    public void setCamera(CameraSettingsHandler handler) {
        camera = handler;
        CameraParameters cameraParams = handler.getCameraService();

        int evMin = cameraParams.getExposureCompensation(CameraParameters.ParameterKey.minimum);
        int evMax = cameraParams.getExposureCompensation(CameraParameters.ParameterKey.maximum);

        // The range is capped to -7..+7. For example, a camera reporting -12..12 gives a bar with
        // max 14, and a current value of 0 sits at progress 7.
        if (evMin <= -7)
            evMin = -7;
        if (evMax >= 7)
            evMax = 7;

        int current = cameraParams.getExposureCompensation(CameraParameters.ParameterKey.current);
        String evLabel = viewContext.getString(R.string.ev);
        // A plus sign is added only for positive values, so the text after the EXP string reads ":
        // +2", ": 0" or ": -2".
        String exposureText = getResources().getString(R.string.EXP) + ((current > 0) ? ": +" : ": ") + current;

        textViewExposure.setText(exposureText);
        seekBarExposure.setMax(evMax - evMin);
        seekBarExposure.setProgress(current - evMin);
        Log.d("Exposure", "current:" + current + " min" + evMin);
        // The listener is handed evMin, the same offset subtracted for setProgress above.
        seekBarExposure.setOnSeekBarChangeListener(new ExposureSeekListener(this, evMin));
        imageButtonExpLock.setVisibility(cameraParams.isAutoExposureLockSupported() ? VISIBLE : GONE);
        // The lock state is read only when the button is shown. A manual auto-exposure mode shows
        // as a selected lock with the locked label visible. INVISIBLE keeps the label's space in
        // the layout.
        if (imageButtonExpLock.getVisibility() == VISIBLE) {
            boolean isManualAE = cameraParams.getAutoExposureMode() == CameraParameters.AutoExposureMode.manual;
            imageButtonExpLock.setSelected(isManualAE);
            textViewLocked.setVisibility(isManualAE ? VISIBLE : INVISIBLE);
        }
    }

    @OnClick({R.id.textView_exposure, R.id.textView_locked, R.id.seekBar_exposure,
            R.id.imageButton_exp_lock, R.id.imageButton_X})
    public void onViewClicked(View view) {
        // Taps that arrive before setCamera has stored a handler are ignored.
        if (camera == null)
            return;

        // Taps on the two labels and the seek bar match no case and do nothing. Only the close and
        // lock buttons act.
        switch (view.getId()) {
            case R.id.imageButton_X:
                dismiss();
                break;
            case R.id.imageButton_exp_lock:
                // The button is flipped first so its new state is the value sent. The locked label
                // follows only when applySetting reports success; otherwise the button flips back.
                imageButtonExpLock.setSelected(!imageButtonExpLock.isSelected());
                boolean applied = camera.applySetting("ev_lock", imageButtonExpLock.isSelected() ? 1 : 0);
                if (applied) {
                    textViewLocked.setVisibility(imageButtonExpLock.isSelected() ? VISIBLE : View.INVISIBLE);
                } else {
                    imageButtonExpLock.setSelected(!imageButtonExpLock.isSelected());
                }
                break;
        }
    }
}
