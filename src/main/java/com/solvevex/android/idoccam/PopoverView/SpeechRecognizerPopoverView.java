/*
 * Shows a popup that listens for spoken camera commands through the platform SpeechRecognizer and
 * carries out each recognized command on the main activity's camera, display and filter
 * components. The constructor loads each command phrase from string resources into the shared
 * CameraAction constants. It then creates the recognizer with the inner listener and posts the
 * first listening run. The listener callbacks drive a cycle through the Handler: a result, a
 * no-match error or a timeout shows feedback and reposts listenRunnable after two seconds, while a
 * recording or stop command posts stopRunnable to dismiss the popup after one second.
 * setCameraHandler must be called before exposure or focus commands arrive.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.Fragment.SurfaceFragment;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.WheelMenuViewLayout;

import app.camera.CameraParameters;
import app.camera.settings.CameraSettingsHandler;
import app.popover.handler.CameraLightRunnable;
import app.popover.handler.FreezeButtonRunnable;
import app.popover.handler.SpeechRecognizerDismissListener;
import app.popover.handler.SurfaceZoomRunnable;
import app.recording.BubblePopupView;
import stream.media.core.gl.CameraController;
import app.tools.CameraAction;
import pl.droidsonroids.gif.GifDrawable;
import remote.display.RemoteDisplayController;

import java.util.ArrayList;
import java.util.Locale;

import net.majorkernelpanic.streaming.gl.GLTextureView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Popup bubble that keeps a SpeechRecognizer session going and maps recognized phrases to camera
 * actions; its state is changed both by the posted runnables and by the recognizer callbacks.
 */
public class SpeechRecognizerPopoverView extends BubblePopupView {

    /**
     * Posted to handler to start or restart a listening session. Every repost in this class
     * removes any pending copy first, and that only works because this is one final instance.
     */
    public final Runnable listenRunnable = new Runnable() {
        @Override
        public void run() {

            // The lock here is this anonymous Runnable, not the popover.
            synchronized (this) {
                startListening();
            }
        }
    };
    /**
     * Posted one second after a command that sets continuous, and closes the popup through
     * dismiss.
     */
    public final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    @BindView(R.id.GifImageView_speech)
    public GifImageView GifImageViewSpeech;

    @BindView(R.id.textView_result)
    public TextView textViewResult;

    @BindView(R.id.textView_speech_note)
    public TextView textViewSpeechNote;

    /**
     * Animation shown in GifImageViewSpeech while listening; setGifImage recycles it and decodes a
     * fresh one when the loop is restored after an error.
     */
    public GifDrawable gifDrawable;

    public SpeechRecognizer speechRecognizer;
    public Context context;
    public String logTag = "SpeechRecognizerPopoverView";
    public Handler handler;
    public Unbinder unbinder;

    public CameraSettingsHandler cameraHandler;

    /**
     * Starts true because the layout already shows the listening animation. showListeningError
     * clears it, and the next startListening reads it to decide whether to reload the microphone
     * loop.
     */
    public boolean isListening = true;

    /**
     * When true after a handled command, the popup is dismissed one second later instead of
     * listening again; StartRecording and StopVoiceControl set it.
     */
    public boolean continuous = false;

    /**
     * Every CameraAction in declaration order, which is the order onResults tests phrases in, so
     * an earlier constant wins when two phrases appear in one result.
     */
    public CameraAction[] commands;

