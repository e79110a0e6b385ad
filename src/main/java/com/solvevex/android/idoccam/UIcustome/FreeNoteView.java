/*
 * Note card that inflates layout_free_note and, when its X button is clicked, closes the host
 * popup if a BubblePopupView was set. It has only a Context constructor, so it is built in code
 * rather than from an XML tag.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.R;

import app.recording.BubblePopupView;

public class FreeNoteView extends ConstraintLayout {


    public BubblePopupView popoverView;

    public FreeNoteView(Context context) {
        super(context);

        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_free_note, this);
        ButterKnife.bind(this, inflate);
        
    }


    /**
     * Until this is called, clicks on the X button have no effect.
     */
    public void setPopoverView(BubblePopupView popoverView) {
        this.popoverView = popoverView;
    }

    @OnClick(R.id.imageButton_X)
    public void onViewClicked() {
        if (popoverView != null) {
            popoverView.dismiss();
        }
    }
}
