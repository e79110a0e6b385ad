package com.solvevex.android.idoccam;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the about screen's views to SOLVEVEXAboutActivity. All nine clickable views share the
 * activity's single onViewClicked, so that method has to tell them apart by view id. Each
 * clickable view is also kept in a field here, so that unbind() can detach its listener later.
 */
public class SOLVEVEXAboutActivity_ViewBinding implements Unbinder {
    public SOLVEVEXAboutActivity target;
    public View viewBlog;
    public View viewPrivacyPolicy;
    public View viewGoback;
    public View viewEula;
    public View viewYoutube;
    public View viewTwitter;
    public View viewRate;
    public View viewWebsite;
    public View viewContactUs;

    public SOLVEVEXAboutActivity_ViewBinding(final SOLVEVEXAboutActivity t, View view) {
        this.target = t;
        View findRequiredView = Utils.findRequiredView(view, R.id.imageButton_X, "field 'imageButtonGoback' and method 'onViewClicked'");
        ImageButton imageButtonGoback = (ImageButton) Utils.castView(findRequiredView, R.id.imageButton_X, "field 'imageButtonGoback'", ImageButton.class);
        this.viewGoback = findRequiredView;
        // Each anonymous listener captures t, so while a view keeps its listener, it also keeps a
        // reference to the activity.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.textView_eula, "field 'textViewEula' and method 'onViewClicked'");
        TextView textViewEula = (TextView) Utils.castView(findRequiredView2, R.id.textView_eula, "field 'textViewEula'", TextView.class);
        this.viewEula = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.textView_privacy_policy, "field 'textViewPrivacyPolicy' and method 'onViewClicked'");
        TextView textViewPrivacyPolicy = (TextView) Utils.castView(findRequiredView3, R.id.textView_privacy_policy, "field 'textViewPrivacyPolicy'", TextView.class);
        this.viewPrivacyPolicy = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                t.onViewClicked(p);
            }
        });
        // Of the views bound only as fields, just imageViewIdoccampro, textViewIdoccam and
        // textViewPromo are assigned to the activity. unbind() clears exactly those three.
        ConstraintLayout constraintLayoutTopBar = (ConstraintLayout) Utils.castView(Utils.findRequiredView(view, R.id.constraintLayout_topBar, "field 'constraintLayoutTopBar'"), R.id.constraintLayout_topBar, "field 'constraintLayoutTopBar'", ConstraintLayout.class);
        t.imageViewIdoccampro = (ImageView) Utils.castView(Utils.findRequiredView(view, R.id.imageView_idoccampro, "field 'imageViewIdoccampro'"), R.id.imageView_idoccampro, "field 'imageViewIdoccampro'", ImageView.class);
        t.textViewIdoccam = (TextView) Utils.castView(Utils.findRequiredView(view, R.id.textView_idoccam, "field 'textViewIdoccam'"), R.id.textView_idoccam, "field 'textViewIdoccam'", TextView.class);
        ConstraintLayout constraintLayoutIdoccam = (ConstraintLayout) Utils.castView(Utils.findRequiredView(view, R.id.constraintLayout_idoccam, "field 'constraintLayoutIdoccam'"), R.id.constraintLayout_idoccam, "field 'constraintLayoutIdoccam'", ConstraintLayout.class);
        View findRequiredView4 = Utils.findRequiredView(view, R.id.imagebutton_website, "field 'imagebuttonWebsite' and method 'onViewClicked'");
        ImageButton imagebuttonWebsite = (ImageButton) Utils.castView(findRequiredView4, R.id.imagebutton_website, "field 'imagebuttonWebsite'", ImageButton.class);
        this.viewWebsite = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.imagebutton_twitter, "field 'imagebuttonTwitter' and method 'onViewClicked'");
        ImageButton imagebuttonTwitter = (ImageButton) Utils.castView(findRequiredView5, R.id.imagebutton_twitter, "field 'imagebuttonTwitter'", ImageButton.class);
        this.viewTwitter = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.imagebutton_youtube, "field 'imagebuttonYoutube' and method 'onViewClicked'");
        ImageButton imagebuttonYoutube = (ImageButton) Utils.castView(findRequiredView6, R.id.imagebutton_youtube, "field 'imagebuttonYoutube'", ImageButton.class);
        this.viewYoutube = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView7 = Utils.findRequiredView(view, R.id.imagebutton_blog, "field 'imagebuttonBlog' and method 'onViewClicked'");
        ImageButton imagebuttonBlog = (ImageButton) Utils.castView(findRequiredView7, R.id.imagebutton_blog, "field 'imagebuttonBlog'", ImageButton.class);
        this.viewBlog = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView8 = Utils.findRequiredView(view, R.id.imagebutton_rate, "field 'imagebuttonRate' and method 'onViewClicked'");
        ImageButton imagebuttonRate = (ImageButton) Utils.castView(findRequiredView8, R.id.imagebutton_rate, "field 'imagebuttonRate'", ImageButton.class);
        this.viewRate = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                t.onViewClicked(p);
            }
        });
        ConstraintLayout constraintLayoutBottomBar = (ConstraintLayout) Utils.castView(Utils.findRequiredView(view, R.id.constraintLayout_bottomBar, "field 'constraintLayoutBottomBar'"), R.id.constraintLayout_bottomBar, "field 'constraintLayoutBottomBar'", ConstraintLayout.class);
        t.textViewPromo = (TextView) Utils.castView(Utils.findRequiredView(view, R.id.textView_promo, "field 'textViewPromo'"), R.id.textView_promo, "field 'textViewPromo'", TextView.class);
        // Contact us is bound only for its click. Unlike the other clickable views, it gets no
        // typed field.
        View findRequiredView9 = Utils.findRequiredView(view, R.id.textView_contact_us, "method 'onViewClicked'");
        this.viewContactUs = findRequiredView9;
        findRequiredView9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                t.onViewClicked(p);
            }
        });
    }

    /**
     * Releases the bindings exactly once. target is cleared before anything else, so a second call
     * finds it null and throws instead of dereferencing view fields that are already null.
     */
    @Override
    public void unbind() {
        SOLVEVEXAboutActivity t = this.target;
        if (t != null) {
            this.target = null;
            t.imageViewIdoccampro = null;
            t.textViewIdoccam = null;
            t.textViewPromo = null;
            // The listener is detached before the field is nulled, because afterwards nothing here
            // can reach the view. Detaching it drops the view's captured reference to the
            // activity.
            this.viewGoback.setOnClickListener(null);
            this.viewGoback = null;
            this.viewEula.setOnClickListener(null);
            this.viewEula = null;
            this.viewPrivacyPolicy.setOnClickListener(null);
            this.viewPrivacyPolicy = null;
            this.viewWebsite.setOnClickListener(null);
            this.viewWebsite = null;
            this.viewTwitter.setOnClickListener(null);
            this.viewTwitter = null;
            this.viewYoutube.setOnClickListener(null);
            this.viewYoutube = null;
            this.viewBlog.setOnClickListener(null);
            this.viewBlog = null;
            this.viewRate.setOnClickListener(null);
            this.viewRate = null;
            this.viewContactUs.setOnClickListener(null);
            this.viewContactUs = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
