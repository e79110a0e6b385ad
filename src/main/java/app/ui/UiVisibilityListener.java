/*
 * Keeps the window in full-screen mode: whenever a system UI visibility change clears the
 * full-screen flag, it sets the same flag value again on the stored decor view.
 */
package app.ui;

import android.view.View;

public class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final BaseActivity activity;
    public final View decorView;

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // bars came back: re-apply the immersive sticky full-screen flags
            decorView.setSystemUiVisibility(7943);
        }
    }

    public UiVisibilityListener(final BaseActivity activity, final View decorView) {
        this.activity = activity;
        this.decorView = decorView;
    }
}
