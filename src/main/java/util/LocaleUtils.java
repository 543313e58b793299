/*
 * Checks whether the resources' language differs from the user's choice and, only if it does,
 * rewrites their configuration in place.
 */
package util;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import utils.LanguageHelper;

/**
 * Keeps resources in the language the user picked (LanguageHelper); until one is picked the
 * system language stays.
 */
public class LocaleUtils {

    public static boolean isLocaleChanged(Configuration config) {
        Locale picked = LanguageHelper.getSavedLocale();
        // Only the language is compared, so a region difference such as en-US against en-GB counts
        // as unchanged.
        return picked != null && !picked.getLanguage().equals(config.locale.getLanguage());
    }

    public static Resources updateResources(Resources res) {
        Configuration config = res.getConfiguration();
        if (isLocaleChanged(config)) {
            config.setLocale(LanguageHelper.getSavedLocale());
            // The same Resources object is updated and returned, so callers can keep their own
            // reference.
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
