/*
 * Connects the popover's views from its content layout: each required view is found by id and cast
 * to its expected type. The microphone image, result and note views are stored in the popover's
 * fields, and taps on the X button and the microphone image go to onViewClicked. unbind undoes
 * this once by clearing those fields and the click listeners.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

import pl.droidsonroids.gif.GifImageView;

public class SpeechRecognizerPopoverView_ViewBinding implements Unbinder {
  public SpeechRecognizerPopoverView target;

  public View imageButtonXView;

  public View gifImageViewSpeechView;

  public SpeechRecognizerPopoverView_ViewBinding(final SpeechRecognizerPopoverView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field, when the id is missing, so a layout without these
    // views fails at bind time.
    view = Utils.findRequiredView(source, R.id.imageButton_X, "field 'imageButtonX' and method 'onViewClicked'");
    // The cast result is not stored: this only checks that the X view is an ImageButton, and the
    // plain View is kept so its listener can be detached.
    Utils.castView(view, R.id.imageButton_X, "field 'imageButtonX'", ImageButton.class);
    imageButtonXView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.GifImageView_speech, "field 'GifImageViewSpeech' and method 'onViewClicked'");
    target.GifImageViewSpeech = Utils.castView(view, R.id.GifImageView_speech, "field 'GifImageViewSpeech'", GifImageView.class);
    gifImageViewSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // textView_speech_result is checked only for presence and type; no field receives it.
    Utils.castView(Utils.findRequiredView(source, R.id.textView_speech_result, "field 'textViewSpeechResult'"), R.id.textView_speech_result, "field 'textViewSpeechResult'", TextView.class);
    target.textViewResult = Utils.castView(Utils.findRequiredView(source, R.id.textView_result, "field 'textViewResult'"), R.id.textView_result, "field 'textViewResult'", TextView.class);
    target.textViewSpeechNote = Utils.castView(Utils.findRequiredView(source, R.id.textView_speech_note, "field 'textViewSpeechNote'"), R.id.textView_speech_note, "field 'textViewSpeechNote'", TextView.class);
  }

  @Override
  public void unbind() {
    SpeechRecognizerPopoverView target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.GifImageViewSpeech = null;
    target.textViewResult = null;
    target.textViewSpeechNote = null;

    imageButtonXView.setOnClickListener(null);
    imageButtonXView = null;
    gifImageViewSpeechView.setOnClickListener(null);
    gifImageViewSpeechView = null;
  }
}
