/*
 * Connects EULADialog's fields and click handler to the views of its layout, the way ButterKnife
 * bindings do. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it to the dialog. Both buttons route clicks to onViewClicked through debouncing
 * listeners, which ignore clicks that arrive in quick succession. unbind reverses all of this
 * once: it sets the dialog fields to null and detaches the listeners.
 */
package com.solvevex.android.idoccam.Dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;

public class EULADialog_ViewBinding implements Unbinder {
    public EULADialog target;

    public View termSelectView;

    public View doneView;

    public EULADialog_ViewBinding(final EULADialog dialog, View view) {
        this.target = dialog;
        dialog.textViewTermTitle = Utils.castView(Utils.findRequiredView(view, R.id.textView_term_title, "field 'textViewTermTitle'"), R.id.textView_term_title, "field 'textViewTermTitle'", TextView.class);
        View termSelect = Utils.findRequiredView(view, R.id.button_term_select, "field 'buttonTermSelect' and method 'onViewClicked'");
        dialog.buttonTermSelect = Utils.castView(termSelect, R.id.button_term_select, "field 'buttonTermSelect'", Button.class);
        // The button is kept here because unbind needs it to remove the listener after the
        // dialog's own field has been cleared.
        this.termSelectView = termSelect;
        // Both listeners call the same handler, which tells the buttons apart by view id.
        termSelect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onViewClicked(view);
            }
        });
        View done = Utils.findRequiredView(view, R.id.button_done, "field 'buttonDone' and method 'onViewClicked'");
        dialog.buttonDone = Utils.castView(done, R.id.button_done, "field 'buttonDone'", Button.class);
        this.doneView = done;
        done.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onViewClicked(view);
            }
        });
        dialog.webViewTerm = Utils.castView(Utils.findRequiredView(view, R.id.webView_term, "field 'webViewTerm'"), R.id.webView_term, "field 'webViewTerm'", WebView.class);
    }

    @Override
    public void unbind() {
        EULADialog dialog = this.target;
        // target doubles as the bound flag: it is set to null first, so a second call falls
        // through to the throw.
        if (dialog != null) {
            this.target = null;
            dialog.textViewTermTitle = null;
            dialog.buttonTermSelect = null;
            dialog.buttonDone = null;
            dialog.webViewTerm = null;
            this.termSelectView.setOnClickListener(null);
            this.termSelectView = null;
            this.doneView.setOnClickListener(null);
            this.doneView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
