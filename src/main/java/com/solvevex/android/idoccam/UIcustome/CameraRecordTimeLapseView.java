/*
 * Compound layout that inflates view_timelapse_chronometer into itself and binds the textView_shot
 * label, which callers update through the public field.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvevex.android.idoccam.R;

public class CameraRecordTimeLapseView extends ConstraintLayout {


    @BindView(R.id.textView_shot)
    public TextView textViewShot;

    public CameraRecordTimeLapseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View inflate = LayoutInflater.from(context).inflate(R.layout.view_timelapse_chronometer, this);
        // Binding must follow inflation, because the bound label lives among the children just
        // inflated; using the field before this line would hit null.
        ButterKnife.bind(this, inflate);

    }

}
