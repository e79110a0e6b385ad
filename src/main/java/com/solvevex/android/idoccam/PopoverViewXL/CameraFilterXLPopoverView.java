/*
 * Shows a grid of nine filter buttons plus a close button. A tap on a filter deselects every
 * filter button, applies the filter whose number is the tapped button's tag, then marks that
 * button and writes its content description into the label. setBitmaps fills button backgrounds by
 * tag, and setFilterInfo marks the button for a given filter number. Whether a tap applies a
 * filter depends on filterCallback being set, but the selection and label change either way.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.R;

import app.popover.handler.CameraFilterListener;
import app.recording.BubblePopupView;

import java.util.ArrayList;

public class CameraFilterXLPopoverView extends BubblePopupView {

    @BindView(R.id.textView_filter)
    public TextView textViewFilter;
    /**
     * Ids of all nine filter buttons. They are cleared as a group on each filter tap, so their
     * order does not matter.
     */
    public int[] filterButtonIds = new int[]{R.id.imageButton_filter0, R.id.imageButton_filter1
            , R.id.imageButton_filter2, R.id.imageButton_filter3, R.id.imageButton_filter4
            , R.id.imageButton_filter5, R.id.imageButton_filter6, R.id.imageButton_filter7
            , R.id.imageButton_filter8};

    public FilterCallback filterCallback;
    public ArrayList<BitmapDrawable> bitmaps;

    public CameraFilterXLPopoverView(Context context) {
        super(context);
        setContentView(R.layout.popover_camera_filter_xl);
        ButterKnife.bind(this, getContentView());
    }

    @OnClick({R.id.imageButton_X, R.id.imageButton_filter0, R.id.imageButton_filter1
            , R.id.imageButton_filter2, R.id.imageButton_filter3, R.id.imageButton_filter4
            , R.id.imageButton_filter5, R.id.imageButton_filter6, R.id.imageButton_filter7
            , R.id.imageButton_filter8})
    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.imageButton_X:
                dismiss();
                break;
            default:
                // Every other id in the OnClick list is a filter button, so the default case
                // covers all nine.
                for (int buttonId : filterButtonIds) {
                    findViewById(buttonId).setSelected(false);
                }
                if (filterCallback != null) {
                    // The tag must be a String holding a number, so tag "3" gives filter 3. A
                    // non-numeric tag throws NumberFormatException.
                    int filterId = Integer.valueOf((String) view.getTag());
                    // The callback is always the filter handler; apply the filter on its preview directly
                    ((CameraFilterListener) filterCallback).popoverView.mainActivity.surfaceFragment.mGLTextureView.setFilter(filterId);
                }
                // The tapped button is marked after the loop has cleared all nine, so exactly one
                // filter button ends up selected.
                view.setSelected(true);
                textViewFilter.setText(getResources().getString(R.string.Filter) + " : " + view.getContentDescription());
                break;
        }
    }

    public void setBitmaps(ArrayList<BitmapDrawable> bitmaps) {
        this.bitmaps = bitmaps;

        // Bitmap i-1 goes to the button tagged i. A list of eight fills tags "1" to "8" and leaves
        // the button tagged "0" with its own background. The list must not outnumber the tagged
        // buttons, because a tag with no match yields null here.
        for (int i = 1; i < this.bitmaps.size() + 1; i++) {
            ImageButton imageButton = findViewWithTag(String.valueOf(i));
            imageButton.setBackground(this.bitmaps.get(i - 1));
        }
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    public void setFilterInfo(int filterId) {
        // Only the matched button is selected here. Unlike a tap, this leaves the other buttons'
        // selected state as it was.
        View imageButton = findViewWithTag(String.valueOf(filterId));
        imageButton.setSelected(true);
        textViewFilter.setText(getResources().getString(R.string.Filter) + " : " + imageButton.getContentDescription());
    }

    /**
     * A marker with no methods; it only identifies the object passed to setFilterCallback.
     */
    public interface FilterCallback {
    }
}
