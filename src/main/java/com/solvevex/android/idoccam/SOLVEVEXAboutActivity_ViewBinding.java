/*
 * Wires the about screen's layout to SOLVEVEXAboutActivity. The constructor walks the layout in a
 * fixed order and looks up each view with findRequiredView, so any missing id fails the whole
 * binding. Several views, such as the top bar, the bottom bar and the social buttons, are cast
 * only into local variables. The activity gets no field for them, but each lookup and cast still
 * requires the id to exist with the expected widget type. unbind() reverses the activity-facing
 * part, clearing the activity's view fields and every listener, and throws if it is called twice.
 */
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
    /**
     * Non-null from construction until unbind(); unbind() uses its null state to detect a repeated
     * call.
     */
    public SOLVEVEXAboutActivity target;
    /**
     * These nine view fields hold exactly the views that received click listeners. Each one has to
     * be non-null when unbind() runs, since unbind() calls setOnClickListener on every one without
     * a check.
     */
    public View viewBlog;
    public View viewPrivacyPolicy;
    public View viewGoback;
    public View viewEula;
    public View viewYoutube;
    public View viewTwitter;
    public View viewRate;
    public View viewWebsite;
    public View viewContactUs;

    /**
     * Parameter t is final because each anonymous listener captures it. That capture means every
     * clickable view keeps the activity reachable until unbind() detaches the listener.
     */
    public SOLVEVEXAboutActivity_ViewBinding(final SOLVEVEXAboutActivity t, View view) {
        this.target = t;
        // The view with id imageButton_X is described as imageButtonGoback. The string only
        // appears in the error thrown when the id is missing.
        View gobackButton = Utils.findRequiredView(view, R.id.imageButton_X, "field 'imageButtonGoback' and method 'onViewClicked'");
        // The cast result lands in a local that goes no further. The effect is a type check that
        // throws if imageButton_X is not an ImageButton.
        ImageButton imageButtonGoback = Utils.castView(gobackButton, R.id.imageButton_X, "field 'imageButtonGoback'", ImageButton.class);
        this.viewGoback = gobackButton;
        gobackButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        // The EULA text is cast to TextView for the same type check. Its listener, like the
        // others, passes the clicked view to onViewClicked, which branches on its id.
        View eulaText = Utils.findRequiredView(view, R.id.textView_eula, "field 'textViewEula' and method 'onViewClicked'");
        TextView textViewEula = Utils.castView(eulaText, R.id.textView_eula, "field 'textViewEula'", TextView.class);
        this.viewEula = eulaText;
        eulaText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        // Privacy policy follows the same pattern. A click on either this text or the EULA text
        // reaches one shared handler.
        View privacyPolicyText = Utils.findRequiredView(view, R.id.textView_privacy_policy, "field 'textViewPrivacyPolicy' and method 'onViewClicked'");
        TextView textViewPrivacyPolicy = Utils.castView(privacyPolicyText, R.id.textView_privacy_policy, "field 'textViewPrivacyPolicy'", TextView.class);
        this.viewPrivacyPolicy = privacyPolicyText;
        privacyPolicyText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        // Of the views bound only as fields, just imageViewIdoccampro, textViewIdoccam and
        // textViewPromo are assigned to the activity. unbind() clears exactly those three.
        ConstraintLayout constraintLayoutTopBar = Utils.castView(Utils.findRequiredView(view, R.id.constraintLayout_topBar, "field 'constraintLayoutTopBar'"), R.id.constraintLayout_topBar, "field 'constraintLayoutTopBar'", ConstraintLayout.class);
        t.imageViewIdoccampro = Utils.castView(Utils.findRequiredView(view, R.id.imageView_idoccampro, "field 'imageViewIdoccampro'"), R.id.imageView_idoccampro, "field 'imageViewIdoccampro'", ImageView.class);
        t.textViewIdoccam = Utils.castView(Utils.findRequiredView(view, R.id.textView_idoccam, "field 'textViewIdoccam'"), R.id.textView_idoccam, "field 'textViewIdoccam'", TextView.class);
        // Found and cast only to require that the layout contains a ConstraintLayout with this id;
        // nothing keeps the result.
        ConstraintLayout constraintLayoutIdoccam = Utils.castView(Utils.findRequiredView(view, R.id.constraintLayout_idoccam, "field 'constraintLayoutIdoccam'"), R.id.constraintLayout_idoccam, "field 'constraintLayoutIdoccam'", ConstraintLayout.class);
        // The website, twitter, youtube, blog and rate buttons each take the same find, cast,
        // store and listen steps. Their casts serve only as ImageButton checks.
        View websiteButton = Utils.findRequiredView(view, R.id.imagebutton_website, "field 'imagebuttonWebsite' and method 'onViewClicked'");
        ImageButton imagebuttonWebsite = Utils.castView(websiteButton, R.id.imagebutton_website, "field 'imagebuttonWebsite'", ImageButton.class);
        this.viewWebsite = websiteButton;
        websiteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        View twitterButton = Utils.findRequiredView(view, R.id.imagebutton_twitter, "field 'imagebuttonTwitter' and method 'onViewClicked'");
        ImageButton imagebuttonTwitter = Utils.castView(twitterButton, R.id.imagebutton_twitter, "field 'imagebuttonTwitter'", ImageButton.class);
        this.viewTwitter = twitterButton;
        twitterButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        View youtubeButton = Utils.findRequiredView(view, R.id.imagebutton_youtube, "field 'imagebuttonYoutube' and method 'onViewClicked'");
        ImageButton imagebuttonYoutube = Utils.castView(youtubeButton, R.id.imagebutton_youtube, "field 'imagebuttonYoutube'", ImageButton.class);
        this.viewYoutube = youtubeButton;
        youtubeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        View blogButton = Utils.findRequiredView(view, R.id.imagebutton_blog, "field 'imagebuttonBlog' and method 'onViewClicked'");
        ImageButton imagebuttonBlog = Utils.castView(blogButton, R.id.imagebutton_blog, "field 'imagebuttonBlog'", ImageButton.class);
        this.viewBlog = blogButton;
        blogButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        View rateButton = Utils.findRequiredView(view, R.id.imagebutton_rate, "field 'imagebuttonRate' and method 'onViewClicked'");
        ImageButton imagebuttonRate = Utils.castView(rateButton, R.id.imagebutton_rate, "field 'imagebuttonRate'", ImageButton.class);
        this.viewRate = rateButton;
        rateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
        // The bottom bar is likewise checked for presence and type only, before the promo text is
        // assigned to the activity.
        ConstraintLayout constraintLayoutBottomBar = Utils.castView(Utils.findRequiredView(view, R.id.constraintLayout_bottomBar, "field 'constraintLayoutBottomBar'"), R.id.constraintLayout_bottomBar, "field 'constraintLayoutBottomBar'", ConstraintLayout.class);
        t.textViewPromo = Utils.castView(Utils.findRequiredView(view, R.id.textView_promo, "field 'textViewPromo'"), R.id.textView_promo, "field 'textViewPromo'", TextView.class);
        // Contact us is bound for clicks only. No cast is made, so any View type is accepted for
        // this id.
        View contactUsText = Utils.findRequiredView(view, R.id.textView_contact_us, "method 'onViewClicked'");
        this.viewContactUs = contactUsText;
        contactUsText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first means a second unbind() goes
        // straight to the exception rather than touching view fields that are already null.
        SOLVEVEXAboutActivity t = this.target;
        if (t != null) {
            this.target = null;
            t.imageViewIdoccampro = null;
            t.textViewIdoccam = null;
            t.textViewPromo = null;
            // All nine listeners are removed and each view field is then nulled. After this, none
            // of the views refers back to the activity through a listener.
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
        // Thrown only when target was already null, meaning this binding has been unbound before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
