/*
 * Binds ConnectionSettingFragment's two toggle buttons into its fields and sends clicks on those
 * buttons and on the devices-list image button to the fragment's onClick through debounced
 * listeners. unbind clears the fields and listeners, and fails if it is called a second time.
 */
package com.solvevex.android.idoccam.Fragment.SettingFragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class ConnectionSettingFragment_ViewBinding implements Unbinder {
    public ConnectionSettingFragment target;

    public View viewConnectLocally;
    public View viewConnectWorld;
    public View viewDevicesList;

    /**
     * Each lookup throws if its id is missing from the inflated layout, so the layout must contain
     * all three ids.
     */
    public ConnectionSettingFragment_ViewBinding(final ConnectionSettingFragment target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.button_connect_locally, "field 'buttonConnectLocally' and method 'onClick'");
        target.buttonConnectLocally = Utils.castView(view, R.id.button_connect_locally, "field 'buttonConnectLocally'", Button.class);
        viewConnectLocally = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_connect_world, "field 'buttonConnectWorld' and method 'onClick'");
        target.buttonConnectWorld = Utils.castView(view, R.id.button_connect_world, "field 'buttonConnectWorld'", Button.class);
        viewConnectWorld = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The devices-list button only has a click handler, so no fragment field is assigned for
        // it; viewDevicesList is the only reference kept.
        view = Utils.findRequiredView(source, R.id.imageButton_devices_list, "method 'onClick'");
        viewDevicesList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears target first so a repeated call throws, then nulls the two fragment fields and
     * removes all three listeners.
     */
    @Override
    public void unbind() {
        ConnectionSettingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.buttonConnectLocally = null;
        target.buttonConnectWorld = null;

        viewConnectLocally.setOnClickListener(null);
        viewConnectLocally = null;
        viewConnectWorld.setOnClickListener(null);
        viewConnectWorld = null;
        viewDevicesList.setOnClickListener(null);
        viewDevicesList = null;
    }
}
