package stream.media.core.gl;

import android.widget.Toast;

import net.majorkernelpanic.streaming.gl.GLTextureView;

/**
 * Run on the UI thread when a recording has been written: tells the user where the file is.
 */
public class VideoScanTask implements Runnable {
    public final GLTextureView textureView;
    public final String path;

    public VideoScanTask(GLTextureView textureView, String path) {
        this.textureView = textureView;
        this.path = path;
    }

    @Override
    public void run() {
        Toast.makeText(textureView.context, path, Toast.LENGTH_LONG).show();
    }
}
