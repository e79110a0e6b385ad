/*
 * Simulates a tap on the freeze button of the camera control fragment. Only the activity is
 * stored, not the popover argument, and the fragment is looked up when run executes.
 */
package app.popover.handler;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.PopoverView.SpeechRecognizerPopoverView;
import com.solvevex.android.idoccam.R;

public class FreezeButtonRunnable implements Runnable {
    public final MainActivity activity;

    public FreezeButtonRunnable(SpeechRecognizerPopoverView popoverView, MainActivity activity) {
        this.activity = activity;
    }

    @Override  
    public void run() {
        this.activity.cameraControlFragment.clickButtonById(R.id.imageButton_freeze);
    }
}
