/*
 * Shows two toggle buttons for allowing local and world connection access, and a button that opens
 * a list of paired devices. Each toggle stores a boolean under "locally" or "world" in the
 * "iDocCam_Connect_Access" preferences and shows a check or checked drawable on its left.
 * onViewCreated sets both buttons from iDocCamApp's isLocalAccessAllowed and isWorldAccessAllowed.
 * The world button is always redrawn through updateWorldButton, so its look comes from that
 * getter, not from the click alone.
 */
package com.solvevex.android.idoccam.Fragment.SettingFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvevex.android.idoccam.PopoverView.PairedDevicePopoverView;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.iDocCamApp;

public class ConnectionSettingFragment extends Fragment {
    public Unbinder unbinder;
    /**
     * The two check drawables are loaded in onViewCreated and stay null until it runs with a
     * context; the click handler and updateWorldButton both use them.
     */
    public Drawable checkDrawable;
    public Drawable checkSelectedDrawable;

    @BindView(R.id.button_connect_locally)
    public Button buttonConnectLocally;
    @BindView(R.id.button_connect_world)
    public Button buttonConnectWorld;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = getContext();
        // getContext() is null when the fragment is detached; in that case the buttons keep their
        // layout defaults.
        if (context != null) {
            Resources resources = context.getResources();
            checkDrawable = resources.getDrawable(R.drawable.check);
            checkSelectedDrawable = resources.getDrawable(R.drawable.check_v);
            boolean locallyAllowed = iDocCamApp.isLocalAccessAllowed();
            buttonConnectLocally.setSelected(locallyAllowed);
            // The check image sits at the start position, with no images on the other sides.
            buttonConnectLocally.setCompoundDrawablesWithIntrinsicBounds(locallyAllowed ? checkSelectedDrawable : checkDrawable, null, null, null);
            updateWorldButton();
        }
    }

    @OnClick({R.id.button_connect_locally, R.id.button_connect_world, R.id.imageButton_devices_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_connect_locally:
                // Toggle and persist as "locally", the key isLocalAccessAllowed() reads.
                buttonConnectLocally.setSelected(!buttonConnectLocally.isSelected());
                // The new state is read back from the button after the toggle, so the saved value
                // and the drawable both match what is shown.
                boolean locallyAllowed = buttonConnectLocally.isSelected();
                SharedPreferences.Editor localEditor = iDocCamApp.appContext.getSharedPreferences("iDocCam_Connect_Access", Context.MODE_PRIVATE).edit();
                localEditor.putBoolean("locally", locallyAllowed);
                localEditor.apply();
                buttonConnectLocally.setCompoundDrawablesWithIntrinsicBounds(locallyAllowed ? checkSelectedDrawable : checkDrawable, null, null, null);
                break;
            case R.id.button_connect_world:
                // Same toggle as the local case, but the display is refreshed through
                // updateWorldButton instead of being set directly.
                buttonConnectWorld.setSelected(!buttonConnectWorld.isSelected());
                boolean worldAllowed = buttonConnectWorld.isSelected();
                SharedPreferences.Editor editor = iDocCamApp.appContext.getSharedPreferences("iDocCam_Connect_Access", Context.MODE_PRIVATE).edit();
                editor.putBoolean("world", worldAllowed);
                editor.apply();
                // Reads the access flag back from iDocCamApp after the write and sets both the
                // selected state and the drawable from it.
                updateWorldButton();
                break;
            case R.id.imageButton_devices_list:
                // A new popover is created on each tap and anchored to the tapped image button.
                PairedDevicePopoverView pairedDevicePopoverView = new PairedDevicePopoverView(getContext());
                pairedDevicePopoverView.show(view);
                break;
            default:
                break;
        }
    }

    /**
     * Used at view creation and after each world toggle, so the button always reflects
     * iDocCamApp.isWorldAccessAllowed().
     */
    public final void updateWorldButton() {
        boolean worldAllowed = iDocCamApp.isWorldAccessAllowed();
        buttonConnectWorld.setSelected(worldAllowed);
        buttonConnectWorld.setCompoundDrawablesWithIntrinsicBounds(worldAllowed ? checkSelectedDrawable : checkDrawable, null, null, null);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_connection_setting, container, false);
        // The Unbinder is stored here, but this class has no method that calls it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
