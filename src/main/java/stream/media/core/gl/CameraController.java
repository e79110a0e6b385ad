package stream.media.core.gl;

import android.graphics.Matrix;
import android.view.TextureView;

/**
 * Display transform of the preview. matrix holds zoom and pan in view pixels (values 0/4 scale,
 * 2/5 translate); rotation and mirroring are applied around the view's centre on top of it.
 */
public class CameraController {
    public final TextureView view;
    public final Matrix matrix = new Matrix();
    public float zoom = 1;
    public float rotation;
    public boolean mirrorHorizontal, mirrorVertical;

    public CameraController(TextureView view) {
        this.view = view;
    }

    /** Zoom about the centre, clamped to 1..10. */
    public void setZoom(float level) {
        zoom = Math.max(1, Math.min(10, level));
        matrix.setScale(zoom, zoom, view.getWidth() / 2f, view.getHeight() / 2f);
        updateMatrix();
    }

    public void setRotation(int degrees) {
        rotation = degrees;
        updateMatrix();
    }

    public void updateMatrix() {
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        Matrix transform = new Matrix();
        transform.setScale(mirrorHorizontal ? -1 : 1, mirrorVertical ? -1 : 1, cx, cy);
        transform.postRotate(rotation, cx, cy);
        transform.postConcat(matrix);
        view.setTransform(transform);
    }
}
