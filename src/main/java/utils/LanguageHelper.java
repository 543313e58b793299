/*
 * Keeps the chosen language index in AppPrefs under one key and maps it to a Locale: index 2 to
 * English, any other index to the "in" locale. applyLocale switches the default locale and this
 * context's resources. restart relaunches MainActivity in a cleared task, so screens that are
 * already built pick up the change.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dranotia.foreader.controller.activity.MainActivity;

import java.util.Locale;

import util.AppPrefs;

/**
 * The app language the user picked, by its index in R.array.languages: 2 is English, the others
 * Indonesian. The index is kept in AppPrefs.
 */
public class LanguageHelper {
    private static final String KEY_LANGUAGE = "LANGUAGE_INDEX";

    public static Locale localeOf(int language) {
        return language == 2 ? Locale.ENGLISH : new Locale("in");
    }

    /**
     * The locale of the saved language, or null while none is saved.
     */
    public static Locale getSavedLocale() {
        if (!AppPrefs.getInstance().contains(KEY_LANGUAGE)) {
            return null;
        }
        return localeOf(AppPrefs.getInstance().getInt(KEY_LANGUAGE, 0));
    }

    /**
     * The context is not used; the value goes to the AppPrefs singleton.
     */
    public static void saveLanguage(Context context, int language) {
        AppPrefs.getInstance().putInt(KEY_LANGUAGE, language);
    }

    public static boolean isLanguageSaved(Context context, int language) {
        // The contains check matters because getLanguageIndex falls back to 0; without it, index 0
        // would count as saved when nothing is saved.
        return AppPrefs.getInstance().contains(KEY_LANGUAGE) && getLanguageIndex(context) == language;
    }

    public static int getLanguageIndex(Context context) {
        return AppPrefs.getInstance().getInt(KEY_LANGUAGE, 0);
    }

    /**
     * Whether the context already shows the language of that index.
     */
    public static boolean isCurrentLanguage(Context context, int language) {
        Locale current = context.getResources().getConfiguration().locale;
        // Only the language codes are compared, so a country part of the current locale does not
        // matter.
        return current.getLanguage().equals(localeOf(language).getLanguage());
    }

    public static void applyLocale(Context context, int language) {
        Locale locale = localeOf(language);
        // The default locale affects Locale-dependent formatting across the process, while
        // updateConfiguration only changes this context's Resources.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Starts the main screen again in a new task, so every screen is rebuilt in the new language.
     */
    public static void restart(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK finishes every activity of the task before
        // MainActivity starts, so the caller need not finish itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
