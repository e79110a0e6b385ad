/*
 * Turns frames from an ImageReader into JPEG bytes for readers on other threads. Each callback
 * waits 41 ms and does nothing unless capturing is set and paused is not. Otherwise it copies the
 * latest frame into a reusable bitmap, crops away row padding, compresses at quality 60 and stores
 * the result in jpegBytes. It then wakes any thread waiting on jpegBuffer. width and height must
 * be set to the frame size before frames arrive.
 */
package app.web.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class JpegFrameGrabber implements FrameSink, ImageReader.OnImageAvailableListener {
    public int width, height;
    public byte[] jpegBytes;
    public Bitmap frameBitmap;
    public final ByteArrayOutputStream jpegBuffer = new ByteArrayOutputStream();
    public boolean capturing;
    public boolean paused; // to pause bitmap update
    public ImageReader imageReader;
    public HandlerThread handlerThread;
    public Handler handler;


    @Override
    public void onImageAvailable(ImageReader imageReader) {
        try {
            Thread.sleep(41L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(!capturing || paused) return;
        Image image = imageReader.acquireLatestImage();
        if(image == null) return;
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer imgBuffer = planes[0].getBuffer();
        int  pixelStride = planes[0].getPixelStride();
        int  rowStride = planes[0].getRowStride();
        // Extra bytes per row beyond the visible pixels: width 1080, pixelStride 4 and rowStride
        // 4352 give 32 bytes, so the bitmap below is 1088 pixels wide.
        int rowPadding = rowStride - pixelStride * width;

        //create Bitmap
        if (frameBitmap == null) {
            //just need to alloc it once, its width includes the row padding
            frameBitmap = Bitmap.createBitmap(rowPadding / pixelStride + width, height, Bitmap.Config.ARGB_8888);
        }

        //fill frameBitmap
        frameBitmap.copyPixelsFromBuffer(imgBuffer);
        jpegBuffer.reset();
        if (rowStride > 0) {
            // Drawing the top-left width by height region into a new bitmap drops the padding
            // columns before compression.
            Bitmap croppedFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(croppedFrame);
            canvas.drawBitmap(frameBitmap,
                    new Rect(0,0,width, height),
                    new Rect(0, 0, width, height),
                    null);
            croppedFrame.compress(Bitmap.CompressFormat.JPEG, 60, jpegBuffer);
            croppedFrame.recycle();
        } else {
            frameBitmap.compress(Bitmap.CompressFormat.JPEG, 60, jpegBuffer);
        }
        jpegBytes = jpegBuffer.toByteArray(); // need to copy the actual content
        // Threads waiting on jpegBuffer wake only after jpegBytes has been replaced with the new
        // frame.
        synchronized (jpegBuffer) {
            jpegBuffer.notifyAll();
        }
        image.close();
    }
}
