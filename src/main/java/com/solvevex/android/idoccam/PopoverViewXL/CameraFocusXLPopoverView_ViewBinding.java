/*
 * Connects CameraFocusXLPopoverView to its inflated layout. The constructor looks up every
 * required view, checks its type and stores it in the popover's fields, and gives the three mode
 * buttons and the close button a listener that forwards taps to onViewClicked. The clickable views
 * are also kept here, so unbind can detach their listeners after nulling the popover's fields. A
 * second unbind throws, because target is cleared on the first.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraFocusXLPopoverView_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which uses a null value to detect bindings that were already cleared.
     */
    public CameraFocusXLPopoverView target;

    /**
     * These four fields hold the views that carry listeners and exist only for unbind.
     */
    public View viewAfs;

    public View viewAfc;

    public View viewManualFocus;

    public View viewClose;

    public CameraFocusXLPopoverView_ViewBinding(CameraFocusXLPopoverView target, View source) {
        this.target = target;

        View view;
        // The label has no click handler, so it is only looked up, cast and stored.
        target.textViewFocus = Utils.castView(Utils.findRequiredView(source, R.id.textView_Focus, "field 'textViewFocus'"),
                R.id.textView_Focus, "field 'textViewFocus'", TextView.class);
        // The description string names the field and method needing this id, so a layout without
        // it fails here with a readable message.
        view = Utils.findRequiredView(source, R.id.imagebutton_afs, "field 'imagebuttonAfs' and method 'onViewClicked'");
        target.imagebuttonAfs = Utils.castView(view, R.id.imagebutton_afs, "field 'imagebuttonAfs'", ImageButton.class);
        viewAfs = view;
        // The debouncing listener filters out rapid repeated taps, so a double tap does not apply
        // a focus mode twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imagebutton_afc, "field 'imagebuttonAfc' and method 'onViewClicked'");
        target.imagebuttonAfc = Utils.castView(view, R.id.imagebutton_afc, "field 'imagebuttonAfc'", ImageButton.class);
        viewAfc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imagebutton_manual_focus, "field 'imagebuttonManualFocus' and method 'onViewClicked'");
        target.imagebuttonManualFocus = Utils.castView(view, R.id.imagebutton_manual_focus, "field 'imagebuttonManualFocus'", ImageButton.class);
        viewManualFocus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The slider and its row are only stored. Slider changes are handled by the listener that
        // setCamera attaches, not by onViewClicked.
        target.seekBarManualFocus = Utils.castView(Utils.findRequiredView(source, R.id.seekBar_manual_focus, "field 'seekBarManualFocus'"),
                R.id.seekBar_manual_focus, "field 'seekBarManualFocus'", SeekBar.class);
        target.linearLayoutManualFocus = Utils.castView(Utils.findRequiredView(source, R.id.linearLayout_manual_focus, "field 'linearLayoutManualFocus'"),
                R.id.linearLayout_manual_focus, "field 'linearLayoutManualFocus'", LinearLayout.class);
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
        CameraFocusXLPopoverView target = this.target;
        // Guards against a second unbind, which would otherwise dereference the nulled view fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All six popover fields set in the constructor are nulled, so the popover no longer holds
        // the views.
        target.textViewFocus = null;
        target.imagebuttonAfs = null;
        target.imagebuttonAfc = null;
        target.imagebuttonManualFocus = null;
        target.seekBarManualFocus = null;
        target.linearLayoutManualFocus = null;

        // Listeners are removed before each reference is dropped, so the buttons stop calling into
        // the popover.
        viewAfs.setOnClickListener(null);
        viewAfs = null;
        viewAfc.setOnClickListener(null);
        viewAfc = null;
        viewManualFocus.setOnClickListener(null);
        viewManualFocus = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
