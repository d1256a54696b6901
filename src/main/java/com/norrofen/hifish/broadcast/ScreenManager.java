package com.norrofen.hifish.broadcast;

import android.app.Activity;
import android.content.Context;

import com.norrofen.hifish.ui.LiveActivity;

import java.lang.ref.WeakReference;

/**
 * Holds the 1-pixel keep-alive activity (LiveActivity): it is opened while the screen is off, which
 * keeps the process in the foreground, and closed when the screen comes back on.
 */
public class ScreenManager {
    private static ScreenManager instance;

    private final Context mContext;
    private WeakReference<Activity> mActivityWref;

    private ScreenManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context);
        }
        return instance;
    }

    /** Remembers the keep-alive activity that has just opened. */
    public void setActivity(Activity activity) {
        mActivityWref = new WeakReference<>(activity);
    }

    /** Opens the keep-alive activity. */
    public void startActivity() {
        LiveActivity.actionToLiveActivity(mContext);
    }

    /** Closes the keep-alive activity if it is open. */
    public void finishActivity() {
        if (mActivityWref != null) {
            Activity activity = mActivityWref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            mActivityWref = null;
        }
    }
}
