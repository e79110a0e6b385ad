/*
 * Lets the user pick one of five auto screen-off delays and saves the choice. onCreateView
 * inflates the layout and binds the annotated fields through ButterKnife, so they are set before
 * onViewCreated marks the radio view that matches the current setting. A click clears every child
 * of the radio container, selects the tapped view, maps its id to a ScreenOffTime constant and
 * writes that constant's ordinal to shared preferences. onDestroyView releases the bindings.
 */
package com.solvevex.android.idoccam.Fragment.SettingFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvevex.android.idoccam.Dialog.AutoScreenOffDialog;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.CustomRadioAutoScreenOff;
import com.solvevex.android.idoccam.iDocCamApp;

/**
 * Each radio view shows its state through View.setSelected rather than a RadioGroup, so this class
 * has to keep only one view selected itself.
 */
public class AutoScreenOffFragment extends Fragment {
    public Unbinder unbinder;
    @BindView(R.id.constraintLayout_radio)
    public ConstraintLayout constraintLayoutRadio;
    @BindView(R.id.radioButton_30sec)
    public CustomRadioAutoScreenOff radioButton30sec;
    @BindView(R.id.radioButton_1min)
    public CustomRadioAutoScreenOff radioButton1min;
    @BindView(R.id.radioButton_2min)
    public CustomRadioAutoScreenOff radioButton2min;
    @BindView(R.id.radioButton_5min)
    public CustomRadioAutoScreenOff radioButton5min;
    @BindView(R.id.radioButton_never)
    public CustomRadioAutoScreenOff radioButtonNever;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The case numbers stand for ScreenOffTime ordinals, and they must stay in the same order
        // as the constants onClick writes for each button. Any other ordinal hits default and
        // leaves every radio view unselected.
        int time = ((iDocCamApp) iDocCamApp.appContext).getAutoScreenOffTime().ordinal();
        switch (time) {
            case 0:
                radioButton30sec.setSelected(true);
                break;
            case 1:
                radioButton1min.setSelected(true);
                break;
            case 2:
                radioButton2min.setSelected(true);
                break;
            case 3:
                radioButton5min.setSelected(true);
                break;
            case 4:
                radioButtonNever.setSelected(true);
                break;
            default:
                break;
        }

    }

    /**
     * All five radio views share this handler; the binding class calls it from each view's
     * debounced click listener.
     */
    @OnClick({R.id.radioButton_30sec, R.id.radioButton_1min, R.id.radioButton_2min, R.id.radioButton_5min, R.id.radioButton_never})
    public void onClick(View view) {
        // Deselect every child of the container first, so that after the next line the tapped view
        // is the only selected one.
        int chcount = constraintLayoutRadio.getChildCount();
        for (int i=0; i<chcount; i++){
            View v = constraintLayoutRadio.getChildAt(i);
            v.setSelected(false);
        }
        view.setSelected(true);

        // Scans for the first selected child, which after the loop above is normally the tapped
        // view, and takes its id.
        int cCount = constraintLayoutRadio.getChildCount();
        // If no child turns out to be selected, the id stays 0, no case matches, and the NEVER
        // fallback on the next statement is saved.
        int selectedViewId = 0;
        for (int i = 0; i < cCount; i++) {
            View v = constraintLayoutRadio.getChildAt(i);
            if (v.isSelected()) {
                selectedViewId = v.getId();
                break;
            }
        }
        // NEVER is both the starting value and the result for any id the switch does not list.
        AutoScreenOffDialog.ScreenOffTime time = AutoScreenOffDialog.ScreenOffTime.NEVER;
        switch (selectedViewId) {
            case R.id.radioButton_30sec:
                time = AutoScreenOffDialog.ScreenOffTime.SEC30;
                break;
            case R.id.radioButton_1min:
                time = AutoScreenOffDialog.ScreenOffTime.MIN1;
                break;
            case R.id.radioButton_2min:
                time = AutoScreenOffDialog.ScreenOffTime.MIN2;
                break;
            case R.id.radioButton_5min:
                time = AutoScreenOffDialog.ScreenOffTime.MIN5;
                break;
            case R.id.radioButton_never:
                time = AutoScreenOffDialog.ScreenOffTime.NEVER;
                break;
        }
        // Writes to the "iDocCam_Auto_Screen_off_time" file under the key "time". For example,
        // tapping the 2-minute view stores MIN2.ordinal(). apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        SharedPreferences.Editor editor = iDocCamApp.appContext.getSharedPreferences("iDocCam_Auto_Screen_off_time", Context.MODE_PRIVATE).edit();
        editor.putInt("time", time.ordinal());
        editor.apply();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_auto_screen_off, container, false);
        // The Unbinder is kept so that onDestroyView can clear the views and listeners this call
        // set up.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs once per created view; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
