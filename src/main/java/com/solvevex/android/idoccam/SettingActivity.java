/*
 * Shows three settings panes as fragments stacked in one frame and switches between them with a
 * row of tab buttons. onCreate builds the three fragments, adds them all to R.id.frameLayout and
 * leaves only Connection visible. A click on a different tab first restyles the buttons, then
 * hides the current fragment and shows the chosen one, and only after both steps does it update
 * currentTab. Both helpers read currentTab as the tab being left. The close button finishes the
 * activity.
 */
package com.solvevex.android.idoccam;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.ui.BaseActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.Fragment.SettingFragment.AutoScreenOffFragment;
import com.solvevex.android.idoccam.Fragment.SettingFragment.ConnectionSettingFragment;
import com.solvevex.android.idoccam.Fragment.SettingFragment.SecuritySettingFragment;

import java.util.Objects;

public class SettingActivity extends BaseActivity {
    /**
     * The fragments are created anew in every onCreate. switchFragment hides and shows these exact
     * instances, so they must be the ones that onCreate added to the container.
     */
    public AutoScreenOffFragment autoScreenOffFragment;
    public ConnectionSettingFragment connectionSettingFragment;
    @BindView(R.id.button_auto_screen_off)
    public Button buttonAutoScreenOff;
    @BindView(R.id.button_connect_setting)
    public Button buttonConnectSetting;
    @BindView(R.id.button_security_setting)
    public Button buttonSecuritySetting;
    /**
     * Log tag. getClass() returns the runtime class, so a subclass would log under its own name.
     */
    public String simpleName = getClass().getSimpleName();
    /**
     * This must name the fragment that onCreate does not hide. Both switchFragment and
     * updateTabButtons read this value as the tab being left.
     */
    public Tab currentTab = Tab.Connection;
    public SecuritySettingFragment securitySettingFragment;

