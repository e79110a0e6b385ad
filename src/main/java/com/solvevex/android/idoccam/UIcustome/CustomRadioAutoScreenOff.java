/*
 * Radio-style option row. It inflates item_auto_screen_off, copies the android:text attribute from
 * its XML tag into the label, and mirrors its own selected state onto the check image and the
 * radio container so their state drawables follow selection.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvevex.android.idoccam.R;

public class CustomRadioAutoScreenOff extends ConstraintLayout {
    @BindView(R.id.imageView_check_v)
    public ImageView imageViewCheckV;
    @BindView(R.id.textView_plan)
    public TextView textViewPlan;
    @BindView(R.id.constraintLayout_radio)
    public ConstraintLayout constraintLayoutRadio;

    public CustomRadioAutoScreenOff(Context context, AttributeSet attrs) {
        super(context, attrs);

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_auto_screen_off, this);
        ButterKnife.bind(this, inflate);

        // With a one-entry attribute array, index 0 is android:text. A missing attribute gives
        // null, which TextView shows as empty text; recycle returns the pooled TypedArray.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        textViewPlan.setText(text);
        a.recycle();


    }

    /**
     * Clears only the child states, not this view's own selected flag; setSelected(false) clears
     * both.
     */
    public void clearSelection() {
        imageViewCheckV.setSelected(false);
        constraintLayoutRadio.setSelected(false);
    }

    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);
        if (selected) {
            imageViewCheckV.setSelected(true);
            constraintLayoutRadio.setSelected(true);
        } else {
            clearSelection();
        }
    }
}
