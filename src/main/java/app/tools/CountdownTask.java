package app.tools;

import java.util.TimerTask;

import app.camera2.CameraPanelContext;
import app.camera2.PanelShotCountRunnable;

import net.majorkernelpanic.streaming.gl.GLTextureView;

/**
 * Runs every second. When the countdown reaches zero it counts a shot, lets the preview encode one
 * frame and shows the new shot count, then starts over.
 */
public class CountdownTask extends TimerTask {
    public final CountdownTimer countdown;

    public CountdownTask(CountdownTimer countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        countdown.updateTime(countdown.remainingMillis - 1000L);
        if (countdown.remainingMillis > 0) {
            return;
        }
        countdown.updateTime(countdown.durationMillis);
        countdown.ticks++;
        CameraPanelContext panelContext = (CameraPanelContext) countdown.tickListener;
        GLTextureView textureView = panelContext.surfaceFragment.mGLTextureView;
        synchronized (textureView.lock) {
            textureView.encodeVideoFrame = true;
        }
        panelContext.activity.runOnUiThread(new PanelShotCountRunnable(panelContext, countdown.ticks));
    }
}
