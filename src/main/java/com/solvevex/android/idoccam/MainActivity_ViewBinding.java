/*
 * Connects MainActivity's layout to the activity. The constructor looks up each view by id in the
 * given root view, stores the right bar and four buttons in the activity's fields, and sends
 * clicks from six views to the activity's single onViewClicked. Those six views are also kept in
 * this object so that unbind() can later remove their listeners. unbind() may run once; a second
 * call finds target already null and throws.
 */
package com.solvevex.android.idoccam;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first thing in unbind(); a null value marks the binding
     * as already released.
     */
    public MainActivity target;
    /**
     * These view fields exist only so that unbind() can reach the views and clear their listeners.
     * Eyes-close and more-info have no field on the activity, so these are the only references to
     * them here.
     */
    public View viewImageButtonGoogleMic;
    public View viewImageButtonEyesClose;
    public View viewImageButtonMoreInfo;
    public View viewToggle;
    public View viewImageButtonControl;
    public View viewButtonUpgradeNow;

    /**
     * For each clickable view the same steps run: find it, cast it to its widget type when the
     * activity has a field for it, remember it, and attach a debouncing listener. Every listener
     * forwards to t.onViewClicked(v), so the activity must tell the six views apart by v's id.
     */
    public MainActivity_ViewBinding(final MainActivity t, View view) {
        this.target = t;
        t.constraintLayoutRightBar = Utils.castView(Utils.findRequiredView(view, R.id.constraintLayout_right_bar, "field 'constraintLayoutRightBar'"), R.id.constraintLayout_right_bar, "field 'constraintLayoutRightBar'", ConstraintLayout.class);
        // findRequiredView throws when the id is missing from the layout. The description string
        // names the field and the method this view serves, so that error message points at the
        // right binding.
        View controlButton = Utils.findRequiredView(view, R.id.imageButton_control, "field 'imageButtonControl' and method 'onViewClicked'");
        t.imageButtonControl = Utils.castView(controlButton, R.id.imageButton_control, "field 'imageButtonControl'", ImageButton.class);
        this.viewImageButtonControl = controlButton;
        // The listener captures t. unbind() has to detach it so the view no longer holds the activity.
        controlButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        View micButton = Utils.findRequiredView(view, R.id.imageButton_google_mic, "field 'imageButtonGoogleMic' and method 'onViewClicked'");
        t.imageButtonGoogleMic = Utils.castView(micButton, R.id.imageButton_google_mic, "field 'imageButtonGoogleMic'", ImageButton.class);
        this.viewImageButtonGoogleMic = micButton;
        micButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        View toggleButton = Utils.findRequiredView(view, R.id.toggle, "field 'toggle' and method 'onViewClicked'");
        t.toggle = Utils.castView(toggleButton, R.id.toggle, "field 'toggle'", ImageButton.class);
        this.viewToggle = toggleButton;
        toggleButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        View upgradeButton = Utils.findRequiredView(view, R.id.button_upgrade_now, "field 'buttonUpgradeNow' and method 'onViewClicked'");
        t.buttonUpgradeNow = Utils.castView(upgradeButton, R.id.button_upgrade_now, "field 'buttonUpgradeNow'", Button.class);
        this.viewButtonUpgradeNow = upgradeButton;
        upgradeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        (this.viewImageButtonEyesClose = Utils.findRequiredView(view, R.id.imageButton_eyes_close, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        (this.viewImageButtonMoreInfo = Utils.findRequiredView(view, R.id.imageButton_more_info, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local and nulled before anything else. A repeated call therefore
        // reaches the throw below instead of calling setOnClickListener on view fields that are
        // already null.
        MainActivity t = this.target;
        if (t != null) {
            this.target = null;
            // Only the five activity fields that the constructor set are cleared. Each of the six
            // views then loses its listener, which is what releases the captured activity.
            t.constraintLayoutRightBar = null;
            t.imageButtonControl = null;
            t.imageButtonGoogleMic = null;
            t.toggle = null;
            t.buttonUpgradeNow = null;
            this.viewImageButtonControl.setOnClickListener(null);
            this.viewImageButtonControl = null;
            this.viewImageButtonGoogleMic.setOnClickListener(null);
            this.viewImageButtonGoogleMic = null;
            this.viewToggle.setOnClickListener(null);
            this.viewToggle = null;
            this.viewButtonUpgradeNow.setOnClickListener(null);
            this.viewButtonUpgradeNow = null;
            this.viewImageButtonEyesClose.setOnClickListener(null);
            this.viewImageButtonEyesClose = null;
            this.viewImageButtonMoreInfo.setOnClickListener(null);
            this.viewImageButtonMoreInfo = null;
            return;
        }
        // Reached only when target is already null, that is, when unbind() is called a second
        // time.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
