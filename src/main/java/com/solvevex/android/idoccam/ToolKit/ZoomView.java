/*
 * Draws a small outline showing which part of the content is visible under the current zoom.
 * setContentSize sizes the view at one eighth of the content plus the stroke. updateZoomMatrix
 * then reads the controller's 3x3 matrix, maps the full-content rectangle through its inverse
 * scale and offset, and onDraw strokes the result. No update has any effect until
 * setMatrixController has supplied a controller.
 */
package com.solvevex.android.idoccam.ToolKit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solvevex.android.idoccam.R;

import stream.media.core.gl.CameraController;

public class ZoomView extends View {
    public CameraController matrixController;
    public Paint paint = new Paint();
    public int strokeWidth = 2;
    public RectF contentRect = new RectF();
    public RectF displayRect = new RectF();
    public Matrix matrix = new Matrix();

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(getResources().getColor(R.color.yellow));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        setBackgroundColor(getResources().getColor(R.color.panelGray));
    }

    public void updateZoomMatrix() {
        if (matrixController == null) {
            return;
        }
        // getValues fills the matrix row by row, so index 0 and 4 are the x and y scales, and 2
        // and 5 are the x and y translations.
        float[] values = new float[9];
        matrixController.matrix.getValues(values);

        // Map the visible part of the zoomed content onto the one-eighth sized overview
        this.matrix.reset();
        // Worked example: content 1920x1080 gives contentRect 240x135. With scale 2 and x
        // translation -960, the scale halves x to 0..120, the next step adds -(-960/2)/8 = 60, and
        // the stroke offset adds 1, giving 61..181.
        this.matrix.postScale(1 / values[0], 1 / values[4]);
        this.matrix.postTranslate(-(values[2] / values[0]) / 8f, -(values[5] / values[4]) / 8f);
        // strokeWidth / 2 is integer division, giving 1 for the default width of 2; the shift
        // keeps the outline inside the padded view.
        this.matrix.postTranslate(strokeWidth / 2, strokeWidth / 2);

        displayRect.set(contentRect);
        this.matrix.mapRect(displayRect);

        invalidate();

    }

    public void setContentSize(int width, int height) {
        // The overview is drawn at one eighth of the content size
        width /= 8;
        height /= 8;

        // Relies on the view already having layout params, as it does when inflated from a layout.
        // The extra strokeWidth leaves room for the outline's half-width on each side.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width + strokeWidth;
        layoutParams.height = height + strokeWidth;
        setLayoutParams(layoutParams);

        contentRect.set(0, 0, width, height);
        displayRect.set(contentRect);
        updateZoomMatrix();
    }

    public void setMatrixController(CameraController matrixController) {
        this.matrixController = matrixController;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(displayRect, paint);
    }

    public void setAutoHide(boolean autoHide) {
    }
}
