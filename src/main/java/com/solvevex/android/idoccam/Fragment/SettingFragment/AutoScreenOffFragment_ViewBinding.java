/*
 * Does at runtime what the @BindView and @OnClick annotations in AutoScreenOffFragment ask for.
 * The constructor looks up the container and the five radio views in the inflated layout, stores
 * them in the fragment's fields, and gives each radio view a debounced listener that calls the
 * fragment's onClick. The binding keeps its own references to the clicked views so that unbind can
 * remove those listeners after it has cleared the fragment's fields. Construct once per inflated
 * view, and call unbind once.
 */
package com.solvevex.android.idoccam.Fragment.SettingFragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.CustomRadioAutoScreenOff;

/**
 * The fragment's ButterKnife.bind call creates this, and the returned Unbinder is what the
 * fragment stores.
 */
public class AutoScreenOffFragment_ViewBinding implements Unbinder {
    /**
     * This is null once unbind has run; the null is what blocks a second unbind.
     */
    public AutoScreenOffFragment target;

    /**
     * These fields are the same objects as the fragment's radio fields, but they stay set until
     * their listeners are removed in unbind.
     */
    public View view30sec;
    public View view1min;
    public View view2min;
    public View view5min;
    public View viewNever;

    /**
     * findRequiredView throws if an id is missing from the layout, and castView throws if a view
     * has the wrong class. The quoted strings only name the field or method in those error
     * messages.
     */
    public AutoScreenOffFragment_ViewBinding(final AutoScreenOffFragment target, View source) {
        this.target = target;

        target.constraintLayoutRadio = Utils.castView(Utils.findRequiredView(source, R.id.constraintLayout_radio, "field 'constraintLayoutRadio'"), R.id.constraintLayout_radio, "field 'constraintLayoutRadio'", ConstraintLayout.class);
        View view = Utils.findRequiredView(source, R.id.radioButton_30sec, "field 'radioButton30sec' and method 'onClick'");
        target.radioButton30sec = Utils.castView(view, R.id.radioButton_30sec, "field 'radioButton30sec'", CustomRadioAutoScreenOff.class);
        view30sec = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The same local variable is reused for each radio view; each listener gets the view as a
        // parameter rather than capturing this variable.
        view = Utils.findRequiredView(source, R.id.radioButton_1min, "field 'radioButton1min' and method 'onClick'");
        target.radioButton1min = Utils.castView(view, R.id.radioButton_1min, "field 'radioButton1min'", CustomRadioAutoScreenOff.class);
        view1min = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioButton_2min, "field 'radioButton2min' and method 'onClick'");
        target.radioButton2min = Utils.castView(view, R.id.radioButton_2min, "field 'radioButton2min'", CustomRadioAutoScreenOff.class);
        view2min = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioButton_5min, "field 'radioButton5min' and method 'onClick'");
        target.radioButton5min = Utils.castView(view, R.id.radioButton_5min, "field 'radioButton5min'", CustomRadioAutoScreenOff.class);
        view5min = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioButton_never, "field 'radioButtonNever' and method 'onClick'");
        target.radioButtonNever = Utils.castView(view, R.id.radioButton_never, "field 'radioButtonNever'", CustomRadioAutoScreenOff.class);
        viewNever = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * The order matters: target is cleared first so a repeated call fails fast, and then the
     * fragment's fields and the listeners are cleared.
     */
    @Override
    public void unbind() {
        AutoScreenOffFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.constraintLayoutRadio = null;
        target.radioButton30sec = null;
        target.radioButton1min = null;
        target.radioButton2min = null;
        target.radioButton5min = null;
        target.radioButtonNever = null;

        // Removing each listener breaks the link from the view to the fragment that the anonymous
        // listener holds through target.
        view30sec.setOnClickListener(null);
        view30sec = null;
        view1min.setOnClickListener(null);
        view1min = null;
        view2min.setOnClickListener(null);
        view2min = null;
        view5min.setOnClickListener(null);
        view5min = null;
        viewNever.setOnClickListener(null);
        viewNever = null;
    }
}
