/*
 * Shows a popover with four exclusive rotation buttons, two mirror toggles, a close button and an
 * info line for the camera preview. Clicks arrive through onViewClicked. A rotation click keeps at
 * most one rotation button selected and passes its angle to rotateCallback. A mirror click flips a
 * flag on the CameraController reached through the callback object and rebuilds its matrix. The
 * buttons' selected states are the only record of the chosen settings, and updateInfoText reads
 * them back after every click to build the summary text.
 */
package com.solvevex.android.idoccam.PopoverViewXL;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.popover.handler.CameraRotateListener;
import app.recording.BubblePopupView;
import app.util.LogBuilder;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.R;

import stream.media.core.gl.CameraController;

public class CameraRotateXLPopoverView extends BubblePopupView {

    /**
     * The order of these ids is the order updateInfoText scans them. clearRotateSelection resets
     * exactly these ids, so the mirror buttons keep their state across rotation clicks.
     */
    public int[] rotateButtonIds = new int[]{R.id.imageButton_r0, R.id.imageButton_r90, R.id.imageButton_r180, R.id.imageButton_r270};

    @BindView(R.id.imageButton_r0)
    public ImageButton imageButtonR0;
    @BindView(R.id.imageButton_r90)
    public ImageButton imageButtonR90;
    @BindView(R.id.imageButton_r180)
    public ImageButton imageButtonR180;
    @BindView(R.id.imageButton_r270)
    public ImageButton imageButtonR270;
    @BindView(R.id.imageButton_mirror_h)
    public ImageButton imageButtonMirrorH;
    @BindView(R.id.imageButton_mirror_v)
    public ImageButton imageButtonMirrorV;
    @BindView(R.id.textView_info)
    public TextView textViewInfo;

    /**
     * Only a CameraRotateListener works here. Any other RotateCallback throws ClassCastException
     * on the first mirror click.
     */
    public RotateCallback rotateCallback;

    public CameraRotateXLPopoverView(Context context) {
        super(context);

        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // id inside getContentView().
        setContentView(R.layout.popover_camera_rotate_xl);
        ButterKnife.bind(this, getContentView());
    }

    @OnClick({R.id.imageButton_r0, R.id.imageButton_r90, R.id.imageButton_r180, R.id.imageButton_r270, R.id.imageButton_mirror_h,
            R.id.imageButton_mirror_v, R.id.imageButton_X})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.imageButton_X:
                dismiss();
                break;
            case R.id.imageButton_r0:
                // Clearing all four first keeps the rotation buttons mutually exclusive. For
                // example, with r0 selected, a click on r90 leaves only r90 selected.
                clearRotateSelection();
                findViewById(view.getId()).setSelected(true);
                // With no callback set, the selection still changes and the info text still
                // updates, but no rotation is applied.
                if (rotateCallback != null)
                    rotateCallback.applyRotation(0);
                break;
            case R.id.imageButton_r90:
                clearRotateSelection();
                findViewById(view.getId()).setSelected(true);
                if (rotateCallback != null)
                    rotateCallback.applyRotation(90);
                break;
            case R.id.imageButton_r180:
                clearRotateSelection();
                findViewById(view.getId()).setSelected(true);
                if (rotateCallback != null)
                    rotateCallback.applyRotation(180);
                break;
            case R.id.imageButton_r270:
                clearRotateSelection();
                findViewById(view.getId()).setSelected(true);
                if (rotateCallback != null)
                    rotateCallback.applyRotation(270);
                break;
            case R.id.imageButton_mirror_h:
                // The toggled state is read back just below, so the controller flag always matches
                // the button's new state.
                imageButtonMirrorH.setSelected(!imageButtonMirrorH.isSelected());
                if (rotateCallback != null) {
                    // Mirroring does not go through applyRotation. The flag is written straight
                    // onto the preview's CameraController, found through the listener's popover
                    // and activity fields.
                    CameraController matrixController = ((CameraRotateListener) rotateCallback).popoverView.mainActivity.surfaceFragment.mGLTextureView
                            .getMatrixController();
                    matrixController.mirrorHorizontal = imageButtonMirrorH.isSelected();
                    matrixController.updateMatrix();
                }
                break;
            case R.id.imageButton_mirror_v:
                imageButtonMirrorV.setSelected(!imageButtonMirrorV.isSelected());
                if (rotateCallback != null) {
                    CameraController matrixController = ((CameraRotateListener) rotateCallback).popoverView.mainActivity.surfaceFragment.mGLTextureView
                            .getMatrixController();
                    matrixController.mirrorVertical = imageButtonMirrorV.isSelected();
                    matrixController.updateMatrix();
                }
                break;
        }

        // Runs after every branch, including close, so the text reflects the buttons' final
        // states.
        updateInfoText();
    }

    /**
     * Deselects only the rotation buttons; each rotation branch selects one again right after.
     */
    public final void clearRotateSelection() {
        for (int id : rotateButtonIds)
            findViewById(id).setSelected(false);
    }

    public final void updateInfoText() {

        // Stays empty when no rotation button is selected, for example before the first rotation
        // click.
        String rotationDesc = "";
        for (int id : rotateButtonIds) {
            View view = findViewById(id);
            // If several were selected, the later id in rotateButtonIds would win; click handling
            // only ever leaves one selected.
            if (view.isSelected())
                rotationDesc = view.getContentDescription().toString();
        }
        String mirrorHDesc = imageButtonMirrorH.isSelected() ? getResources().getString(R.string.Horizontal) : "";
        String mirrorVDesc = imageButtonMirrorV.isSelected() ? getResources().getString(R.string.Vertical) : "";

        // Example: with r90 selected and horizontal mirror on, this is join(r90's content
        // description, the Horizontal string, "").
        String infoText = LogBuilder.join(rotationDesc, mirrorHDesc, mirrorVDesc);
        textViewInfo.setText(infoText);
    }

    public void setRotateCallback(RotateCallback rotateCallback) {
        this.rotateCallback = rotateCallback;
    }

    /**
     * The click handler casts it to CameraRotateListener.
     */
    public interface RotateCallback {
        /**
         * angle is one of 0, 90, 180 or 270, as sent by onViewClicked.
         */
        void applyRotation(int angle);
    }
}
