package com.norrofen.hifish.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app language: English or Chinese. The choice lives in the default preferences under
 * "language" (1 = English, anything else = Chinese), the key the language screen writes.
 */
public class LanguageUtil {
    private static final String KEY_LANGUAGE = "language";

    /** Saves the choice and applies it to the resources of {@code activity}. */
    public static void setLanguage(boolean isEnglish, Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt(KEY_LANGUAGE, isEnglish ? 1 : 0).commit();
        Locale locale = isEnglish ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The locale of the saved choice. */
    public static Locale getSavedLocale(Context context) {
        int language = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_LANGUAGE, 0);
        return language == 1 ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
    }
}
