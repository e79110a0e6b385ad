/*
 * Binds a CameraExposurePopoverView's text views, seek bar, lock button and locked label, and
 * handles lock-button taps inline rather than through a method on the popover. The tap handler
 * works through target.camera, so it has effect only after the popover's setCamera. unbind clears
 * the fields and the lock listener and throws if called twice.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

/**
 * Keeps the lock button's view so unbind can remove its click listener.
 */
public class CameraExposurePopoverView_ViewBinding implements Unbinder {
    public CameraExposurePopoverView target;
    public View expLockView;

    /**
     * The locked label is bound after the lock listener is installed; the handler reads it only
     * when tapped, so the binding is in place by then.
     */
    public CameraExposurePopoverView_ViewBinding(final CameraExposurePopoverView target, View source) {
        this.target = target;

        target.textViewExposure = Utils.castView(Utils.findRequiredView(source, R.id.textView_exposure, "field 'textViewExposure'"), R.id.textView_exposure, "field 'textViewExposure'", TextView.class);
        target.seekBarExposure = Utils.castView(Utils.findRequiredView(source, R.id.seekBar_exposure, "field 'seekBarExposure'"), R.id.seekBar_exposure, "field 'seekBarExposure'", SeekBar.class);

        View view;
        view = Utils.findRequiredView(source, R.id.imageButton_exp_lock, "field 'imageButtonExpLock' and method 'onViewClicked'");
        target.imageButtonExpLock = Utils.castView(view, R.id.imageButton_exp_lock, "field 'imageButtonExpLock'", ImageButton.class);
        expLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Toggle the exposure lock and apply it only if the camera accepts the value
                if (target.camera != null && p0.getId() == R.id.imageButton_exp_lock) {
                    ImageButton imageButtonExpLock = target.imageButtonExpLock;
                    // The button's selected state flips before the camera is asked, and the value
                    // sent is 1 for selected and 0 otherwise; a refused value flips it back.
                    imageButtonExpLock.setSelected(!imageButtonExpLock.isSelected());
                    // The status value is written only when applySetting reports success, so it
                    // does not record a value the camera refused.
                    if (target.camera.applySetting("ev_lock", target.imageButtonExpLock.isSelected() ? 1 : 0)) {
                        target.camera.setStatusValue("ev_lock", target.imageButtonExpLock.isSelected() ? 1 : 0);
                        // The label switches between VISIBLE and INVISIBLE, not GONE, so it keeps
                        // its space in the layout either way.
                        target.textViewLocked.setVisibility(target.imageButtonExpLock.isSelected() ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        imageButtonExpLock.setSelected(!imageButtonExpLock.isSelected());
                    }
                }
            }
        });

        target.textViewLocked = Utils.castView(Utils.findRequiredView(source, R.id.textView_locked, "field 'textViewLocked'"), R.id.textView_locked, "field 'textViewLocked'", TextView.class);
    }

    /**
     * Clears target's fields first and then the lock listener, which captures target; a second
     * call throws.
     */
    @Override
    public void unbind() {
        CameraExposurePopoverView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewExposure = null;
        target.seekBarExposure = null;
        target.imageButtonExpLock = null;
        target.textViewLocked = null;

        expLockView.setOnClickListener(null);
        expLockView = null;
    }
}
