/*
 * Connects SettingActivity's layout to the activity. The constructor finds the three tab buttons,
 * stores them in the activity's fields and gives them, along with the close button, debouncing
 * listeners that forward to onViewClicked. The frame container and the close button are only
 * checked for presence and type. unbind() clears the three activity fields and all four listeners,
 * and it throws if called twice.
 */
package com.solvevex.android.idoccam;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind(); a null value signals that the bindings were
     * already cleared.
     */
    public SettingActivity target;
    public View viewButtonConnectSetting;
    public View viewButtonSecuritySetting;
    public View viewButtonAutoScreenOff;
    public View viewImageButtonX;

    /**
     * Each listener captures t, so SettingActivity.onViewClicked receives the clicked view and
     * branches on its id to switch tabs or finish.
     */
    public SettingActivity_ViewBinding(final SettingActivity t, View view) {
        this.target = t;
        View connectSettingButton = Utils.findRequiredView(view, R.id.button_connect_setting, "field 'buttonConnectSetting' and method 'onViewClicked'");
        t.buttonConnectSetting = Utils.castView(connectSettingButton, R.id.button_connect_setting, "field 'buttonConnectSetting'", Button.class);
        this.viewButtonConnectSetting = connectSettingButton;
        // The listener captures t, so the button holds the activity until unbind() detaches it.
        connectSettingButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        View securitySettingButton = Utils.findRequiredView(view, R.id.button_security_setting, "field 'buttonSecuritySetting' and method 'onViewClicked'");
        t.buttonSecuritySetting = Utils.castView(securitySettingButton, R.id.button_security_setting, "field 'buttonSecuritySetting'", Button.class);
        this.viewButtonSecuritySetting = securitySettingButton;
        securitySettingButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        View autoScreenOffButton = Utils.findRequiredView(view, R.id.button_auto_screen_off, "field 'buttonAutoScreenOff' and method 'onViewClicked'");
        t.buttonAutoScreenOff = Utils.castView(autoScreenOffButton, R.id.button_auto_screen_off, "field 'buttonAutoScreenOff'", Button.class);
        this.viewButtonAutoScreenOff = autoScreenOffButton;
        autoScreenOffButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        // The cast into a local only requires that R.id.frameLayout exists and is a FrameLayout.
        // That is the container SettingActivity adds its fragments to.
        FrameLayout frameLayout = Utils.castView(Utils.findRequiredView(view, R.id.frameLayout, "field 'frameLayout'"), R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        // The close button gets a listener but no activity field. The activity recognises it in
        // onViewClicked by the id imageButton_X.
        View closeButton = Utils.findRequiredView(view, R.id.imageButton_X, "field 'imageButtonX' and method 'onViewClicked'");
        ImageButton imageButtonX = Utils.castView(closeButton, R.id.imageButton_X, "field 'imageButtonX'", ImageButton.class);
        this.viewImageButtonX = closeButton;
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity t = this.target;
        // target is nulled before the cleanup, so only the first call proceeds. Every listener is
        // removed, which releases the captured activity.
        if (t != null) {
            this.target = null;
            t.buttonConnectSetting = null;
            t.buttonSecuritySetting = null;
            t.buttonAutoScreenOff = null;
            this.viewButtonConnectSetting.setOnClickListener(null);
            this.viewButtonConnectSetting = null;
            this.viewButtonSecuritySetting.setOnClickListener(null);
            this.viewButtonSecuritySetting = null;
            this.viewButtonAutoScreenOff.setOnClickListener(null);
            this.viewButtonAutoScreenOff = null;
            this.viewImageButtonX.setOnClickListener(null);
            this.viewImageButtonX = null;
            return;
        }
        // Raised when unbind() runs again after target has already been cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
