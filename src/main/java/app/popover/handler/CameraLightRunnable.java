package app.popover.handler;

import app.tools.CameraAction;

import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.PopoverView.SpeechRecognizerPopoverView;
import com.solvevex.android.idoccam.R;

/**
 * Presses the light button for one of two CameraAction values, depending on lightOn.
 */
public class CameraLightRunnable  implements Runnable {
    public final CameraAction lightMode;
    public final boolean lightOn;
    public final CameraControlFragment fragment;

    public CameraLightRunnable(SpeechRecognizerPopoverView popoverView, CameraAction lightMode, boolean lightOn, CameraControlFragment fragment) {
        this.lightMode = lightMode;
        this.lightOn = lightOn;
        this.fragment = fragment;
    }

    @Override  
    public void run() {
        // Toggles the light button only when the requested action differs from the current state
        switch(this.lightMode) {
            // Any other action does nothing.
            case LightOff: {
                if(this.lightOn) {
                    this.fragment.clickButtonById(R.id.imageButton_light);
                }
                break;
            }
            case LightOn: {
                if(!this.lightOn) {
                    this.fragment.clickButtonById(R.id.imageButton_light);
                }
            }
        }
    }
}
