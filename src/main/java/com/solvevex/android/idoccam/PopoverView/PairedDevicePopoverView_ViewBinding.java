/*
 * Attaches PairedDevicePopoverView's list and its three response radio buttons to its fields, and
 * sends clicks on those radios and on the back button to its onClick. Each required lookup throws
 * if the popover layout lacks the id or the view has another type. unbind clears the target's four
 * fields, removes all four click listeners and drops its own view references; it can run once, and
 * a second call throws.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.UIcustome.CustomRadioAutoScreenOff;

public class PairedDevicePopoverView_ViewBinding implements Unbinder {
  public PairedDevicePopoverView target;

  public View askRadioView;
  public View automaticRadioView;
  public View neverRadioView;
  public View goBackView;

  public PairedDevicePopoverView_ViewBinding(final PairedDevicePopoverView target, View source) {
    this.target = target;

    View view;
    // The list gets no listener here; its rows get their clicks from each holder's own binding.
    target.recyclerViewPairedDevice = Utils.castView(Utils.findRequiredView(source, R.id.recyclerView_paired_device, "field 'recyclerViewPairedDevice'"), R.id.recyclerView_paired_device, "field 'recyclerViewPairedDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.radiobutton_ask, "field 'radiobuttonAsk' and method 'onClick'");
    // Cast to CustomRadioAutoScreenOff because the popover calls its clearSelection, which plain
    // View lacks.
    target.radiobuttonAsk = Utils.castView(view, R.id.radiobutton_ask, "field 'radiobuttonAsk'", CustomRadioAutoScreenOff.class);
    askRadioView = view;
    // Each click goes through a debouncing listener, so a rapid double tap on a radio runs onClick
    // and its save once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_automatic, "field 'radiobuttonAutomatic' and method 'onClick'");
    target.radiobuttonAutomatic = Utils.castView(view, R.id.radiobutton_automatic, "field 'radiobuttonAutomatic'", CustomRadioAutoScreenOff.class);
    automaticRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_never, "field 'radiobuttonNever' and method 'onClick'");
    target.radiobuttonNever = Utils.castView(view, R.id.radiobutton_never, "field 'radiobuttonNever'", CustomRadioAutoScreenOff.class);
    neverRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no field on the target, so goBackView is the only reference kept for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.imageButton_goback, "method 'onClick' and method 'onClick'");
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PairedDevicePopoverView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewPairedDevice = null;
    target.radiobuttonAsk = null;
    target.radiobuttonAutomatic = null;
    target.radiobuttonNever = null;

    askRadioView.setOnClickListener(null);
    askRadioView = null;
    automaticRadioView.setOnClickListener(null);
    automaticRadioView = null;
    neverRadioView.setOnClickListener(null);
    neverRadioView = null;
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
