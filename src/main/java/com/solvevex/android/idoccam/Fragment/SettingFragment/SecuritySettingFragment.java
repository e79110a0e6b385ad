/*
 * Provides an account and password form with three actions. Reset stores fixed default credentials
 * and empties both fields. Cancel closes the host activity. Confirm checks that each entry has at
 * least four characters and either marks the failing fields or saves the pair. Saving goes through
 * iDocCamApp.saveCredentials, and each save is confirmed with a message dialog from
 * showMessageDialog.
 */
package com.solvevex.android.idoccam.Fragment.SettingFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.iDocCamApp;

public class SecuritySettingFragment extends Fragment {
    public Unbinder unbinder;
    @BindView(R.id.account)
    public EditText account;
    @BindView(R.id.password)
    public EditText password;

    @OnClick({R.id.button_reset_account, R.id.button_cancel, R.id.button_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_reset_account:
                iDocCamApp idoccamApp = (iDocCamApp) iDocCamApp.appContext;
                // The reset writes a constant default pair no matter what is typed; the fields are
                // emptied after the message so the form starts blank.
                idoccamApp.saveCredentials("admin", "admin");
                showMessageDialog(R.string.Message_account_reset);
                account.setText("");
                password.setText("");
                break;
            case R.id.button_cancel:
                Activity activity = getActivity();
                if (activity != null) {
                    // finish() closes the whole host activity, not only this fragment.
                    activity.finish();
                }
                break;
            case R.id.button_confirm:
                // Reset errors.
                account.setError(null);
                password.setError(null);
                // Read the entered values.
                String accountStr = account.getText().toString();
                String passwordStr = password.getText().toString();

                // cancel records whether any check failed, and focusView records which field
                // should take the focus.
                boolean cancel = false;
                View focusView = null;
                // Check for a valid account.
                if (TextUtils.isEmpty(accountStr) || accountStr.length() < 4) {
                    // getContext() must be non-null here, which holds while the fragment is
                    // attached and its buttons can be clicked.
                    account.setError(getContext().getString(R.string.error_field_account));
                    focusView = account;
                    cancel = true;
                }
                // Check for a valid password.
                if (TextUtils.isEmpty(passwordStr) || passwordStr.length() < 4) {
                    password.setError(getContext().getString(R.string.error_field_password));
                    // This overwrites the account from above, so when both fields fail, the focus
                    // goes to the password field.
                    focusView = password;
                    cancel = true;
                }
                if (cancel) {
                    // There was an error; focus the last form field with an error.
                    focusView.requestFocus();
                } else {
                    // Save the new credentials.
                    ((iDocCamApp) iDocCamApp.appContext).saveCredentials(accountStr, passwordStr);
                    // Saving does not clear the fields, so the entered values stay visible behind
                    // the dialog.
                    showMessageDialog(R.string.Message_account_set);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_security_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * All setup happens in onCreateView; nothing is prefilled into the fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Builds an app-branded alert that shows the message resId. The OK handler is empty because
     * pressing a builder button already dismisses the dialog. Being cancelable, the dialog can
     * also be closed with back. It needs a non-null context from getContext().
     */
    public final void showMessageDialog(int resId) {
        AlertDialog.Builder messageDialog = new AlertDialog.Builder(getContext());
        messageDialog.setIcon(R.drawable.idoccam_icon100);
        messageDialog.setTitle(R.string.iDocCam);

        messageDialog.setMessage(resId);
        messageDialog.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        messageDialog.setCancelable(true);
        messageDialog.create().show();
    }
}