    /**
     * switchFragment and updateTabButtons branch on ordinal: Connection is 0, Security 1 and
     * AutoScreenOff 2. Reordering these constants changes which fragment and which button each tab
     * maps to.
     */
    public enum Tab {
        Connection,
        Security,
        AutoScreenOff
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen hides the status bar and keeps the display awake.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_setting);
        // Has to follow setContentView so the tab buttons already exist in the decor view. Binding
        // fills the three button fields and routes their clicks to onViewClicked.
        ButterKnife.bind(this, getWindow().getDecorView());
        this.autoScreenOffFragment = new AutoScreenOffFragment();
        this.securitySettingFragment = new SecuritySettingFragment();
        this.connectionSettingFragment = new ConnectionSettingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Objects.requireNonNull(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A recreated activity gets its old fragments back; the new copies replace them.
        for (Fragment restored : fragmentManager.getFragments()) {
            transaction.remove(restored);
        }
        // All three panes share one container. Visibility, not replacement, decides which pane
        // shows, so each fragment keeps its state while it is hidden.
        transaction.add(R.id.frameLayout, this.connectionSettingFragment, "Connection");
        transaction.add(R.id.frameLayout, this.securitySettingFragment, "Setting");
        transaction.add(R.id.frameLayout, this.autoScreenOffFragment, "AutoScreenOff");
        // Hiding Security and AutoScreenOff leaves Connection visible, which matches currentTab's
        // initial value.
        transaction.hide(this.securitySettingFragment);
        transaction.hide(this.autoScreenOffFragment);
        // Commit right away, without adding to the back stack
        transaction.commitNow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(this.simpleName, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick
    public void onViewClicked(View view) {
        Tab target = null;
        // A tab case either picks a target or returns when that tab is already current, so
        // reselecting a tab changes nothing. Example: with currentTab Connection, a security click
        // sets target to Security. updateTabButtons then resets the connect button and highlights
        // the security button, switchFragment hides connectionSettingFragment and shows
        // securitySettingFragment, and currentTab becomes Security.
        switch (view.getId()) {
            case R.id.button_auto_screen_off:
                if (this.currentTab != Tab.AutoScreenOff) {
                    target = Tab.AutoScreenOff;
                    break;
                } else {
                    return;
                }
            case R.id.button_connect_setting:
                if (this.currentTab != Tab.Connection) {
                    target = Tab.Connection;
                    break;
                } else {
                    return;
                }
            case R.id.button_security_setting:
                if (this.currentTab != Tab.Security) {
                    target = Tab.Security;
                    break;
                } else {
                    return;
                }
            case R.id.imageButton_X:
                finish();
                return;
            default:
                return;
        }
        updateTabButtons(target);
        switchFragment(target);
        // Assigned last. If this line moved above the two calls, they would hide and restyle the
        // incoming tab instead of the outgoing one.
        this.currentTab = target;
    }

    public final void switchFragment(Tab target) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Objects.requireNonNull(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The outgoing pane comes from currentTab, which at this point still names the tab being
        // left.
        int outgoing = this.currentTab.ordinal();
        if (outgoing == 0) {
            transaction.hide(this.connectionSettingFragment);
        } else if (outgoing == 1) {
            transaction.hide(this.securitySettingFragment);
        } else if (outgoing == 2) {
            transaction.hide(this.autoScreenOffFragment);
        }
        int incoming = target.ordinal();
        if (incoming == 0) {
            transaction.show(this.connectionSettingFragment);
        } else if (incoming == 1) {
            transaction.show(this.securitySettingFragment);
        } else if (incoming == 2) {
            transaction.show(this.autoScreenOffFragment);
        }
        // The open transition animates the pane swap. commit() only schedules the transaction, so
        // the swap takes effect on a later pass of the main thread.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Resets the outgoing tab's button to the unselected colour, the default typeface and no
     * background. target's button is then set to white and bold. Connection and AutoScreenOff get the
     * left and right drawables, while Security gets a plain colour resource as its background.
     */
    public final void updateTabButtons(Tab target) {
        Button button;
        int backgroundRes;
        int outgoing = this.currentTab.ordinal();
        if (outgoing == 0) {
            this.buttonConnectSetting.setTextColor(getColor(R.color.tabTextUnSelect));
            this.buttonConnectSetting.setTypeface(Typeface.DEFAULT);
            this.buttonConnectSetting.setBackground(null);
        } else if (outgoing == 1) {
            this.buttonSecuritySetting.setTextColor(getColor(R.color.tabTextUnSelect));
            this.buttonSecuritySetting.setTypeface(Typeface.DEFAULT);
            this.buttonSecuritySetting.setBackground(null);
        } else if (outgoing == 2) {
            this.buttonAutoScreenOff.setTextColor(getColor(R.color.tabTextUnSelect));
            this.buttonAutoScreenOff.setTypeface(Typeface.DEFAULT);
            this.buttonAutoScreenOff.setBackground(null);
        }
        int incoming = target.ordinal();
        if (incoming == 0) {
            this.buttonConnectSetting.setTextColor(getColor(R.color.white));
            this.buttonConnectSetting.setTypeface(Typeface.DEFAULT_BOLD);
            button = this.buttonConnectSetting;
            backgroundRes = R.drawable.zzz_tab_button_left_background;
        } else if (incoming == 1) {
            this.buttonSecuritySetting.setTextColor(getColor(R.color.white));
            this.buttonSecuritySetting.setTypeface(Typeface.DEFAULT_BOLD);
            button = this.buttonSecuritySetting;
            backgroundRes = R.color.tabTextColorSelect;
        } else if (incoming != 2) {
            return;
        } else {
            this.buttonAutoScreenOff.setTextColor(getColor(R.color.white));
            this.buttonAutoScreenOff.setTypeface(Typeface.DEFAULT_BOLD);
            button = this.buttonAutoScreenOff;
            backgroundRes = R.drawable.zzz_tab_button_right_background;
        }
        // One setBackgroundResource call serves all three branches, each of which has chosen the
        // button and its resource. With Security, the resource is a colour, which gives a flat
        // fill.
        button.setBackgroundResource(backgroundRes);
    }
}
