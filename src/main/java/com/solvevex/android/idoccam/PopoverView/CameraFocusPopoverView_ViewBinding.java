/*
 * Binds the focus popover's three mode buttons, label, seek bar and manual focus container into
 * the popover's fields, and routes clicks on the three buttons to its onViewClicked through
 * debouncing listeners. unbind later nulls those fields and detaches the listeners, and it may be
 * called only once.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraFocusPopoverView_ViewBinding implements Unbinder {
    public CameraFocusPopoverView target;

    /**
     * Button views held only so unbind can detach their listeners.
     */
    public View imageButtonAfsView;
    public View imageButtonAfcView;
    public View imageButtonManualFocusView;

    /**
     * Every id must exist in source with the expected type, or the lookup or cast throws; the
     * popover's fields are filled in the order the buttons, label, seek bar and container appear
     * here.
     */
    public CameraFocusPopoverView_ViewBinding(CameraFocusPopoverView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imagebutton_afs, "field 'imagebuttonAfs' and method 'onViewClicked'");
        target.imagebuttonAfs = Utils.castView(view, R.id.imagebutton_afs, "field 'imagebuttonAfs'", ImageButton.class);
        imageButtonAfsView = view;
        // The listener holds the target parameter directly, so it keeps calling the popover until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imagebutton_afc, "field 'imagebuttonAfc' and method 'onViewClicked'");
        target.imagebuttonAfc = Utils.castView(view, R.id.imagebutton_afc, "field 'imagebuttonAfc'", ImageButton.class);
        imageButtonAfcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imagebutton_manual_focus, "field 'imagebuttonManualFocus' and method 'onViewClicked'");
        target.imagebuttonManualFocus = Utils.castView(view, R.id.imagebutton_manual_focus, "field 'imagebuttonManualFocus'", ImageButton.class);
        imageButtonManualFocusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.textViewFocus = Utils.castView(Utils.findRequiredView(source, R.id.textView_Focus, "field 'textViewFocus'"), R.id.textView_Focus, "field 'textViewFocus'", TextView.class);
        target.seekBarManualFocus = Utils.castView(Utils.findRequiredView(source, R.id.seekBar_manual_focus, "field 'seekBarManualFocus'"), R.id.seekBar_manual_focus, "field 'seekBarManualFocus'", SeekBar.class);
        target.linearLayoutManualFocus = Utils.castView(Utils.findRequiredView(source, R.id.linearLayout_manual_focus, "field 'linearLayoutManualFocus'"), R.id.linearLayout_manual_focus, "field 'linearLayoutManualFocus'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CameraFocusPopoverView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a repeated call hits the check above and throws.
        this.target = null;

        // After this the popover's bound fields are null, so its methods that touch them, such as
        // setCamera or clearFocusSelection, must not run.
        target.imagebuttonAfs = null;
        target.imagebuttonAfc = null;
        target.imagebuttonManualFocus = null;
        target.textViewFocus = null;
        target.seekBarManualFocus = null;
        target.linearLayoutManualFocus = null;

        // Removing each listener stops further clicks from reaching the popover through the
        // captured reference.
        imageButtonAfsView.setOnClickListener(null);
        imageButtonAfsView = null;
        imageButtonAfcView.setOnClickListener(null);
        imageButtonAfcView = null;
        imageButtonManualFocusView.setOnClickListener(null);
        imageButtonManualFocusView = null;
    }
}
