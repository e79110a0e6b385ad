/*
 * Wires the filter popover's views to its handlers: the constructor looks up a text view and nine
 * filter buttons inside a given root view, stores the text view into the popover, and gives each
 * button a debouncing listener that forwards the click to the popover's onViewClicked. The button
 * views are kept in fields so that unbind can later detach those listeners and drop every
 * reference, after which the popover's text view field is null again. ButterKnife's bind call on
 * the popover locates and runs this constructor, so the constructor and unbind are meant to run
 * once each, in that order.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraFilterPopoverView_ViewBinding implements Unbinder {
    /**
     * Popover that receives the bound text view and every click; unbind sets it to null and treats
     * null as its already-unbound marker.
     */
    public CameraFilterPopoverView target;

    /**
     * Kept only so unbind can remove this button's listener; the same holds for the eight fields
     * below.
     */
    public View imageButtonFilter0View;
    public View imageButtonFilter1View;
    public View imageButtonFilter2View;
    public View imageButtonFilter3View;
    public View imageButtonFilter4View;
    public View imageButtonFilter5View;
    public View imageButtonFilter6View;
    public View imageButtonFilter7View;
    public View imageButtonFilter8View;

    /**
     * source must be the inflated popover layout containing every id used below; findRequiredView
     * throws as soon as one is absent, which leaves the listeners already attached to earlier
     * buttons in place and never produces a binding that could unbind them.
     */
    public CameraFilterPopoverView_ViewBinding(CameraFilterPopoverView target, View source) {
        this.target = target;

        View view;
        // The description strings appear only in the exception messages when a view is missing or
        // has the wrong type.
        target.textViewFilter = Utils.castView(Utils.findRequiredView(source, R.id.textView_filter, "field 'textViewFilter'"), R.id.textView_filter, "field 'textViewFilter'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imageButton_filter0, "field 'imageButtonFilter0' and method 'onViewClicked'");
        ImageButton imageButtonFilter0 = Utils.castView(view, R.id.imageButton_filter0, "field 'imageButtonFilter0'", ImageButton.class);
        imageButtonFilter0View = view;
        // The anonymous listener captures the constructor's target parameter, not the field, so it
        // keeps the popover reachable until unbind removes it from the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each of the nine listeners calls the same method and passes the clicked view, so
                // the popover must tell the buttons apart by that view.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter1, "field 'imageButtonFilter1' and method 'onViewClicked'");
        ImageButton imageButtonFilter1 = Utils.castView(view, R.id.imageButton_filter1, "field 'imageButtonFilter1'", ImageButton.class);
        imageButtonFilter1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter2, "field 'imageButtonFilter2' and method 'onViewClicked'");
        ImageButton imageButtonFilter2 = Utils.castView(view, R.id.imageButton_filter2, "field 'imageButtonFilter2'", ImageButton.class);
        imageButtonFilter2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter3, "field 'imageButtonFilter3' and method 'onViewClicked'");
        ImageButton imageButtonFilter3 = Utils.castView(view, R.id.imageButton_filter3, "field 'imageButtonFilter3'", ImageButton.class);
        imageButtonFilter3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter4, "field 'imageButtonFilter4' and method 'onViewClicked'");
        ImageButton imageButtonFilter4 = Utils.castView(view, R.id.imageButton_filter4, "field 'imageButtonFilter4'", ImageButton.class);
        imageButtonFilter4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter5, "field 'imageButtonFilter5' and method 'onViewClicked'");
        ImageButton imageButtonFilter5 = Utils.castView(view, R.id.imageButton_filter5, "field 'imageButtonFilter5'", ImageButton.class);
        imageButtonFilter5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter6, "field 'imageButtonFilter6' and method 'onViewClicked'");
        ImageButton imageButtonFilter6 = Utils.castView(view, R.id.imageButton_filter6, "field 'imageButtonFilter6'", ImageButton.class);
        imageButtonFilter6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter7, "field 'imageButtonFilter7' and method 'onViewClicked'");
        ImageButton imageButtonFilter7 = Utils.castView(view, R.id.imageButton_filter7, "field 'imageButtonFilter7'", ImageButton.class);
        imageButtonFilter7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton_filter8, "field 'imageButtonFilter8' and method 'onViewClicked'");
        ImageButton imageButtonFilter8 = Utils.castView(view, R.id.imageButton_filter8, "field 'imageButtonFilter8'", ImageButton.class);
        imageButtonFilter8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Reverses the constructor: it clears the popover's bound field and removes the listeners so
     * no click reaches the popover afterwards.
     */
    @Override
    public void unbind() {
        CameraFilterPopoverView target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first, so from here on this null marks the binding as spent.
        this.target = null;

        target.textViewFilter = null;

        // Removing the listener is what cuts the link to the popover, since each listener holds
        // its own reference; nulling the field afterwards releases the view itself.
        imageButtonFilter0View.setOnClickListener(null);
        imageButtonFilter0View = null;
        imageButtonFilter1View.setOnClickListener(null);
        imageButtonFilter1View = null;
        imageButtonFilter2View.setOnClickListener(null);
        imageButtonFilter2View = null;
        imageButtonFilter3View.setOnClickListener(null);
        imageButtonFilter3View = null;
        imageButtonFilter4View.setOnClickListener(null);
        imageButtonFilter4View = null;
        imageButtonFilter5View.setOnClickListener(null);
        imageButtonFilter5View = null;
        imageButtonFilter6View.setOnClickListener(null);
        imageButtonFilter6View = null;
        imageButtonFilter7View.setOnClickListener(null);
        imageButtonFilter7View = null;
        imageButtonFilter8View.setOnClickListener(null);
        imageButtonFilter8View = null;
    }
}
