/*
 * Static helpers for 2D point geometry, for checking whether a string is empty and for reading a
 * raw resource as text; no helper keeps state between calls.
 */
package app.streaming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static PointF rotatePoint(PointF point, int angle) {
        // Rotates about the origin by angle degrees; for example (1, 0) at 90 maps to about (0,
        // 1).
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, 0, 0);

        float[] mapped = new float[2];
        mapped[0] = point.x;
        mapped[1] = point.y;

        matrix.mapPoints(mapped);
        return new PointF(mapped[0], mapped[1]);
    }

    public static PointF intersectLines(PointF intersectA, PointF intersectB, PointF intersectC, PointF intersectD) {
        // Each line is put in the form a*x + b*y + c = 0 and the pair is solved with Cramer's
        // rule; for A(0,0), B(2,2), C(0,2), D(2,0), delta is -8 and the result is (1, 1).
        float a1 = intersectA.y - intersectB.y;
        float b1 = intersectB.x - intersectA.x;
        float c1 = (intersectA.x * intersectB.y) - (intersectB.x * intersectA.y);
        float a2 = intersectC.y - intersectD.y;
        float b2 = intersectD.x - intersectC.x;
        float c2 = (intersectC.x * intersectD.y) - (intersectD.x * intersectC.y);
        // Parallel or identical lines give a delta of 0, so the float divisions yield infinite or
        // NaN coordinates.
        float delta = (a1 * b2) - (a2 * b1);

        float x = ((c2 * b1) - (c1 * b2)) / delta;
        float y = ((c2 * a1) - (c1 * a2)) / (-delta);

        return new PointF(x, y);
    }

    public static float distance(PointF a, PointF b) {
        float x = a.x - b.x;
        float y = a.y - b.y;
        // Euclidean distance; for example (0,0) to (3,4) gives 5.
        return (float) Math.abs(Math.sqrt((x * x) + (y * y)));
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static String readRawResource(Context context, int rawResId) {
        final InputStream inputStream = context.getResources().openRawResource(rawResId);
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine;
        final StringBuilder body = new StringBuilder();

        try {
            // readLine drops each line terminator and a '\n' is appended in its place, so every
            // line comes back ending in '\n', and an empty resource gives an empty string.
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            // A read error throws away the partial text; the finally block still closes the reader
            // before null is returned.
            return null;
        } finally {
            // Closing the reader closes the resource stream under it.
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
        }

        return body.toString();
    }
}
