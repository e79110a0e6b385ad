/*
 * Wires CameraFilterXLPopoverView to its layout. The label is looked up and stored in
 * textViewFilter. Each of the nine filter buttons and the close button is looked up, type-checked
 * and given a click listener that forwards to onViewClicked. The filter buttons are not stored on
 * the popover: their views are kept only in this binding, so unbind can remove their listeners
 * later. unbind clears the label field and all ten listeners, and it may run only once.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraFilterXLPopoverView_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which nulls it and treats a null value as bindings already cleared.
     */
    public CameraFilterXLPopoverView target;

    /**
     * viewFilter0 to viewFilter8 hold imageButton_filter0 to imageButton_filter8 in order, and
     * exist only so unbind can reach them.
     */
    public View viewFilter0;

    public View viewFilter1;

    public View viewFilter2;

    public View viewFilter3;

    public View viewFilter4;

    public View viewFilter5;

    public View viewFilter6;

    public View viewFilter7;

    public View viewFilter8;

    /**
     * The close button's view, kept for the same reason as the filter buttons.
     */
    public View viewClose;

    public CameraFilterXLPopoverView_ViewBinding(CameraFilterXLPopoverView target, View source) {
        this.target = target;

        View view;
        // The label has no click handler, so it is only looked up, cast and stored.
        target.textViewFilter = Utils.castView(Utils.findRequiredView(source, R.id.textView_filter, "field 'textViewFilter'"),
                R.id.textView_filter, "field 'textViewFilter'", TextView.class);
        // A layout without this id fails here, and the description string appears in the message,
        // before any listener is attached.
        view = Utils.findRequiredView(source, R.id.imageButton_filter0, "field 'imageButtonFilter0' and method 'onViewClicked'");
        // The cast result is dropped. The call only makes binding fail early if the view is not an
        // ImageButton, which setBitmaps in the popover also relies on.
        Utils.castView(view, R.id.imageButton_filter0, "field 'imageButtonFilter0'", ImageButton.class);
        viewFilter0 = view;
        // The debouncing listener filters out rapid repeated taps before forwarding, so a double
        // tap does not apply a filter twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The same look-up, type check, store and listener steps repeat for each filter id, each
        // forwarding to the single onViewClicked, which tells the buttons apart by view id.
        view = Utils.findRequiredView(source, R.id.imageButton_filter1, "field 'imageButtonFilter1' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_filter1, "field 'imageButtonFilter1'", ImageButton.class);
        viewFilter1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter2, "field 'imageButtonFilter2' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_filter2, "field 'imageButtonFilter2'", ImageButton.class);
        viewFilter2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter3, "field 'imageButtonFilter3' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_filter3, "field 'imageButtonFilter3'", ImageButton.class);
        viewFilter3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter4, "field 'imageButtonFilter4' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_filter4, "field 'imageButtonFilter4'", ImageButton.class);
        viewFilter4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter5, "field 'imageButtonFilter5' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_filter5, "field 'imageButtonFilter5'", ImageButton.class);
        viewFilter5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter6, "field 'imageButtonFilter6' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_filter6, "field 'imageButtonFilter6'", ImageButton.class);
        viewFilter6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter7, "field 'imageButtonFilter7' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_filter7, "field 'imageButtonFilter7'", ImageButton.class);
        viewFilter7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The ninth and last filter button, matching the final entry of filterButtonIds in the
        // popover.
        view = Utils.findRequiredView(source, R.id.imageButton_filter8, "field 'imageButtonFilter8' and method 'onViewClicked'");
        Utils.castView(view, R.id.imageButton_filter8, "field 'imageButtonFilter8'", ImageButton.class);
        viewFilter8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The close button is needed only for its click, so there is no type check.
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
        CameraFilterXLPopoverView target = this.target;
        // Guards against a second unbind, which would otherwise dereference the nulled view fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // textViewFilter is the only popover field this binding sets, so it is the only one it
        // nulls.
        target.textViewFilter = null;

        // Listeners are removed in the order they were added. Each reference is dropped after its
        // listener, so the buttons stop calling into the popover.
        viewFilter0.setOnClickListener(null);
        viewFilter0 = null;
        viewFilter1.setOnClickListener(null);
        viewFilter1 = null;
        viewFilter2.setOnClickListener(null);
        viewFilter2 = null;
        viewFilter3.setOnClickListener(null);
        viewFilter3 = null;
        viewFilter4.setOnClickListener(null);
        viewFilter4 = null;
        viewFilter5.setOnClickListener(null);
        viewFilter5 = null;
        viewFilter6.setOnClickListener(null);
        viewFilter6 = null;
        viewFilter7.setOnClickListener(null);
        viewFilter7 = null;
        viewFilter8.setOnClickListener(null);
        viewFilter8 = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
