/*
 * Shows a popover for choosing one of nine image filters. A tap on a filter button clears the
 * selection on all nine, reports the button's numeric tag to FilterCallback, marks it selected and
 * writes its content description into the label. setBitmaps gives the buttons their backgrounds by
 * tag, and setFilterInfo marks the button for an index. While the app runs, the constructor also
 * adds a FreeNoteView overlay and a dismiss listener.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.FreeNoteView;
import com.solvevex.android.idoccam.iDocCamApp;

import app.recording.BubblePopupView;
import app.popover.handler.CameraFilterDismissListener;

import java.util.ArrayList;

public class CameraFilterPopoverView extends BubblePopupView {

    /**
     * May stay null; taps still update the selection and label without it.
     */
    public FilterCallback filterCallback;
    public ArrayList<BitmapDrawable> bitmaps;
    @BindView(R.id.textView_filter)
    public TextView textViewFilter;

    /**
     * Lists all nine filter buttons so a tap can clear every selection before marking one.
     */
    public int[] filterButtonIds;

    public CameraFilterPopoverView(Context context) {
        super(context);
        this.filterButtonIds = new int[]{ R.id.imageButton_filter0 , R.id.imageButton_filter1 ,R.id.imageButton_filter2 ,R.id.imageButton_filter3,R.id.imageButton_filter4, R.id.imageButton_filter5, R.id.imageButton_filter6,R.id.imageButton_filter7,R.id.imageButton_filter8};
        setContentView(R.layout.popover_camera_filter);
        ButterKnife.bind(this, getContentView());
        if (iDocCamApp.isRunning()) {
            // Casting the context here requires a MainActivity while the app is running.
            TextureView textureView = ((MainActivity) context).surfaceFragment.mGLTextureView;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textureView.getWidth(), textureView.getHeight());
            ViewGroup containerLayout = (ViewGroup) getContainerLayout();
            FreeNoteView freeNoteView = new FreeNoteView(getContext());
            freeNoteView.setPopoverView(this);
            containerLayout.addView(freeNoteView, layoutParams);
            setOnDismissListener(new CameraFilterDismissListener(this));
        }
    }

    @OnClick
    public void onViewClicked(View view) {
        // Clearing all nine before marking the tapped one leaves exactly one button selected.
        for (int i: this.filterButtonIds) {
            findViewById(i).setSelected(false);
        }

        if (filterCallback != null) {
            // The tapped button's tag must be a String holding an integer; another tag type throws
            // ClassCastException and non-numeric text throws NumberFormatException.
            this.filterCallback.onFilterChange(Integer.parseInt((String) view.getTag()));
        }

        // The button is marked and the label set whether or not a callback is registered.
        view.setSelected(true);
        textViewFilter.setText(getResources().getString(R.string.Filter) + " : " + view.getContentDescription());
    }

    public void setBitmaps(ArrayList<BitmapDrawable> bitmaps) {
        this.bitmaps = bitmaps;
        // Bitmap k goes to the button tagged k+1: with three bitmaps, tags "1", "2" and "3" get
        // elements 0, 1 and 2, and the button tagged "0" keeps its background; each bitmap needs a
        // button with a matching tag.
        for (int i = 1 ; i < this.bitmaps.size()+1; i++) {
            ImageButton pic = findViewWithTag(String.valueOf(i));
            pic.setBackground(this.bitmaps.get(i-1));
        }
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    public void setFilterInfo(int index) {
        // Finds the button by its tag as a string, so index 4 looks for tag "4"; the other
        // buttons' selection is left unchanged.
        View filterButton = findViewWithTag(String.valueOf(index));
        filterButton.setSelected(true);
        textViewFilter.setText(getResources().getString(R.string.Filter) + " : " + filterButton.getContentDescription());
    }

    /**
     * Receives the tag number of the tapped button, not its position in filterButtonIds.
     */
    public interface FilterCallback {
        void onFilterChange(int index);
    }
}
