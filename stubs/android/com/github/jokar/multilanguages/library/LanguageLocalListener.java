// Stand-in for multi-languages (com.github.jokar), which no registry serves: how the app tells
// which language the user chose.
package com.github.jokar.multilanguages.library;

import android.content.Context;

import java.util.Locale;

public interface LanguageLocalListener {

    /** The locale the user chose, or null to keep the system's. */
    Locale getSetLanguageLocale(Context context);
}
