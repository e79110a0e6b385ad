/*
 * Shows the EULA or the privacy policy in a full-screen dialog by loading bundled HTML asset pages
 * into a web view. The constructor records which term to show. onCreate builds the window and
 * binds the views. refreshTerm then fills the title, the toggle label and the page from termIndex,
 * and the toggle button flips between the two terms. Dismissing the dialog also releases the view
 * bindings.
 */
package com.solvevex.android.idoccam.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvevex.android.idoccam.R;

public class EULADialog extends Dialog{


    @BindView(R.id.textView_term_title)
    public TextView textViewTermTitle;
    @BindView(R.id.button_term_select)
    public Button buttonTermSelect;
    @BindView(R.id.button_done)
    public Button buttonDone;

    @BindView(R.id.webView_term)
    public WebView webViewTerm;

    public Context context;
    public Unbinder binder;
    /**
     * 1 selects the EULA and 2 the privacy policy; any other value shows nothing until the toggle
     * is pressed.
     */
    public int termIndex = 0;

    public EULADialog(Context context, int termIndex) {
        super(context);
        this.context = context;
        this.termIndex = termIndex;
    }

    public String agreementUrl = "file:///android_asset/agreement_andriod.html";
    public String privacyUrl = "file:///android_asset/privacy_andriod.html";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_eula, null));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);

        final View decorView = getWindow().getDecorView();
        // Binding must come before refreshTerm, which writes to the bound views.
        binder = ButterKnife.bind(this, decorView);
        refreshTerm();
        buttonDone.setText("Done");


    }

    public final void refreshTerm() {
        String appName = getContext().getString(R.string.iDocCam);
        // Any value other than 1 or 2 leaves the views as the layout defines them.
        switch(termIndex){
            case 1:
                textViewTermTitle.setText(appName + " EULA");
                buttonTermSelect.setText("Privacy Policy");
                webViewTerm.loadUrl(agreementUrl);
                break;
            case 2:
                textViewTermTitle.setText(appName + " Privacy Policy");
                buttonTermSelect.setText("EULA");
                webViewTerm.loadUrl(privacyUrl);
                break;
        }
    }


    @OnClick({R.id.button_done, R.id.button_term_select})
    public void onViewClicked(View view) {
        int id = view.getId();
        if(id == R.id.button_done){
            dismiss();
        }
        else if(id == R.id.button_term_select){
            // Any value other than 1 maps to 1, so starting from 0 the first press shows the EULA.
            if(termIndex == 1) termIndex = 2;
            else termIndex = 1;
            refreshTerm();
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // unbind sets the bound fields to null, so the views must not be used after dismissing.
        binder.unbind();
    }
}