    public SpeechRecognizerPopoverView(final Context context) {
        super(context);

        this.context = context;

        setContentView(R.layout.popover_speechrecogizer);
        // Binding must come before the next line, because GifImageViewSpeech stays null until
        // ButterKnife fills it through SpeechRecognizerPopoverView_ViewBinding.
        unbinder = ButterKnife.bind(this, this);
        // The layout's microphone loop; setGifImage replaces it from here on.
        gifDrawable = (GifDrawable) GifImageViewSpeech.getDrawable();

        // The phrases are stored on the enum constants themselves, so every popover shares them.
        // They are reloaded from this context's resources, and so from its locale, each time a
        // popover is built.
        CameraAction.SnapShot.cmdString = context.getString(R.string.Snapshot_speech);
        CameraAction.ZoomIn.cmdString = context.getString(R.string.Zoom_in_speech);
        CameraAction.ZoomOut.cmdString = context.getString(R.string.Zoom_out_speech);
        CameraAction.Magnify.cmdString = context.getString(R.string.Magnify_speech);
        CameraAction.Minify.cmdString = context.getString(R.string.Minify_speech);
        CameraAction.RotateLeft.cmdString = context.getString(R.string.Rotate_left_speech);
        CameraAction.RotateRight.cmdString = context.getString(R.string.Rotate_right_speech);
        CameraAction.RotateClockwise.cmdString = context.getString(R.string.Rotate_clockwise_speech);
        CameraAction.RotateCounterClockwise.cmdString = context.getString(R.string.Rotate_counter_clockwise_speech);
        CameraAction.VerticalFlip.cmdString = context.getString(R.string.Vertical_flip_speech);
        CameraAction.HorizontalFlip.cmdString = context.getString(R.string.Horizontal_flip_speech);
        CameraAction.IncreaseExposure.cmdString = context.getString(R.string.Increase_exposure_speech);
        CameraAction.DecreaseExposure.cmdString = context.getString(R.string.Decrease_exposure_speech);
        CameraAction.LightOn.cmdString = context.getString(R.string.Light_on_speech);
        CameraAction.LightOff.cmdString = context.getString(R.string.Light_off_speech);
        CameraAction.Focus.cmdString = context.getString(R.string.Focus_speech);
        CameraAction.Freeze.cmdString = context.getString(R.string.Freeze_speech);
        CameraAction.UnFreeze.cmdString = context.getString(R.string.Unfreeze_speech);
        CameraAction.SwitchCamera.cmdString = context.getString(R.string.Switch_camera_speech);
        CameraAction.StartRecording.cmdString = context.getString(R.string.Start_recording_speech);
        CameraAction.StopVoiceControl.cmdString = context.getString(R.string.Stop_Voice_Control_speech);

        CameraAction.NoFilter.cmdString = context.getString(R.string.No_Filter_speech);
        CameraAction.InverseBW.cmdString = context.getString(R.string.InverseBW_speech);
        CameraAction.InvertedColor.cmdString = context.getString(R.string.InvertedColor_speech);
        CameraAction.BlackAndWhite.cmdString = context.getString(R.string.BlackAndWhite_speech);
        CameraAction.GrayScale.cmdString = context.getString(R.string.GrayScale_speech);
        CameraAction.WhiteOnBlue.cmdString = context.getString(R.string.WhiteOnBlue_speech);
        CameraAction.YellowOnBlue.cmdString = context.getString(R.string.YellowOnBlue_speech);
        CameraAction.YellowOnBlack.cmdString = context.getString(R.string.YellowOnBlack_speech);
        CameraAction.RedOnBlack.cmdString = context.getString(R.string.RedOnBlack_speech);

        commands = CameraAction.values();

        // Dismissal handling is delegated to SpeechRecognizerDismissListener, which is given this
        // popover.
        setOnDismissListener(new SpeechRecognizerDismissListener(this));

        textViewSpeechNote.setMovementMethod(new ScrollingMovementMethod());

        // The recognizer and its listener are set up before the first listening run is posted.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this.context);
        speechRecognizer.setRecognitionListener(new SpeechRecognitionListener());
        // The no-argument Handler binds to the constructing thread's Looper, so every runnable
        // posted here, including startListening, runs on that thread.
        handler = new Handler();

        // Posting instead of calling directly defers the first startListening until after the
        // constructor returns.
        handler.post(listenRunnable);
    }

