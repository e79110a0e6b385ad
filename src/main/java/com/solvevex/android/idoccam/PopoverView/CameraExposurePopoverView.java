/*
 * Shows a popover for exposure compensation and the auto-exposure lock. The constructor inflates
 * the layout and binds its views with ButterKnife. While the app is running, it also lays a
 * FreeNoteView over an area sized like the main activity's texture view and installs a dismiss
 * listener. setCamera must follow: it reads the camera's exposure range, maps it onto the seek
 * bar, and hands the seek listener the minimum it used. It also shows the lock button with its
 * current state when the camera supports auto-exposure lock.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.content.Context;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.FreeNoteView;
import com.solvevex.android.idoccam.iDocCamApp;

import app.camera.CameraParameters;
import app.recording.BubblePopupView;
import app.popover.handler.CameraExposureListener;
import app.popover.handler.ExposureSeekListener;
import app.camera.settings.CameraSettingsHandler;

/**
 * Until setCamera is called, the seek bar has no range and the lock button has no state from the
 * camera.
 */
public class CameraExposurePopoverView extends BubblePopupView {
    /**
     * Stays null until setCamera; the binder's lock handler checks for null and ignores taps
     * before it is set.
     */
    public CameraSettingsHandler camera;

    @BindView(R.id.imageButton_exp_lock)
    public ImageButton imageButtonExpLock;
    @BindView(R.id.seekBar_exposure)
    public SeekBar seekBarExposure;
    @BindView(R.id.textView_exposure)
    public TextView textViewExposure;
    @BindView(R.id.textView_locked)
    public TextView textViewLocked;

    /**
     * When the app is running, the context must be a MainActivity, because it is cast to reach the
     * texture view; otherwise only the layout is bound.
     */
    public CameraExposurePopoverView(Context context) {
        super(context);
        setContentView(R.layout.popover_camera_exposure);
        ButterKnife.bind(this, getContentView());
        if (iDocCamApp.isRunning()) {
            TextureView textureView = ((MainActivity) getContext()).surfaceFragment.mGLTextureView;
            // The overlay takes the texture view's size at construction time; before that view is
            // laid out, both sizes are 0.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textureView.getWidth(), textureView.getHeight());
            ViewGroup containerLayout = (ViewGroup) getContainerLayout();
            FreeNoteView freeNoteView = new FreeNoteView(getContext());
            freeNoteView.setPopoverView(this);
            containerLayout.addView(freeNoteView, layoutParams);
            setOnDismissListener(new CameraExposureListener(this));
        }
    }

    public void setCamera(CameraSettingsHandler camera) {
        this.camera = camera;
        CameraParameters cameraParam = camera.getCameraService();
        int min, max, current;
        // The seek bar covers the exposure range clamped to [-7, 7]
        min = cameraParam.getExposureCompensation(CameraParameters.ParameterKey.minimum);
        // Example: a camera range of -12..12 becomes -7..7, while -3..3 is used unchanged.
        if(min <=-7 ){
            min = -7;
        }
        max = cameraParam.getExposureCompensation(CameraParameters.ParameterKey.maximum);
        if(max >= 7 ) {
            max = 7;
        }
        // The current value is not clamped, so a camera reporting 9 still shows +9 in the label,
        // and SeekBar caps its progress at the bar's end.
        current = cameraParam.getExposureCompensation(CameraParameters.ParameterKey.current);
        // Positive values get an explicit plus sign: 3 shows as ": +3", -2 as ": -2", 0 as ": 0".
        textViewExposure.setText(getResources().getString(R.string.EXP) + (current > 0 ? ": +" : ": ") + current);

        // The bar starts at 0, so values are shifted by min: with -7..7 the max becomes 14 and a
        // current of -2 sits at progress 5.
        max = max - min;
        seekBarExposure.setMax(max);
        seekBarExposure.setProgress(current - min);
        Log.d("Exposure", "current:" + current + " min" + min);
        // The listener receives the same min that was subtracted here.
        seekBarExposure.setOnSeekBarChangeListener(new ExposureSeekListener(this,min));

        boolean visible = cameraParam.isAutoExposureLockSupported();
        imageButtonExpLock.setVisibility(visible? View.VISIBLE : View.GONE );

        // Lock state is shown only when the lock button is visible, that is, when auto-exposure
        // lock is supported.
        if (imageButtonExpLock.getVisibility() == View.VISIBLE) {
            // The lock counts as on when the auto-exposure mode is manual.
            boolean selected = cameraParam.getAutoExposureMode() == CameraParameters.AutoExposureMode.manual;
            imageButtonExpLock.setSelected(selected);
            textViewLocked.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
