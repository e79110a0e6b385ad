package com.solvevex.android.idoccam;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

/**
 * Binds the about screen's views to SOLVEVEXAboutActivity. All nine clickable views share the
 * activity's single onViewClicked, so that method has to tell them apart by view id. Each
 * clickable view is also kept in a field here, so that a() can detach its listener later.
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
        View findRequiredView = c_2.b(view, R.id.imageButton_X, "field 'imageButtonGoback' and method 'onViewClicked'");
        ImageButton imageButtonGoback = (ImageButton) c_2.a(findRequiredView, R.id.imageButton_X, "field 'imageButtonGoback'", ImageButton.class);
        this.viewGoback = findRequiredView;
        // Each anonymous listener captures t, so while a view keeps its listener, it also keeps a
        // reference to the activity.
        findRequiredView.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView2 = c_2.b(view, R.id.textView_eula, "field 'textViewEula' and method 'onViewClicked'");
        TextView textViewEula = (TextView) c_2.a(findRequiredView2, R.id.textView_eula, "field 'textViewEula'", TextView.class);
        this.viewEula = findRequiredView2;
        findRequiredView2.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView3 = c_2.b(view, R.id.textView_privacy_policy, "field 'textViewPrivacyPolicy' and method 'onViewClicked'");
        TextView textViewPrivacyPolicy = (TextView) c_2.a(findRequiredView3, R.id.textView_privacy_policy, "field 'textViewPrivacyPolicy'", TextView.class);
        this.viewPrivacyPolicy = findRequiredView3;
        findRequiredView3.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                t.onViewClicked(p);
            }
        });
        // Of the views bound only as fields, just imageViewIdoccampro, textViewIdoccam and
        // textViewPromo are assigned to the activity. a() clears exactly those three.
        ConstraintLayout constraintLayoutTopBar = (ConstraintLayout) c_2.a(c_2.b(view, R.id.constraintLayout_topBar, "field 'constraintLayoutTopBar'"), R.id.constraintLayout_topBar, "field 'constraintLayoutTopBar'", ConstraintLayout.class);
        t.imageViewIdoccampro = (ImageView) c_2.a(c_2.b(view, R.id.imageView_idoccampro, "field 'imageViewIdoccampro'"), R.id.imageView_idoccampro, "field 'imageViewIdoccampro'", ImageView.class);
        t.textViewIdoccam = (TextView) c_2.a(c_2.b(view, R.id.textView_idoccam, "field 'textViewIdoccam'"), R.id.textView_idoccam, "field 'textViewIdoccam'", TextView.class);
        ConstraintLayout constraintLayoutIdoccam = (ConstraintLayout) c_2.a(c_2.b(view, R.id.constraintLayout_idoccam, "field 'constraintLayoutIdoccam'"), R.id.constraintLayout_idoccam, "field 'constraintLayoutIdoccam'", ConstraintLayout.class);
        View findRequiredView4 = c_2.b(view, R.id.imagebutton_website, "field 'imagebuttonWebsite' and method 'onViewClicked'");
        ImageButton imagebuttonWebsite = (ImageButton) c_2.a(findRequiredView4, R.id.imagebutton_website, "field 'imagebuttonWebsite'", ImageButton.class);
        this.viewWebsite = findRequiredView4;
        findRequiredView4.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView5 = c_2.b(view, R.id.imagebutton_twitter, "field 'imagebuttonTwitter' and method 'onViewClicked'");
        ImageButton imagebuttonTwitter = (ImageButton) c_2.a(findRequiredView5, R.id.imagebutton_twitter, "field 'imagebuttonTwitter'", ImageButton.class);
        this.viewTwitter = findRequiredView5;
        findRequiredView5.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView6 = c_2.b(view, R.id.imagebutton_youtube, "field 'imagebuttonYoutube' and method 'onViewClicked'");
        ImageButton imagebuttonYoutube = (ImageButton) c_2.a(findRequiredView6, R.id.imagebutton_youtube, "field 'imagebuttonYoutube'", ImageButton.class);
        this.viewYoutube = findRequiredView6;
        findRequiredView6.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView7 = c_2.b(view, R.id.imagebutton_blog, "field 'imagebuttonBlog' and method 'onViewClicked'");
        ImageButton imagebuttonBlog = (ImageButton) c_2.a(findRequiredView7, R.id.imagebutton_blog, "field 'imagebuttonBlog'", ImageButton.class);
        this.viewBlog = findRequiredView7;
        findRequiredView7.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                t.onViewClicked(p);
            }
        });
        View findRequiredView8 = c_2.b(view, R.id.imagebutton_rate, "field 'imagebuttonRate' and method 'onViewClicked'");
        ImageButton imagebuttonRate = (ImageButton) c_2.a(findRequiredView8, R.id.imagebutton_rate, "field 'imagebuttonRate'", ImageButton.class);
        this.viewRate = findRequiredView8;
        findRequiredView8.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                t.onViewClicked(p);
            }
        });
        ConstraintLayout constraintLayoutBottomBar = (ConstraintLayout) c_2.a(c_2.b(view, R.id.constraintLayout_bottomBar, "field 'constraintLayoutBottomBar'"), R.id.constraintLayout_bottomBar, "field 'constraintLayoutBottomBar'", ConstraintLayout.class);
        t.textViewPromo = (TextView) c_2.a(c_2.b(view, R.id.textView_promo, "field 'textViewPromo'"), R.id.textView_promo, "field 'textViewPromo'", TextView.class);
        // Contact us is bound only for its click. Unlike the other clickable views, it gets no
        // typed field.
        View findRequiredView9 = c_2.b(view, R.id.textView_contact_us, "method 'onViewClicked'");
        this.viewContactUs = findRequiredView9;
        findRequiredView9.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                t.onViewClicked(p);
            }
        });
    }

    /**
     * Releases the bindings exactly once. target is cleared before anything else, so a second call
     * finds it null and throws instead of dereferencing view fields that are already null.
     */
    @Override
    public void a() {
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