    /**
     * With play true, a live current animation is recycled and the resource is decoded as a new
     * GifDrawable; nothing changes when no animation was ever set, and an already recycled one is
     * simply replaced. With play false, the resource is shown as a still image only while the
     * current animation is live, and gifDrawable keeps pointing at that unrecycled animation.
     * Decoding failures are caught and printed. Example: after showListeningError shows
     * cannotrecognize, startListening calls this with play true, which recycles the old loop and
     * loads a fresh one.
     */
    public final void setGifImage(int drawable, boolean play) {
        try {
            if (play) {
                if (gifDrawable != null && !gifDrawable.isRecycled()) {
                    gifDrawable.recycle();
                } else if (gifDrawable == null) {
                    return;
                }
                gifDrawable = new GifDrawable(context.getResources(), drawable);
                GifImageViewSpeech.setImageDrawable(gifDrawable);
            } else {
                if (gifDrawable != null && !gifDrawable.isRecycled()) {
                    GifImageViewSpeech.setImageResource(drawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for no-match and speech-timeout errors: red error text and the still error image, then
     * listening restarts after 2000 ms. Clearing isListening makes that restart swap the animation
     * back in.
     */
    public final void showListeningError() {
        textViewResult.setText(R.string.listening_error_1);
        textViewResult.setTextColor(context.getColor(R.color.error_red));
        isListening = false;
        setGifImage(R.drawable.cannotrecognize, false);
        handler.removeCallbacks(listenRunnable);
        handler.postDelayed(listenRunnable, 2000);
    }

    /**
     * Builds a free-form recognition intent with partial results enabled and starts the
     * recognizer, then resets the status text to the green listening prompt.
     */
    public void startListening() {
        Intent intentSR = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intentSR.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL
                , RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // A default locale whose language code contains zh requests zh-Hant; every other locale
        // requests en-US.
        intentSR.putExtra(RecognizerIntent.EXTRA_LANGUAGE
                , Locale.getDefault().getLanguage().contains("zh") ? "zh-Hant" : "en-US");
        intentSR.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intentSR.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
        // These three platform extras set the minimum input length and both silence lengths to
        // 1000000 ms, about 16.7 minutes, so pauses in speech do not end the session early.
        intentSR.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 1000000);
        intentSR.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 1000000);
        intentSR.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 1000000);

        speechRecognizer.startListening(intentSR);

        // The microphone loop is reloaded only after an error has cleared isListening; the first
        // run keeps the animation from the layout.
        if (!isListening) {
            isListening = true;
            setGifImage(R.drawable.microphone_loop, true);
        }
        textViewResult.setText(R.string.listening);
        textViewResult.setTextColor(context.getColor(R.color.listening_green));
    }

    /**
     * Tapping the microphone image cancels any pending delayed restart and starts listening at
     * once; the X button closes the popup.
     */
    @OnClick({R.id.GifImageView_speech, R.id.imageButton_X})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.GifImageView_speech:
                handler.removeCallbacks(listenRunnable);
                handler.post(listenRunnable);
                break;
            case R.id.imageButton_X:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Any state other than VISIBLE, whether of this view or of an ancestor, closes the popup.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            dismiss();
        }
    }

    /**
     * Must be set before an exposure or focus command arrives, since those cases call
     * cameraHandler directly.
     */
    public void setCameraHandler(CameraSettingsHandler cameraHandler) {
        this.cameraHandler = cameraHandler;
    }


