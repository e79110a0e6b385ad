/*
 * Binds SecuritySettingFragment's account and password EditTexts into its fields and sends clicks
 * on the reset, cancel and confirm buttons to the fragment's onClick through debounced listeners.
 * unbind clears those fields and listeners once, and throws on a repeated call.
 */
package com.solvevex.android.idoccam.Fragment.SettingFragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class SecuritySettingFragment_ViewBinding implements Unbinder {
    public SecuritySettingFragment target;

    public View viewResetAccount;
    public View viewCancel;
    public View viewConfirm;

    /**
     * The two text fields are only assigned; the three buttons are only wired for clicks and kept
     * here so unbind can remove their listeners.
     */
    public SecuritySettingFragment_ViewBinding(final SecuritySettingFragment target, View source) {
        this.target = target;

        target.account = Utils.castView(Utils.findRequiredView(source, R.id.account, "field 'account'"), R.id.account, "field 'account'", EditText.class);
        target.password = Utils.castView(Utils.findRequiredView(source, R.id.password, "field 'password'"), R.id.password, "field 'password'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.button_reset_account, "method 'onClick'");
        viewResetAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_confirm, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulling target first makes a second call throw; after that the fragment's field references
     * and every button listener are released.
     */
    @Override
    public void unbind() {
        SecuritySettingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.account = null;
        target.password = null;

        viewResetAccount.setOnClickListener(null);
        viewResetAccount = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
