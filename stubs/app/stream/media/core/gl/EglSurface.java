// Stand-in for the app's EGL window surface (EGL cannot run on a JVM): it only holds the Surface it wraps.
package stream.media.core.gl;

import android.view.Surface;

public class EglSurface {
    public Surface surface;
    public final Object eglCore;

    public EglSurface(Surface surface, Object eglCore) {
        this.surface = surface;
        this.eglCore = eglCore;
    }

    public void release() {
        surface = null;
    }
}