    /**
     * Receives the recognizer callbacks. Only errors, final results and partial results change the
     * popup; the rest just log or do nothing.
     */
    public class SpeechRecognitionListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d(logTag, "onReadyForSpeech bundle : " + params.toString());
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d(logTag, "onBeginningOfSpeech");
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            Log.d(logTag, "onBufferReceived");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(logTag, "onEndOfSpeech");
        }

        @Override
        public void onError(int error) {

            Log.d(logTag, "onError : " + error);

            Toast toast = null;
            // Network errors and unlisted codes only show a toast and schedule no restart here.
            // No-match and timeout restart through showListeningError, and a busy recognizer is
            // ignored.
            switch (error) {
                case SpeechRecognizer.ERROR_NETWORK:
                    toast = Toast.makeText(context, "ERROR NETWORK", Toast.LENGTH_LONG);
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    showListeningError();
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    break;
                default:
                    toast = Toast.makeText(context, String.valueOf(error), Toast.LENGTH_LONG);
                    break;
            }
            if (toast != null) {
                toast.show();
            }
        }

        /**
         * Checks each alternative in the recognizer's order against every command phrase and runs
         * the first command found. It then shows that command in blue and schedules the next step.
         * A result with no command shows its first alternative and listens again after 2000 ms.
         */
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            if (matches == null) {
                return;
            }

            Log.d(logTag, "onResults : " + matches);
            for (String match : matches) {
                // Only the recognized text is lowercased; each phrase is compared by substring
                // exactly as loaded from resources, so a phrase inside a longer sentence still
                // counts.
                match = match.toLowerCase();

                for (CameraAction action : commands) {
                    if (match.contains(action.cmdString)) {
                        // The context is cast to MainActivity, and every command reaches its
                        // fragments and popovers through it.
                        MainActivity activity = (MainActivity) context;
                        if (activity != null) {

                            Log.d(logTag, "action : " + action);
                            switch (action) {
                                case SnapShot:
                                    // The wheel is set to Snapshot on the capture fragment and,
                                    // when it is open, on the control-panel popover too, so both
                                    // show the same mode before the wheel function fires.
                                    activity.cameraCaptureFragment.wheelMenuViewLayout.
                                            setFunctionMode(WheelMenuViewLayout.FunctionMode.Snapshot, 0,true);
                                    CameraControlPanelPopoverView cameraControlPanel = activity.controlPanelPopover;
                                    if (cameraControlPanel != null) {
                                        cameraControlPanel.getWheelMenuView().
                                                setFunctionMode(WheelMenuViewLayout.FunctionMode.Snapshot, 0,true);
                                    }
                                    activity.cameraCaptureFragment.triggerWheelFunction();
                                    break;
                                case ZoomOut:
                                case ZoomIn:
                                case Minify:
                                case Magnify:
                                    RemoteDisplayController displayPresenter = activity.displayPresenter;
                                    SurfaceFragment surfaceFragment = activity.surfaceFragment;

                                    CameraController matrixController = surfaceFragment.getMatrixController();
                                    // The zoom is truncated to a whole step and kept within 1..10.
                                    // Example: zoom 2.7 becomes 2 and ZoomIn makes it 3; zoom 1.5
                                    // becomes 1, ZoomOut makes it 0, and the clamp returns it to
                                    // 1.
                                    int zoomLevel = (int) matrixController.zoom;
                                    switch (action) {
                                        case ZoomOut:
                                        case Minify:
                                            zoomLevel--;
                                            if (zoomLevel < 1) {
                                                zoomLevel = 1;
                                            }
                                            break;
                                        case ZoomIn:
                                        case Magnify:
                                            zoomLevel++;
                                            if (zoomLevel > 10) {
                                                zoomLevel = 10;
                                            }
                                            break;
                                    }
                                    matrixController.setZoom(zoomLevel);

                                    // SurfaceZoomRunnable applies the new zoom to the views on the
                                    // UI thread.
                                    activity.runOnUiThread(new SurfaceZoomRunnable(SpeechRecognizerPopoverView.this, surfaceFragment, displayPresenter));
                                    break;
                                case RotateLeft:
                                case RotateRight:
                                case RotateClockwise:
                                case RotateCounterClockwise:
                                    matrixController = activity.surfaceFragment.getMatrixController();
                                    // Left and counter-clockwise add 90 degrees, right and
                                    // clockwise subtract 90. The sum is not wrapped here, so one
                                    // left turn from 270 gives 360.
                                    int rotate = (int) matrixController.rotation;
                                    switch (action) {
                                        case RotateCounterClockwise:
                                        case RotateLeft:
                                            rotate += 90;
                                            break;
                                        case RotateClockwise:
                                        case RotateRight:
                                            rotate -= 90;
                                            break;
                                    }
                                    matrixController.setRotation(rotate);
                                    break;
                                case VerticalFlip:
                                case HorizontalFlip:
                                    matrixController = activity.surfaceFragment.getMatrixController();
                                    if (action == CameraAction.VerticalFlip) {
                                        // Each flip toggles one mirror flag, and updateMatrix then
                                        // applies it.
                                        matrixController.mirrorVertical = !matrixController.mirrorVertical;
                                        matrixController.updateMatrix();
                                    } else if (action == CameraAction.HorizontalFlip) {
                                        matrixController.mirrorHorizontal = !matrixController.mirrorHorizontal;
                                        matrixController.updateMatrix();
                                    }
                                    break;
                                case IncreaseExposure:
                                case DecreaseExposure:
                                    // The camera's minimum compensation is raised to -7 when it
                                    // reports less.
                                    int min = cameraHandler.getCameraService().getExposureCompensation(CameraParameters.ParameterKey.minimum);
                                    if (min < -7) {
                                        min = -7;
                                    }
                                    // the "ev" setting is an index counted from the clamped minimum
                                    int ev = cameraHandler.getCameraService().getExposureCompensation(CameraParameters.ParameterKey.current) - min + 1;
                                    // Example: a minimum of -12 is clamped to -7, and a current
                                    // value of 0 gives ev 0 - (-7) + 1 = 8, so IncreaseExposure
                                    // sends 9. No upper bound is applied here.
                                    if (action == CameraAction.IncreaseExposure) {
                                        ev++;
                                    } else if (action == CameraAction.DecreaseExposure) {
                                        ev--;
                                    }
                                    cameraHandler.applySetting("ev", ev);
                                    break;
                                case LightOn:
                                case LightOff:
                                    CameraControlFragment cameraControl = activity.cameraControlFragment;
                                    // The LED indicator's visibility stands for the current light
                                    // state; CameraLightRunnable receives both it and the
                                    // requested action and runs on the UI thread.
                                    boolean ledOn = cameraControl.isButtonVisible(R.id.imageView_led_light);
                                    activity.runOnUiThread(new CameraLightRunnable(
                                            SpeechRecognizerPopoverView.this, action, ledOn, cameraControl));
                                    break;
                                case Focus:
                                    // Focus is requested through the same settings channel, with 0
                                    // as the value.
                                    cameraHandler.applySetting("do_focus", 0);
                                    break;
                                case Freeze:
                                case UnFreeze:
                                    boolean isFreeze = activity.cameraControlFragment.
                                            isButtonVisible(R.id.imageView_freeze_light);
                                    // Freeze's phrase lies inside UnFreeze's, so the spoken text
                                    // decides which one is meant. The freeze toggle runs only when
                                    // the indicator differs from the requested state.
                                    if (match.contains(CameraAction.UnFreeze.cmdString)) action = CameraAction.UnFreeze;
                                    // Example: with the indicator visible and an unfreeze phrase
                                    // heard, true == true, so the toggle runs; with the indicator
                                    // visible and a freeze phrase heard, true == false, so nothing
                                    // happens.
                                    boolean showFreeze = isFreeze == (action == CameraAction.UnFreeze);
                                    if (showFreeze) {
                                        activity.runOnUiThread(
                                                new FreezeButtonRunnable(SpeechRecognizerPopoverView.this, activity));
                                    }
                                    break;
                                case SwitchCamera:
                                    // Switching the camera reuses the capture fragment's own
                                    // button click.
                                    activity.cameraCaptureFragment.clickButtonById(R.id.imageButton_switch_cam);
                                    break;
                                case StartRecording:
                                    // As with SnapShot, both wheels are set to Record before the
                                    // wheel function fires; continuous then closes the popup one
                                    // second after the command is shown.
                                    activity.cameraCaptureFragment.wheelMenuViewLayout.
                                            setFunctionMode(WheelMenuViewLayout.FunctionMode.Record, 0,true);
                                    CameraControlPanelPopoverView controlPanel = activity.controlPanelPopover;
                                    if (controlPanel != null) {
                                        controlPanel.getWheelMenuView().
                                                setFunctionMode(WheelMenuViewLayout.FunctionMode.Record, 0, true);
                                    }
                                    activity.cameraCaptureFragment.triggerWheelFunction();
                                    continuous = true;
                                    break;
                                case StopVoiceControl:
                                    // Stopping voice control only sets continuous, so the popup
                                    // closes one second after the feedback appears.
                                    continuous = true;
                                    break;
                                case NoFilter:
                                case InverseBW:
                                case InvertedColor:
                                case BlackAndWhite:
                                case GrayScale:
                                case WhiteOnBlue:
                                case YellowOnBlue:
                                case YellowOnBlack:
                                case RedOnBlack:
                                    GLTextureView glTextureView = activity.surfaceFragment.mGLTextureView;
                                    // Each filter action maps to an integer code for setFilter;
                                    // the code starts at 0, the same value NoFilter uses.
                                    int filterType = 0;
                                    switch (action) {
                                        case NoFilter:
                                            filterType = 0;
                                            break;
                                        case InverseBW:
                                            filterType = 2;
                                            break;
                                        case InvertedColor:
                                            filterType = 3;
                                            break;
                                        case BlackAndWhite:
                                            filterType = 1;
                                            break;
                                        case GrayScale:
                                            filterType = 4;
                                            break;
                                        case WhiteOnBlue:
                                            filterType = 6;
                                            break;
                                        case YellowOnBlue:
                                            filterType = 7;
                                            break;
                                        case YellowOnBlack:
                                            filterType = 5;
                                            break;
                                        case RedOnBlack:
                                            filterType = 8;
                                            break;
                                    }
                                    glTextureView.setFilter(filterType);
                                    break;
                            }
                        }
                        // The feedback and scheduling below run after any matched command, even
                        // when the activity check fails.
                        String result = "Vistacam , " + action.cmdString;
                        textViewResult.setText(result);
                        textViewResult.setTextColor(context.getColor(R.color.success_blue));

                        // Any pending restart is removed first, and then either the close after
                        // 1000 ms or a new session after 2000 ms is queued.
                        handler.removeCallbacks(listenRunnable);
                        if (continuous) {
                            handler.postDelayed(stopRunnable, 1000);
                        } else {
                            handler.postDelayed(listenRunnable, 2000);
                        }
                        // Returning here allows only one command per result; later alternatives
                        // and phrases are not checked.
                        return;
                    }
                }
            }

            // When no command matched, the top alternative is shown as plain feedback before
            // listening restarts.
            String result = matches.get(0);
            textViewResult.setText(result);
            textViewResult.setTextColor(context.getColor(R.color.listening_green));
            handler.removeCallbacks(listenRunnable);
            handler.postDelayed(listenRunnable, 2000);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (matches == null) {
                return;
            }

            // The last partial alternative is shown in green; an empty string is skipped, so the
            // previous text stays on screen.
            String result = matches.get(matches.size() - 1);
            if ("".equals(result)) {
                return;
            }
            textViewResult.setTextColor(getContext().getColor(R.color.listening_green));
            textViewResult.setText(result);
            Log.d(logTag, "partial_results: " + result);
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            Log.d(logTag, "onEvent");
        }
    }
}
