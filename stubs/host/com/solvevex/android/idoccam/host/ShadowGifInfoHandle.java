/*
 * Stand-in for the native part of android-gif-drawable: the members of pl.droidsonroids.gif.GifInfoHandle that call
 * libpl_droidsonroids_gif.so, which can't load on a JVM. A Robolectric shadow, named in robolectric.properties. The
 * library's Java classes (GifImageView, GifDrawable and its render task) run as they are; the GIF is decoded here with
 * the JDK's ImageIO, its frames composed on the logical screen, and handed out one by one with their delays.
 */
package com.solvevex.android.idoccam.host;

import android.graphics.Bitmap;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.Node;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import pl.droidsonroids.gif.GifIOException;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    /** giflib's D_GIF_ERR_NOT_GIF_FILE, which the library reports as GifError.NOT_GIF_FILE. */
    static final int NOT_GIF_FILE = 103;

    static final class Gif {
        int width, height, index;
        int[][] frames;
        int[] delays;
        boolean opaque = true;
        long nextFrameTime, remainder = -1;
    }

    /** The decoded GIFs by the handle the Java side keeps in gifInfoPtr (0 means recycled there). */
    static final Map<Long, Gif> GIFS = new ConcurrentHashMap<>();
    static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    /** The real one loads the native library. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** GifDrawable(Resources, int) and GifImageView's src come here with the resource's file and offset. */
    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) throws IOException {
        FileInputStream in = new FileInputStream(fd);
        in.getChannel().position(offset);
        long handle = NEXT_HANDLE.getAndIncrement();
        GIFS.put(handle, decode(in));
        return handle;
    }

    static Gif decode(InputStream in) throws IOException {
        ImageInputStream stream = ImageIO.createImageInputStream(in);
        byte[] signature = new byte[3];
        stream.mark();
        stream.readFully(signature);
        stream.reset();
        if (!"GIF".equals(new String(signature, "US-ASCII"))) {
            throw ReflectionHelpers.callConstructor(GifIOException.class,
                    ClassParameter.from(int.class, NOT_GIF_FILE), ClassParameter.from(String.class, null));
        }
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(stream);
        Gif gif = new Gif();
        Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
        gif.width = Integer.parseInt(attribute(screen, "logicalScreenWidth"));
        gif.height = Integer.parseInt(attribute(screen, "logicalScreenHeight"));
        int count = reader.getNumImages(true);
        gif.frames = new int[count][];
        gif.delays = new int[count];
        BufferedImage canvas = new BufferedImage(gif.width, gif.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = canvas.createGraphics();
        for (int i = 0; i < count; i++) {
            BufferedImage image = reader.read(i);
            Node metadata = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            Node descriptor = child(metadata, "ImageDescriptor");
            Node control = child(metadata, "GraphicControlExtension");
            int left = Integer.parseInt(attribute(descriptor, "imageLeftPosition"));
            int top = Integer.parseInt(attribute(descriptor, "imageTopPosition"));
            String disposal = control == null ? "none" : attribute(control, "disposalMethod");
            int delay = control == null ? 0 : Integer.parseInt(attribute(control, "delayTime")) * 10;
            int[] before = canvas.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width);
            // transparent pixels of a frame leave what is under them
            graphics.drawImage(image, left, top, null);
            gif.frames[i] = canvas.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width);
            gif.delays[i] = delay > 0 ? delay : 100;
            for (int pixel : gif.frames[i]) {
                gif.opaque &= pixel >>> 24 == 0xFF;
            }
            if ("restoreToBackgroundColor".equals(disposal)) {
                graphics.setComposite(AlphaComposite.Clear);
                graphics.fillRect(left, top, image.getWidth(), image.getHeight());
                graphics.setComposite(AlphaComposite.SrcOver);
            } else if ("restoreToPrevious".equals(disposal)) {
                canvas.setRGB(0, 0, gif.width, gif.height, before, 0, gif.width);
            }
        }
        graphics.dispose();
        reader.dispose();
        return gif;
    }

    static Node child(Node parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (name.equals(node.getNodeName())) return node;
        }
        return null;
    }

    static String attribute(Node node, String name) {
        return node.getAttributes().getNamedItem(name).getNodeValue();
    }

    /** Draws the next frame into the buffer; returns the ms until the one after, or -1 for a still image. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap bitmap) {
        Gif gif = GIFS.get(handle);
        int index = gif.index;
        bitmap.setPixels(gif.frames[index], 0, gif.width, 0, 0, gif.width, gif.height);
        gif.index = (index + 1) % gif.frames.length;
        gif.nextFrameTime = SystemClock.uptimeMillis() + gif.delays[index];
        return gif.frames.length > 1 ? gif.delays[index] : -1;
    }

    /** stop(): keeps what was left of the current frame's delay. */
    @Implementation
    protected static void saveRemainder(long handle) {
        Gif gif = GIFS.get(handle);
        gif.remainder = Math.max(0, gif.nextFrameTime - SystemClock.uptimeMillis());
    }

    /** start(): the delay kept by stop(), or -1 when there is none. */
    @Implementation
    protected static long restoreRemainder(long handle) {
        Gif gif = GIFS.get(handle);
        long remainder = gif.frames.length > 1 ? gif.remainder : -1;
        gif.remainder = -1;
        return remainder;
    }

    @Implementation
    protected static void free(long handle) {
        GIFS.remove(handle);
    }

    @Implementation
    protected static int getWidth(long handle) {
        return GIFS.get(handle).width;
    }

    @Implementation
    protected static int getHeight(long handle) {
        return GIFS.get(handle).height;
    }

    @Implementation
    protected static boolean isOpaque(long handle) {
        return GIFS.get(handle).opaque;
    }
}
