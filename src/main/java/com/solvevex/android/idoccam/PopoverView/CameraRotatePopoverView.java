/*
 * Shows a popover for choosing one of four rotations, 0, 90, 180 or 270 degrees, and for toggling
 * vertical and horizontal mirroring. The rotation buttons act as a single choice: a click clears
 * all four and selects the clicked one, while each mirror button toggles on its own. Every click
 * reports the new value to the optional RotateCallback and then rebuilds the info label from the
 * current selection states.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.FreeNoteView;
import com.solvevex.android.idoccam.iDocCamApp;

import app.popover.handler.CameraRotateDismissListener;
import app.recording.BubblePopupView;
import app.util.LogBuilder;

public class CameraRotatePopoverView extends BubblePopupView {

    /**
     * Ids of the mutually exclusive rotation buttons; clearRotateSelection and updateInfo iterate
     * this array, so a new rotation button must be added here as well as to the click switch.
     */
    public int[] rotateButtonIds = {R.id.imageButton_r0, R.id.imageButton_r90, R.id.imageButton_r180, R.id.imageButton_r270};

    @BindView(R.id.imageButton_r0)
    public ImageButton imageButtonR0;
    @BindView(R.id.imageButton_r90)
    public ImageButton imageButtonR90;
    @BindView(R.id.imageButton_r180)
    public ImageButton imageButtonR180;
    @BindView(R.id.imageButton_r270)
    public ImageButton imageButtonR270;
    @BindView(R.id.imageButton_mirror_v)
    public ImageButton imageButtonMirrorV;
    @BindView(R.id.imageButton_mirror_h)
    public ImageButton imageButtonMirrorH;
    @BindView(R.id.textView_info)
    public TextView textViewInfo;

    public RotateCallback rotateCallback;

    /**
     * As in the focus popover, the overlay and dismiss listener are added only while the app is
     * running, and in that case the context must be a MainActivity.
     */
    public CameraRotatePopoverView(Context context) {
        super(context);
        setContentView(R.layout.popover_camera_rotate);
        ButterKnife.bind(this, getContentView());

        if(iDocCamApp.isRunning()) {
            TextureView textureView = ((MainActivity) context).surfaceFragment.mGLTextureView;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textureView.getWidth(), textureView.getHeight());
            ViewGroup container = (ViewGroup) getContainerLayout();
            FreeNoteView freeNoteView = new FreeNoteView(getContext());
            freeNoteView.setPopoverView(this);
            container.addView(freeNoteView, params);
            setOnDismissListener(new CameraRotateDismissListener(this));
        }

    }

    /**
     * Deselects all four rotation buttons; the mirror buttons keep their state.
     */
    public final void clearRotateSelection() {
        for(int id:rotateButtonIds) {
           findViewById(id).setSelected(false);
        }
    }

    /**
     * The rotation part of the label comes from the selected button's content description; if
     * several were selected, the last in array order would win, and with none selected it stays
     * empty.
     */
    public final void updateInfo(){
        String rotate = "";

        for(int id:rotateButtonIds) {
            View rotateBtn = findViewById(id);
            if (rotateBtn.isSelected()) {
                rotate = rotateBtn.getContentDescription().toString();
            }
        }

        // Unselected mirror flags contribute empty strings, so with one rotation selected and no
        // mirroring, the rotation text and two empty parts are joined.
        String content = LogBuilder.join(rotate,
                imageButtonMirrorH.isSelected() ? getResources().getString(R.string.Horizontal) : "",
                imageButtonMirrorV.isSelected() ? getResources().getString(R.string.Vertical) : "");
        textViewInfo.setText(content);
    }

    @OnClick({R.id.imageButton_r0, R.id.imageButton_r90, R.id.imageButton_r180, R.id.imageButton_r270, R.id.imageButton_mirror_v, R.id.imageButton_mirror_h})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageButton_r0:
                clearRotateSelection();
                // After the clear and this select, only the clicked rotation stays selected.
                findViewById(view.getId()).setSelected(true);
                // With no callback set, only the popover's own state changes.
                if(rotateCallback != null) rotateCallback.setRotation(0);
                break;
            case R.id.imageButton_r90:
                clearRotateSelection();
                findViewById(view.getId()).setSelected(true);
                if(rotateCallback != null) rotateCallback.setRotation(90);
                break;
            case R.id.imageButton_r180:
                clearRotateSelection();
                findViewById(view.getId()).setSelected(true);
                if(rotateCallback != null) rotateCallback.setRotation(180);
                break;
            case R.id.imageButton_r270:
                clearRotateSelection();
                findViewById(view.getId()).setSelected(true);
                if(rotateCallback != null) rotateCallback.setRotation(270);
                break;
            case R.id.imageButton_mirror_v:
                // Toggles the selection, then passes the new state to the callback.
                imageButtonMirrorV.setSelected(!imageButtonMirrorV.isSelected());
                if(rotateCallback!=null) rotateCallback.setMirrorV(imageButtonMirrorV.isSelected());
                break;
            case R.id.imageButton_mirror_h:
                imageButtonMirrorH.setSelected(!imageButtonMirrorH.isSelected());
                if(rotateCallback != null) rotateCallback.setMirrorH(imageButtonMirrorH.isSelected());
                break;
            default:
                break;
        }
        // Runs after every case, including unknown ids, so the label always matches the buttons'
        // selection state.
        updateInfo();
    }

    /**
     * May be given null, which turns off reporting without affecting the popover's own selection
     * state.
     */
    public void setRotateCallback(RotateCallback rotateCallback) {
        this.rotateCallback = rotateCallback;
    }


    /**
     * CameraRotateDismissListener casts it to CameraControlFragment.RotateListener.
     */
    public interface RotateCallback {
        /**
         * Receives 0, 90, 180 or 270, the degrees matching the clicked rotation button.
         */
        void setRotation(int rotation);

        /**
         * Receives the horizontal mirror button's selection state after it was toggled.
         */
        void setMirrorH(boolean mirror);

        void setMirrorV(boolean mirror);
    }

}
