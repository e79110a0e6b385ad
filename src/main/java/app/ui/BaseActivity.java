/*
 * Base activity that applies a locale chosen from the device's default language tag and keeps the
 * window in full-screen mode. attachBaseContext wraps the incoming context in one whose
 * configuration carries that locale, so resources resolve in that language from the start, and
 * onResume runs the same locale step again. onCreate installs a UiVisibilityListener on the decor
 * view, and onResume sets the visibility flags each time the activity comes back to the
 * foreground.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;

import app.tools.WrappedContext;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    public static final int defaultFlags = 0;

    /**
     * Maps the default locale's language tag to one of a fixed set of locales, makes it the
     * process-wide default LocaleList, and returns a WrappedContext around a configuration context
     * built for that locale.
     */
    public static Context wrapLocale(final Context context) {
        Locale locale = Locale.getDefault();
        final String languageTag = locale.toLanguageTag();
        Log.d("BaseActivity", "languageTag : " + languageTag);

        // The first matching branch wins, so zh-Hant is tested before zh-Hans: "zh-Hant-TW" gives
        // Locale.TAIWAN and "ja-JP" gives Locale.JAPANESE. A tag that matches no branch, such as
        // "en-US", keeps the default locale unchanged.
        if (languageTag.contains("zh-Hant")){
            locale = Locale.TAIWAN;
        } else if (languageTag.contains("zh-Hans")){
            locale = Locale.CHINESE;
        } else if (languageTag.contains("ja")){
            locale = Locale.JAPANESE;
        } else if (languageTag.contains("fr")){
            locale = Locale.FRENCH;
        } else if (languageTag.contains("de")){
            locale = Locale.GERMANY;
        } else if (languageTag.contains("es")){
            locale = new Locale("es", "ES");
        } else if (languageTag.contains("it")){
            locale = Locale.ITALY;
        } else if (languageTag.contains("nl")){
            locale = new Locale("nl", "NL");
        } else if (languageTag.contains("ko")){
            locale = Locale.KOREAN;
        } else if (languageTag.contains("fi")){
            locale = new Locale("fi", "FI");
        } else if (languageTag.contains("ru")){
            locale = new Locale("ru", "RU");
        }

        final Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        final LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        return new WrappedContext(context.createConfigurationContext(configuration));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this, decorView));
    }

    @Override
    public void onResume() {
        super.onResume();
        // immersive sticky full-screen flags
        getWindow().getDecorView().setSystemUiVisibility(7943);
        wrapLocale(this);
    }

    @Override
    public void attachBaseContext(final Context newBase) {
        Log.d("BaseActivity", "attachBaseContext");
        // The locale has to be applied before the base context is attached, because the activity's
        // resources come from that base context.
        super.attachBaseContext(wrapLocale(newBase));
    }
}
