package com.norrofen.hifish.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.jokar.multilanguages.library.LanguageLocalListener;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.utils.LanguageUtil;
import com.norrofen.hifish.db.DaoMaster;
import com.norrofen.hifish.db.DaoSession;

import java.util.Locale;

/**
 * The application: opens the local database (greenDAO) and sets up the libraries the screens use
 * (utilcode, Fresco, the chosen language); makes the notification channel that every
 * notification of the app names.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /** File name of the local database. */
    public static final String DB_NAME = "hifish.db";

    private static DaoSession daoSession;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        MultiLanguage.init(new LanguageLocalListener() {
            @Override
            public Locale getSetLanguageLocale(Context context) {
                return LanguageUtil.getSavedLocale(context);
            }
        });
        try {
            Fresco.initialize(this);
        } catch (Throwable e) {
            // Fresco loads native code through SoLoader; where that is impossible (a JVM test
            // run) the app goes on without Fresco instead of failing to start.
            Log.e(TAG, "Fresco could not be initialised", e);
        }
        setupDatabase();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "com.shipmap.hifish", getString(R.string.notification), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    private void setupDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /** The database session (one per app). */
    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    /** The application context. */
    public static Context getContext() {
        return context;
    }
}
