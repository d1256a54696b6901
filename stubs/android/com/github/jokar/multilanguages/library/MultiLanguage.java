// Stand-in for multi-languages (com.github.jokar), which no registry serves: applies the chosen
// language to the contexts the activities run in.
package com.github.jokar.multilanguages.library;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The application gives, once, the {@link LanguageLocalListener} that tells the chosen locale
 * ({@link #init}); each activity wraps its base context with {@link #setLocal} in
 * attachBaseContext, so its resources are looked up in that locale. Without a listener, or when
 * it returns null, contexts are left in the system locale.
 */
public final class MultiLanguage {

    private static LanguageLocalListener languageLocalListener;

    private MultiLanguage() {
    }

    /** Sets where the chosen locale comes from; call it in Application.onCreate. */
    public static void init(LanguageLocalListener listener) {
        languageLocalListener = listener;
    }

    /** A context whose configuration carries the chosen locale (the same context if none). */
    public static Context setLocal(Context context) {
        LanguageLocalListener listener = languageLocalListener;
        Locale locale = listener == null ? null : listener.getSetLanguageLocale(context);
        if (locale == null) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        return context.createConfigurationContext(configuration);
    }
}
