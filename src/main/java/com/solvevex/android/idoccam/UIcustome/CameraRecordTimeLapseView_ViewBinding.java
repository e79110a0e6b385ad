/*
 * Looks up textView_shot under the source view, checks that it is a TextView and stores it in the
 * target. unbind nulls that field and can run once; a second call throws IllegalStateException
 * because the target reference is cleared first.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class CameraRecordTimeLapseView_ViewBinding implements Unbinder {
  public CameraRecordTimeLapseView target;

  public CameraRecordTimeLapseView_ViewBinding(CameraRecordTimeLapseView target, View source) {
    this.target = target;

    // Construction fails with an exception naming the field if the inflated layout lacks this id.
    target.textViewShot = Utils.castView(Utils.findRequiredView(source, R.id.textView_shot, "field 'textViewShot'"), R.id.textView_shot, "field 'textViewShot'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraRecordTimeLapseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewShot = null;
  }
}
