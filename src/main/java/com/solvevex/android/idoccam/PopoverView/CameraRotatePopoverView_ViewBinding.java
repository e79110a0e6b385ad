/*
 * Binds the rotate popover: it looks up four rotation buttons, two mirror buttons and two text
 * views in the given root view, stores the buttons and the info label into the popover, and gives
 * each button a debouncing listener that forwards the click to the popover's onViewClicked. unbind
 * reverses this once, clearing the popover's bound fields and the listeners held on the six button
 * views.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraRotatePopoverView_ViewBinding implements Unbinder {
    /**
     * Null marks the binding as already unbound.
     */
    public CameraRotatePopoverView target;

    /**
     * These six fields exist so unbind can remove each button's listener.
     */
    public View imageButtonR0View;
    public View imageButtonR90View;
    public View imageButtonR180View;
    public View imageButtonR270View;
    public View imageButtonMirrorVView;
    public View imageButtonMirrorHView;

    /**
     * source must contain every id below with the expected view type; a missing id or a wrong type
     * throws during construction, and buttons wired before the failure keep their listeners.
     */
    public CameraRotatePopoverView_ViewBinding(CameraRotatePopoverView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imageButton_r0, "field 'imageButtonR0' and method 'onViewClicked'");
        target.imageButtonR0 = Utils.castView(view, R.id.imageButton_r0, "field 'imageButtonR0'", ImageButton.class);
        imageButtonR0View = view;
        // ButterKnife's debouncing listener drops further clicks until the current one has been
        // handled and the main thread has moved on, so a burst of taps produces one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, so the popover's switch can dispatch on its id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_r90, "field 'imageButtonR90' and method 'onViewClicked'");
        target.imageButtonR90 = Utils.castView(view, R.id.imageButton_r90, "field 'imageButtonR90'", ImageButton.class);
        imageButtonR90View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_r180, "field 'imageButtonR180' and method 'onViewClicked'");
        target.imageButtonR180 = Utils.castView(view, R.id.imageButton_r180, "field 'imageButtonR180'", ImageButton.class);
        imageButtonR180View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_r270, "field 'imageButtonR270' and method 'onViewClicked'");
        target.imageButtonR270 = Utils.castView(view, R.id.imageButton_r270, "field 'imageButtonR270'", ImageButton.class);
        imageButtonR270View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_mirror_v, "field 'imageButtonMirrorV' and method 'onViewClicked'");
        target.imageButtonMirrorV = Utils.castView(view, R.id.imageButton_mirror_v, "field 'imageButtonMirrorV'", ImageButton.class);
        imageButtonMirrorVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_mirror_h, "field 'imageButtonMirrorH' and method 'onViewClicked'");
        target.imageButtonMirrorH = Utils.castView(view, R.id.imageButton_mirror_h, "field 'imageButtonMirrorH'", ImageButton.class);
        imageButtonMirrorHView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        TextView textViewRotate = Utils.castView(Utils.findRequiredView(source, R.id.textView_rotate, "field 'textViewRotate'"), R.id.textView_rotate, "field 'textViewRotate'", TextView.class);
        // textViewInfo receives the text that updateInfo rebuilds after each click.
        target.textViewInfo = Utils.castView(Utils.findRequiredView(source, R.id.textView_info, "field 'textViewInfo'"), R.id.textView_info, "field 'textViewInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        // Throws on a second call because the first one set target to null before clearing
        // anything else.
        CameraRotatePopoverView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, the popover's updateInfo and click handling must not run again,
        // since they read these fields.
        target.imageButtonR0 = null;
        target.imageButtonR90 = null;
        target.imageButtonR180 = null;
        target.imageButtonR270 = null;
        target.imageButtonMirrorV = null;
        target.imageButtonMirrorH = null;
        target.textViewInfo = null;

        // Detaching the listener matters because each one captured the popover directly; nulling
        // the view field alone would still let clicks reach it.
        imageButtonR0View.setOnClickListener(null);
        imageButtonR0View = null;
        imageButtonR90View.setOnClickListener(null);
        imageButtonR90View = null;
        imageButtonR180View.setOnClickListener(null);
        imageButtonR180View = null;
        imageButtonR270View.setOnClickListener(null);
        imageButtonR270View = null;
        imageButtonMirrorVView.setOnClickListener(null);
        imageButtonMirrorVView = null;
        imageButtonMirrorHView.setOnClickListener(null);
        imageButtonMirrorHView = null;
    }
}
