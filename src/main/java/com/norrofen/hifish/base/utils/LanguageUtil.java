package com.norrofen.hifish.base.utils;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app language: English or Chinese. The choice lives in the default preferences under
 * "language" (1 = English, anything else = Chinese), the key the language screen writes.
 */
public class LanguageUtil {
    private static final String KEY_LANGUAGE = "language";

    /**
     * Saves the choice. Screens take it from there when they are made again (MultiLanguage in
     * attachBaseContext), so the shared resources are left as they are.
     */
    public static void setLanguage(boolean isEnglish, Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt(KEY_LANGUAGE, isEnglish ? 1 : 0).commit();
    }

    /** The locale of the saved choice. */
    public static Locale getSavedLocale(Context context) {
        int language = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_LANGUAGE, 0);
        return language == 1 ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
    }
}
