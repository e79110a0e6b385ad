/*
 * Stops speech recognition when its popover is dismissed. It cancels the pending listen callback,
 * frees the animated GIF and destroys the recognizer.
 */
package app.popover.handler;

import android.os.Handler;
import android.util.Log;

import app.recording.BubblePopupView;

import com.solvevex.android.idoccam.PopoverView.SpeechRecognizerPopoverView;

public class SpeechRecognizerDismissListener implements BubblePopupView.DismissListener {
    public final SpeechRecognizerPopoverView popoverView;

    public SpeechRecognizerDismissListener(SpeechRecognizerPopoverView popoverView) {
        this.popoverView = popoverView;
    }

    @Override
    public void onDismiss(BubblePopupView popupView) {
        // The lock is this listener instance, so only overlapping onDismiss calls on the same
        // listener are serialized.
        synchronized(this) {
            Log.d(this.popoverView.logTag, "dismiss");
            Handler handler = this.popoverView.handler;
            // handler is set to null after listenRunnable is removed, so a later dismiss skips
            // this step.
            if(handler != null) {
                handler.removeCallbacks(this.popoverView.listenRunnable);
                this.popoverView.handler = null;
            }
            pl.droidsonroids.gif.GifDrawable gifDrawable = this.popoverView.gifDrawable;
            // The drawable is torn down only when present and not yet recycled. The field is then
            // cleared.
            if(gifDrawable != null && !gifDrawable.isRecycled()) {
                gifDrawable.recycle();
                this.popoverView.gifDrawable = null;
            }
            // destroy runs on every dismiss with no null check, so speechRecognizer must be set
            // before the popover can be dismissed.
            this.popoverView.speechRecognizer.destroy();
        }
    }
}
