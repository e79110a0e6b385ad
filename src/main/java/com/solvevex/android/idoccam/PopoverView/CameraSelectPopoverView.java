package com.solvevex.android.idoccam.PopoverView;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.R;

import app.camera.CameraRegistry;
import app.recording.BubblePopupView;

import java.util.List;

/**
 * Popover with one button per camera type. A tap passes that camera's id to the listener and
 * closes the popover.
 */
public class CameraSelectPopoverView extends BubblePopupView {

    @BindView(R.id.imageButton_cam_front)
    public ImageButton imageButtonCamFront;

    @BindView(R.id.imageButton_cam_back)
    public ImageButton imageButtonCamBack;

    @BindView(R.id.imageButton_cam_wide)
    public ImageButton imageButtonCamWide;

    @BindView(R.id.imageButton_cam_telephoto)
    public ImageButton imageButtonCamTelephoto;

    public CameraSelectListener selectCameraListener;

    public CameraSelectPopoverView(Context context) {
        super(context);
        setContentView(R.layout.popover_camera_select);
        ButterKnife.bind(this, getContentView());
    }

    /**
     * Only shows buttons and never hides them, so any button not matched here keeps the layout's
     * visibility. Each shown button stores its camera id as its tag for onClick. Entries of any
     * other type are skipped. If two entries share a type, the later one's id wins.
     */
    public void setCameras(List<CameraRegistry.CameraEntry> cameras) {
        for (CameraRegistry.CameraEntry entry : cameras) {
            ImageButton button;
            // camera type order: back, front, telephoto, wide
            switch (entry.type) {
                case normal:
                    button = imageButtonCamBack;
                    break;
                case front:
                    button = imageButtonCamFront;
                    break;
                case telephoto:
                    button = imageButtonCamTelephoto;
                    break;
                case ultraWide:
                    button = imageButtonCamWide;
                    break;
                default:
                    continue;
            }
            button.setVisibility(View.VISIBLE);
            button.setTag(entry.index);
        }
    }

    /**
     * With no listener set, a tap is ignored and the popover stays open. The id is read back from
     * the tag that setCameras stored.
     */
    @OnClick({R.id.imageButton_cam_front, R.id.imageButton_cam_back, R.id.imageButton_cam_wide, R.id.imageButton_cam_telephoto})
    public void onClick(View view) {
        if (null == selectCameraListener) {
            return;
        }
        int camId = Integer.parseInt(view.getTag().toString());
        selectCameraListener.onCameraSelected(camId);
        dismiss();
    }

    public void setSelectCameraListener(CameraSelectListener listener) {
        this.selectCameraListener = listener;
    }

    public interface CameraSelectListener {
        void onCameraSelected(int cameraId);
    }
}
