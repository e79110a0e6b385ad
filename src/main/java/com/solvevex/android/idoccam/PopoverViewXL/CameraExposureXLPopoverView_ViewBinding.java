/*
 * Connects CameraExposureXLPopoverView to its inflated layout. The constructor looks up each
 * required view by id, checks its type, stores it in the popover's public field and routes its
 * clicks to onViewClicked. unbind undoes both steps. The views that carry listeners are also kept
 * here, so unbind can still detach them after the popover's own fields are nulled. The binding can
 * be used only once: after unbind, target is null and a second call throws.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraExposureXLPopoverView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses it to tell whether the bindings were
     * already cleared.
     */
    public CameraExposureXLPopoverView target;

    /**
     * The five View fields keep the clickable views only so unbind can remove their listeners.
     */
    public View viewTextExposure;

    public View viewTextLocked;

    public View viewSeekBarExposure;

    public View viewExpLock;

    public View viewClose;

    public CameraExposureXLPopoverView_ViewBinding(CameraExposureXLPopoverView target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that need this id, so a layout without
        // it fails here with a readable message before any listener is attached.
        view = Utils.findRequiredView(source, R.id.textView_exposure, "field 'textViewExposure' and method 'onViewClicked'");
        target.textViewExposure = Utils.castView(view, R.id.textView_exposure, "field 'textViewExposure'", TextView.class);
        viewTextExposure = view;
        // The debouncing listener filters out rapid repeated taps before forwarding, so a double
        // tap does not run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_locked, "field 'textViewLocked' and method 'onViewClicked'");
        target.textViewLocked = Utils.castView(view, R.id.textView_locked, "field 'textViewLocked'", TextView.class);
        viewTextLocked = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The seek bar also gets a click listener, though onViewClicked has no case for its id.
        view = Utils.findRequiredView(source, R.id.seekBar_exposure, "field 'seekBarExposure' and method 'onViewClicked'");
        target.seekBarExposure = Utils.castView(view, R.id.seekBar_exposure, "field 'seekBarExposure'", SeekBar.class);
        viewSeekBarExposure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_exp_lock, "field 'imageButtonExpLock' and method 'onViewClicked'");
        target.imageButtonExpLock = Utils.castView(view, R.id.imageButton_exp_lock, "field 'imageButtonExpLock'", ImageButton.class);
        viewExpLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The close button is needed only for its click, so it is not cast or stored on the
        // popover.
        view = Utils.findRequiredView(source, R.id.imageButton_X, "method 'onViewClicked'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CameraExposureXLPopoverView target = this.target;
        // Guards against a second unbind, which would otherwise dereference the nulled view fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The popover's view fields are nulled first, so it no longer holds the views after
        // unbinding.
        target.textViewExposure = null;
        target.textViewLocked = null;
        target.seekBarExposure = null;
        target.imageButtonExpLock = null;

        // Each listener is removed before its reference is dropped, so the views stop calling into
        // the popover.
        viewTextExposure.setOnClickListener(null);
        viewTextExposure = null;
        viewTextLocked.setOnClickListener(null);
        viewTextLocked = null;
        viewSeekBarExposure.setOnClickListener(null);
        viewSeekBarExposure = null;
        viewExpLock.setOnClickListener(null);
        viewExpLock = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
