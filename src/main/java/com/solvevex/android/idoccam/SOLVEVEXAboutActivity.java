/*
 * Fills the about screen once in onCreate from iDocCamApp's edition flag, label, version and
 * stored promotion end date. onViewClicked dispatches clicks by view id: it closes the screen,
 * opens one of two EULADialog pages, hands a URI to openUrl, or builds a prefilled support mail.
 * Apart from finish and the dialogs, each action leaves the app through startActivity.
 */
package com.solvevex.android.idoccam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.BaseActivity;

import butterknife.ButterKnife;

import com.solvevex.android.idoccam.Dialog.EULADialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * About screen: the paid badge, name and version, the promotion end date, the EULA and privacy
 * pages, contact mail, rating and the web links.
 */
public class SOLVEVEXAboutActivity extends BaseActivity {

    public ImageView imageViewIdoccampro;
    public TextView textViewIdoccam;
    public TextView textViewPromo;

    /**
     * Fixed link targets, each opened through openUrl by its matching image button.
     */
    public static final String WEBSITE_URL = "https://www.example.com/";
    public static final String TWITTER_URL = "https://twitter.com/";
    public static final String YOUTUBE_URL = "https://www.youtube.com/";
    public static final String BLOG_URL = "https://www.example.com/blog/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solvevex_about);
        ButterKnife.bind(this);

        // the badge shows the paid edition only
        imageViewIdoccampro.setVisibility(iDocCamApp.isRunning() ? View.INVISIBLE : View.VISIBLE);
        // Label and version are joined with one space, for example "iDocCam 2.1".
        textViewIdoccam.setText(iDocCamApp.getAppLabel() + " " + iDocCamApp.getAppVersion());
        Date endDate = ((iDocCamApp) iDocCamApp.appContext).getPromotionEndDate();
        // With no stored promotion the line stays blank; otherwise the end date is printed with
        // 24-hour time in the device locale.
        textViewPromo.setText(endDate == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(endDate));
    }

    /**
     * Clicks are dispatched on the view id; an id with no case here falls through the switch and
     * does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageButton_X:
                finish();
                break;
            case R.id.textView_eula:
                // The second argument picks the page: 1 here for the EULA, 2 below for the privacy
                // policy.
                new EULADialog(this, 1).show();
                break;
            case R.id.textView_privacy_policy:
                new EULADialog(this, 2).show();
                break;
            case R.id.imagebutton_website:
                openUrl(WEBSITE_URL);
                break;
            case R.id.imagebutton_twitter:
                openUrl(TWITTER_URL);
                break;
            case R.id.imagebutton_youtube:
                openUrl(YOUTUBE_URL);
                break;
            case R.id.imagebutton_blog:
                openUrl(BLOG_URL);
                break;
            case R.id.imagebutton_rate:
                // The market: scheme with this package's name is meant for a store app rather than
                // a browser.
                openUrl("market://details?id=" + getPackageName());
                break;
            case R.id.textView_contact_us:
                // The Name, Company and Description lines are left blank for the user to fill in;
                // the device model, Android release and app version are filled in from the running
                // system.
                String body = getString(R.string.Name) + " : \n\n"
                        + getString(R.string.Company) + " : \n\n"
                        + getString(R.string.Description) + " : \n\n\n"
                        + getString(R.string.DeviceName) + " :  " + android.os.Build.MODEL + "\n"
                        + getString(R.string.OS_Version) + " :  Android " + android.os.Build.VERSION.RELEASE + "\n"
                        + iDocCamApp.getAppLabel() + " Version :  " + iDocCamApp.getAppVersion();
                // The address, subject and body are each passed through Uri.encode, so spaces,
                // newlines or '&' in the text cannot split the mailto query.
                Uri uri = Uri.parse("mailto:" + Uri.encode("help@mail.example")
                        + "?subject=" + Uri.encode(getString(R.string.iDocCam_for_Android)) + "&body=" + Uri.encode(body));
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that send mail.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), "Send mail..."));
                break;
        }
    }

    /**
     * The system picks the handling app from the URI's scheme, for example a browser for https.
     */
    public final void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
