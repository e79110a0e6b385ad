/*
 * Binds one paired-device row. It stores the title view in the holder, checks that the OS and app
 * text views exist and have the right type, and sends the rename and delete buttons to the
 * holder's onClick. ButterKnife finds this class by the holder's binary class name plus
 * _ViewBinding, which is why the nested names are joined with $.
 */
package com.solvevex.android.idoccam.PopoverView;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class PairedDevicePopoverView$RecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PairedDevicePopoverView.RecyclerViewAdapter.ViewHolder target;

  public View renameButtonView;
  public View deleteButtonView;

  public PairedDevicePopoverView$RecyclerViewAdapter$ViewHolder_ViewBinding(final PairedDevicePopoverView.RecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row layout lacks this id.
    target.textViewPairTitle = Utils.castView(Utils.findRequiredView(source, R.id.textView_pair_title, "field 'textViewPairTitle'"), R.id.textView_pair_title, "field 'textViewPairTitle'", TextView.class);
    // these two views are required but not kept on the holder
    TextView textViewPairOs = Utils.castView(Utils.findRequiredView(source, R.id.textView_pair_os, "field 'textViewPairOs'"), R.id.textView_pair_os, "field 'textViewPairOs'", TextView.class);
    TextView textViewPairApp = Utils.castView(Utils.findRequiredView(source, R.id.textView_pair_app, "field 'textViewPairApp'"), R.id.textView_pair_app, "field 'textViewPairApp'", TextView.class);
    // Both buttons share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.imageButton_rename, "method 'onClick'");
    renameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_delete, "method 'onClick'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PairedDevicePopoverView.RecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the title field is cleared, since it is the only field this binding set on the holder;
    // the row's two buttons then lose their listeners.
    target.textViewPairTitle = null;

    renameButtonView.setOnClickListener(null);
    renameButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
